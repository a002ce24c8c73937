/*
 * Wraps a JavaScript-enabled WebView with pull-to-refresh, an error panel and a progress bar that
 * fades out when loading completes. A LocalActionWebViewClient handles navigation and errors, with
 * this fragment as its interceptor and error listener. A ProgressChromeClient reports progress and
 * titles. URL decisions, titles and page-finished events are passed to the WebEventListener set by
 * the host. Views and clients exist only after onCreateView: loadUrl needs them, while the
 * local-action methods do nothing before then.
 */
package com.talsaro.fitness.ui.web;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talsaro.fitness.R;

/**
 * 网页控制组件
 */
public class WebFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LocalActionWebViewClient.ErrorListener, LocalActionWebViewClient.UrlInterceptor {

    public interface WebEventListener {
        boolean shouldOverrideUrl(String url);

        void onTitleReceived(String title);

        void onPageFinished(String url);
    }

    protected WebView webView;
    protected LocalActionWebViewClient webClient;
    protected LinearLayout errorLayout;
    protected ProgressBar progressBar;
    protected SwipeRefreshLayout refreshLayout;

    protected AlphaAnimation fadeOut;

    /**
     * Set by the host activity. While it is null, no URL is overridden and titles and finish
     * events are dropped.
     */
    private WebEventListener listener;

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // At 100 percent the refresh spinner stops, the host is told the page finished, and
            // the bar fades out. Below 100 the bar is shown again, since the fade listener left it
            // invisible.
            if (newProgress == 100) {
                refreshLayout.setRefreshing(false);
                if (listener != null) {
                    listener.onPageFinished(view.getUrl());
                }
                progressBar.startAnimation(fadeOut);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (listener != null) {
                listener.onTitleReceived(title);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        webView = (WebView) view.findViewById(R.id.web_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        errorLayout = (LinearLayout) view.findViewById(R.id.layout_server_error);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_layout);

        webClient = new LocalActionWebViewClient();
        webView.setWebViewClient(webClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressChromeClient());

        webClient.setUrlInterceptor(this);
        webClient.setErrorListener(this);
        refreshLayout.setOnRefreshListener(this);

        // A one-second fade from opaque to transparent; ProgressFadeListener hides the bar when
        // the fade begins.
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1000);
        fadeOut.setAnimationListener(new ProgressFadeListener(this));
        return view;
    }

    @Override
    public void onError(int errorCode, String description) {
        // A load error swaps the WebView for the error panel; onRefresh swaps them back.
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // With no listener nothing is overridden, so the client loads the URL in place.
        return listener != null ? listener.shouldOverrideUrl(url) : false;
    }

    @Override
    public void onRefresh() {
        // The reload starts before the error panel is hidden, and an error during the reload shows
        // the panel again through onError.
        webView.reload();
        errorLayout.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.VISIBLE);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public LocalActionWebViewClient getWebClient() {
        return webClient;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setEventListener(WebEventListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored until onCreateView has built the client, so hosts register only after the view
     * exists; unregistering removes the action by name.
     */
    public void registerLocalAction(LocalAction action) {
        if (webClient != null) {
            webClient.registerAction(action);
        }
    }

    public void unregisterLocalAction(LocalAction action) {
        if (webClient != null) {
            webClient.unregisterAction(action);
        }
    }

    public void clearLocalActions() {
        if (webClient != null) {
            webClient.clearActions();
        }
    }
}
