/*
 * Intercepts WebView navigation. URLs containing the local-call path are parsed and dispatched to
 * a registered LocalAction's callback instead of being loaded. Other URLs pass through an optional
 * UrlInterceptor and are then loaded in the same view. Actions are keyed by lower-cased name, so
 * registering, removing and lookup ignore case. Load errors are logged and forwarded to the
 * ErrorListener.
 */
package com.talsaro.fitness.ui.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsaro.common.utils.UrlUtils;
import com.talsaro.fitness.base.controller.tools.YDLog;

import java.util.HashMap;
import java.util.Map;

public class LocalActionWebViewClient extends WebViewClient {

    public interface ErrorListener {
        void onError(int errorCode, String description);
    }

    public interface UrlInterceptor {
        boolean shouldOverrideUrl(String url);
    }

    public UrlInterceptor urlInterceptor;
    private ErrorListener errorListener;

    private HashMap<String, LocalAction> actions = new HashMap<>();

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The single return of true means the WebView never follows a link by itself: each URL is
        // dispatched, loaded explicitly, or dropped when the interceptor claims it.
        if (url.indexOf(LOCAL_CALL_PATH) != -1) {
            dispatchLocalCall(url);
        } else if (urlInterceptor == null || !urlInterceptor.shouldOverrideUrl(url)) {
            view.loadUrl(url);
        }
        return true;
    }

    private void dispatchLocalCall(String url) {
        Map<String, String> params = UrlUtils.parstUrlParams(url);
        // The action value is lower-cased to match the keys; a call with no registered action, or
        // whose action has no callback, is dropped.
        String action = params.get(LOCAL_ACTION_KEY).toLowerCase();
        LocalAction actionItem = actions.get(action);
        if (actionItem != null && actionItem.callback != null) {
            actionItem.callback.onLocalCall(actionItem, params);
        }
    }

    public void setUrlInterceptor(UrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    public void registerAction(LocalAction action) {
        // Registering a second action whose name differs only in case replaces the first.
        actions.put(action.name.toLowerCase(), action);
    }

    public void clearActions() {
        actions.clear();
    }

    public void unregisterAction(LocalAction action) {
        actions.remove(action.name.toLowerCase());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        YDLog.e("YDWebViewClient", "errorCode:" + errorCode + ",description:" + description);
        errorListener.onError(errorCode, description);
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    private final String LOCAL_CALL_PATH = "/local_call?local_action";
    private final String LOCAL_ACTION_KEY = "local_action";

}
