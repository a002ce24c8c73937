package com.dravitro.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.CookieManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talsaro.fitness.base.controller.AppInstance;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** The web page every link opens: WebViewActivity showing WebViewFragment for Key_WebView_url. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String URL = "http://localhost/page/option_guide.html";

    /**
     * The app's binder mapper (com.dravitro.talsaro), which names this module's mapper, is not in the build yet:
     * until it is, the test hands this module's mapper to DataBindingUtil's merged mapper itself.
     */
    @Before
    public void addModuleBinderMapper() throws Exception {
        Field field = DataBindingUtil.class.getDeclaredField("sMapper");
        field.setAccessible(true);
        ((MergedDataBinderMapper) field.get(null)).addMapper(new DataBinderMapperImpl());
    }

    /** Opens the page as every link does: the activity at /webView/activity/webView with Key_WebView_url. */
    private static WebViewActivity open(String url) {
        Postcard postcard = ARouter.getInstance().build("/webView/activity/webView").withString("Key_WebView_url", url);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras());
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static WebViewFragment fragment(WebViewActivity activity) {
        return (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fcvWebView);
    }

    @Test
    public void loadsTheGivenUrlWithTheSessionCookies() {
        AppInstance.account().setUid(1001);
        AppInstance.account().updateXyy("sid-of-1001");

        WebViewActivity activity = open(URL);

        WebViewFragment fragment = fragment(activity);
        ShadowWebView webView = shadowOf(fragment.mWebView);
        assertEquals(URL, webView.getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie("webapp.example");
        assertTrue(cookies, cookies.contains("sid=sid-of-1001"));
        assertTrue(cookies, cookies.contains("user_id=1001"));
        assertTrue(fragment.mWebView.getSettings().getUserAgentString().contains("-app=sportapp"));
        assertNotNull(webView.getJavascriptInterface("YDJSInterface"));
    }

    @Test
    public void pageTitleAndLoadStateReachTheScreen() {
        WebViewActivity activity = open(URL);
        WebViewFragment fragment = fragment(activity);
        ShadowWebView webView = shadowOf(fragment.mWebView);

        webView.getWebViewClient().onPageStarted(fragment.mWebView, URL, null);
        assertEquals(Boolean.FALSE, fragment.viewModel.isRefreshable().getValue());
        webView.getWebViewClient().onPageFinished(fragment.mWebView, URL);
        webView.getWebChromeClient().onReceivedTitle(fragment.mWebView, "Option guide");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Byte.valueOf((byte) 2), fragment.viewModel.getLoadState().getValue());
        assertEquals(Boolean.TRUE, fragment.viewModel.isRefreshable().getValue());
        assertEquals("Option guide", fragment.viewModel.getTitle().getValue());
    }

    @Test
    public void aPhotoAskedForByThePageIsHandedBackToIt() {
        WebViewActivity activity = open(URL);
        WebViewFragment fragment = fragment(activity);
        YdJsInterface bridge = (YdJsInterface) shadowOf(fragment.mWebView).getJavascriptInterface("YDJSInterface");

        // the page calls window.YDJSInterface.takePhoto('onPhoto', true, false) on the JS thread
        bridge.takePhoto("onPhoto", true, false);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        Intent camera = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        shadow.receiveResult(camera, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();

        String script = shadowOf(fragment.mWebView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:onPhoto('data:image/jpeg;base64,"));
    }

    @Test
    public void anEmptyUrlClosesThePage() {
        WebViewActivity activity = open("");

        assertTrue(activity.isFinishing());
        assertNull(fragment(activity));
    }
}
