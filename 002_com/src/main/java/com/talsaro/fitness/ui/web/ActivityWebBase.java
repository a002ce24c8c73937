/*
 * Hosts a WebFragment that loads the URL passed in the starting Intent, after optionally
 * installing cookies, and serves as that fragment's event listener. Subclasses can override
 * shouldOverrideUrl to take over navigation, register local actions after super.onCreate, or end
 * through finishPage. The page title becomes the activity title.
 */
package com.talsaro.fitness.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.talsaro.common.utils.YDAssert;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;

/**
 * 网页打开基础活动
 */
public class ActivityWebBase extends ActivitySportBase implements WebFragment.WebEventListener {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_COOKIES = "cookies";

    protected WebFragment webFragment;

    /**
     * targetClass lets callers start any subclass with the same URL extra.
     */
    public static void open(Context context, String url, Class targetClass) {
        Intent intent = new Intent(context, targetClass);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    public static void startPageWithCookies(Context context, String url, Class targetClass, String... cookies) {
        Intent intent = new Intent(context, targetClass);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_COOKIES, cookies);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_base);
        webFragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.web_fragment);
        webFragment.setEventListener(this);

        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        // A missing or empty URL is reported through YDAssert.
        if (TextUtils.isEmpty(url)) {
            YDAssert.assertTrue(false);
        }
        // Cookies are installed before the load, so the first request can carry them.
        applyCookies();
        webFragment.loadUrl(url);
    }

    // cookies come in (url, value) pairs
    private void applyCookies() {
        String[] cookies = getIntent().getStringArrayExtra(EXTRA_COOKIES);
        if (cookies != null) {
            CookieManager.getInstance().setAcceptCookie(true);
            // The loop bound is length - 1, so a trailing unpaired entry is skipped: five entries
            // give the pairs (0,1) and (2,3).
            for (int i = 0; i < cookies.length - 1; i += 2) {
                CookieManager.getInstance().setCookie(cookies[i], cookies[i + 1]);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly rather than stepping back through WebView history.
        finish();
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // False lets LocalActionWebViewClient load the URL in the WebView itself.
        return false;
    }

    @Override
    public void onTitleReceived(String title) {
        setTitle(title);
    }

    @Override
    public void onPageFinished(String url) {

    }

    public void finishPage() {
        finish();
    }
}
