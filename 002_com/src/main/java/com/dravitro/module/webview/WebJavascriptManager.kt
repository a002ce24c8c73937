/*
 * Runs a JavaScript snippet in a WebView and ignores its result, passing no callback.
 */
package com.dravitro.module.webview

import android.webkit.WebView

object WebJavascriptManager {

    /**
     * 调用网页中的js方法，例如 "javascript:viewDidAppear()"
     */
    fun loadJavascriptMethod(webView: WebView, method: String) {
        webView.evaluateJavascript(method, null)
    }
}
