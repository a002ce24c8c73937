/*
 * Turns WebView page events into loadState values on the fragment's shared view model: 1 when a
 * page starts, 2 when it finishes, and 3 when the main frame fails. Starting a page also turns off
 * pull-to-refresh.
 */
package com.dravitro.module.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talsaro.common.utils.LogEx
import java.lang.ref.WeakReference

class YDWebViewClient(fragment: WebViewFragment) : WebViewClient() {
    /**
     * Held weakly so that the WebView does not keep a closed fragment alive. Each callback returns
     * quietly once the fragment has been collected.
     */
    val fragment: WeakReference<WebViewFragment> = WeakReference(fragment)

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        val fragment: WebViewFragment = fragment.get() ?: return
        // 加载中不允许下拉刷新，加载完成（状态2）后重新允许
        fragment.viewModel.isRefreshable.value = false
        fragment.viewModel.loadState.value = 1
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        val fragment: WebViewFragment = fragment.get() ?: return
        fragment.viewModel.loadState.value = 2
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        LogEx.e("onReceivedError, url:${request?.url}, error:${error?.description}")
        // Failures of subresources such as images or scripts are only logged, so one broken asset
        // does not mark the whole page as failed.
        if (request?.isForMainFrame != true) return
        val fragment: WebViewFragment = fragment.get() ?: return
        fragment.viewModel.loadState.value = 3
    }
}
