/*
 * Reports WebView page events back to a WebViewFragment: it logs console output, copies page
 * titles into the fragment's view model, and logs file-chooser requests before passing them on.
 * The fragment is held through a weak reference, so the client does not keep a destroyed fragment
 * alive. Title updates are dropped once the fragment has been collected.
 */
package com.dravitro.module.webview

import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.talsaro.common.utils.LogEx
import java.lang.ref.WeakReference

class YDWebChromeClient(fragment: WebViewFragment) : WebChromeClient() {
    val fragment: WeakReference<WebViewFragment> = WeakReference(fragment)
    private var mFileChooseCallback: ValueCallback<Array<Uri>>? = null

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // Returns true, marking the message as handled, only for a non-blank message. A null or
        // blank message returns false and is left to the default handling.
        val bDistill = !consoleMessage?.message().isNullOrBlank()
        if (bDistill) {
            LogEx.i(consoleMessage?.message())
        }
        return bDistill
    }

    override fun onReceivedTitle(
        view: WebView?,
        title: String?
    ) {
        super.onReceivedTitle(view, title)
        LogEx.i("onReceivedTitle, title:$title")
        val fragment: WebViewFragment? = fragment.get()
        if (fragment == null) return
        // A null title changes nothing. Checks run in order: the app-name text first, then the
        // page-error text, and otherwise the raw title is shown.
        title?.let {
            if (it.contains("示例应用")) {
                fragment.viewModel.title.value = "智慧体育"
            } else if(it.contains("网页无法打开"))  {
                fragment.viewModel.title.value = "网络出错"
            } else {
                fragment.viewModel.title.value = it
            }
        }

    }

    /**
     * 处理js中选择文件的逻辑[<input type=file>]
     *
     * @param webView
     * @param filePathCallback
     * @param fileChooserParams
     * @return
     */
    override fun onShowFileChooser(
        webView: WebView?, filePathCallback: ValueCallback<Array<Uri?>?>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        LogEx.i(fileChooserParams?.toString() ?: "")
        // The request is only logged and then left to the default WebChromeClient handling.
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }

}
