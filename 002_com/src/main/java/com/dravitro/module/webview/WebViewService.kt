/*
 * Registers with ARouter at the given path as the web view service. init keeps no state, and
 * destroy flushes the cookie store so that cookies set by pages persist.
 */
package com.dravitro.module.webview

import android.content.Context
import android.webkit.CookieManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravitro.module.base.router.service.IWebViewService

@Route(path = "/webView/service/webViewService")
class WebViewService : IWebViewService {

    override fun init(context: Context?) {
    }

    /**
     * 网页关闭时调用：把网页期间设置的Cookies写入存储
     */
    fun destroy() {
        CookieManager.getInstance().flush()
    }
}
