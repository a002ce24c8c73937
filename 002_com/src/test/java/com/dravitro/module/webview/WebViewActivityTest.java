/*
 * Each test opens WebViewActivity, either through ARouter or through a click handler that
 * navigates. startedPage then takes the started Intent from the application's shadow, builds the
 * activity from it and drains the main looper, so work posted during setup has run before any
 * check. fragment() looks up the WebViewFragment in the fcvWebView container. Tests read its
 * mWebView through ShadowWebView: the loaded URL, the cookies, the user agent, the JavaScript
 * bridge, the page callbacks and the last evaluated script. setUp restarts the router before each
 * test, and tearDown logs the account out after each one.
 */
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
import android.view.View;
import android.webkit.CookieManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.module.base.SchoolSportConstants;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.testing.ARouterRestart;
import com.talsaro.fitness.vm.HomeEmptyViewModel;

import org.junit.After;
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

    /**
     * ShadowWebView records each load instead of fetching it, so this path never has to be served.
     */
    private static final String URL = "http://localhost/page/option_guide.html";

    @Before
    public void setUp() throws Exception {
        // Runs before every test because Robolectric creates a new application for each test, and
        // the routes below navigate from that application.
        ARouterRestart.restart(RuntimeEnvironment.getApplication());
    }

    /** The session the cookie test gives the account ends with the test. */
    @After
    public void tearDown() {
        AppInstance.account().logout();
    }

    /** Opens the page as the Mine items do: ARouter's /webView/activity/webView with Key_WebView_url. */
    private static WebViewActivity open(String url) {
        // Navigating with the application as context records the start on the application's
        // shadow, which is where startedPage reads it.
        ARouter.getInstance().build("/webView/activity/webView").withString("Key_WebView_url", url)
                .navigation(RuntimeEnvironment.getApplication());
        return startedPage();
    }

    /** The activity the route started, run as the device would run it. */
    private static WebViewActivity startedPage() {
        // getNextStartedActivity removes the intent it returns, so each started page is consumed
        // only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the route's Intent,
        // including Key_WebView_url.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Draining the looper runs anything the activity or fragment posted during setup before
        // the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static WebViewFragment fragment(WebViewActivity activity) {
        // Returns null when the activity added no fragment to fcvWebView; anEmptyUrlClosesThePage
        // relies on this.
        return (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fcvWebView);
    }

    @Test
    public void aHomeEmptyGuideOpensItsPageWithTheSessionCookies() {
        // The uid and session set here are expected back as the user_id and sid cookies once the
        // page opens.
        AppInstance.account().setUid(1001);
        AppInstance.account().updateXyy("sid-of-1001");

        // the home page's tutorial guide, as its click handler runs it
        HomeEmptyViewModel home = new HomeEmptyViewModel(RuntimeEnvironment.getApplication());
        // The assertions below expect that, with empty type 1, the tutorial click leads to
        // URL_OPTION_GUIDE.
        home.getEmptyUiInfo().setEmptyType((byte) 1);
        View guide = new View(RuntimeEnvironment.getApplication());
        guide.setId(com.talsaro.fitness.R.id.tv_guide_tutorial);
        // onClickView gets a plain View that carries only the tutorial button's id, so the handler
        // is expected to choose its action by id alone.
        home.onClickView(guide);
        WebViewActivity activity = startedPage();

        WebViewFragment fragment = fragment(activity);
        ShadowWebView webView = shadowOf(fragment.mWebView);
        assertEquals(SchoolSportConstants.URL_OPTION_GUIDE, webView.getLastLoadedUrl());
        // CookieManager is shared by the whole process, so cookies the fragment wrote during setup
        // can be read back here for the web app's host.
        String cookies = CookieManager.getInstance().getCookie("webapp.example");
        assertTrue(cookies, cookies.contains("sid=sid-of-1001"));
        assertTrue(cookies, cookies.contains("user_id=1001"));
        assertTrue(fragment.mWebView.getSettings().getUserAgentString().contains("-app=sportapp"));
        // The bridge must be registered under the name that pages call, YDJSInterface.
        assertNotNull(webView.getJavascriptInterface("YDJSInterface"));
    }

    @Test
    public void pullRefreshWaitsForThePageAndItsTitleIsKept() {
        WebViewActivity activity = open(URL);
        WebViewFragment fragment = fragment(activity);
        ShadowWebView webView = shadowOf(fragment.mWebView);

        webView.getWebViewClient().onPageStarted(fragment.mWebView, URL, null);
        // Refreshing stays off while a page is between onPageStarted and onPageFinished.
        assertEquals(Boolean.FALSE, fragment.viewModel.isRefreshable().getValue());
        webView.getWebViewClient().onPageFinished(fragment.mWebView, URL);
        webView.getWebChromeClient().onReceivedTitle(fragment.mWebView, "Option guide");
        // Runs any updates the callbacks posted to the main thread before the LiveData values are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Load state 2 is the value expected once onPageFinished has run.
        assertEquals(Byte.valueOf((byte) 2), fragment.viewModel.getLoadState().getValue());
        assertEquals(Boolean.TRUE, fragment.viewModel.isRefreshable().getValue());
        assertEquals("Option guide", fragment.viewModel.getTitle().getValue());
    }

    @Test
    public void aPhotoAskedForByThePageIsHandedBackToIt() {
        WebViewActivity activity = open(URL);
        WebViewFragment fragment = fragment(activity);
        // The registered object is cast back to YdJsInterface so the test can call the bridge
        // method directly, as page script would.
        YdJsInterface bridge = (YdJsInterface) shadowOf(fragment.mWebView).getJavascriptInterface("YDJSInterface");

        // the page calls window.YDJSInterface.takePhoto('onPhoto', true, false) on the JS thread
        bridge.takePhoto("onPhoto", true, false);
        // Idling runs the work takePhoto handed to the main thread, which then starts the camera.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the request queued, and its intent is needed so receiveResult can match the
        // request code.
        Intent camera = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 4x3 bitmap under the "data" extra is what an image-capture reply without EXTRA_OUTPUT
        // carries.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        shadow.receiveResult(camera, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();

        String script = shadowOf(fragment.mWebView).getLastEvaluatedJavascript();
        // The reply is evaluated as a call to the callback name passed to takePhoto, with the
        // photo as a base64 JPEG data URI.
        assertTrue(script, script.startsWith("javascript:onPhoto('data:image/jpeg;base64,"));
    }

    @Test
    public void anEmptyUrlClosesThePage() {
        WebViewActivity activity = open("");

        // An empty URL makes the activity finish during setup without adding the fragment.
        assertTrue(activity.isFinishing());
        assertNull(fragment(activity));
    }
}
