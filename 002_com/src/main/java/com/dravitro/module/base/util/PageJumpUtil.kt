package com.dravitro.module.base.util

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.base.router.ydNavigation

/**
 * Opens the target of a server-driven action: type 1 is a web page ([url]), type 2 a native
 * route ([nativeParam] is its path). Other types open nothing.
 */
object PageJumpUtil {

    const val ACTION_TYPE_WEB = 1
    const val ACTION_TYPE_NATIVE = 2

    @JvmStatic
    @JvmOverloads
    fun jumpPage(context: Context, actionType: Int, nativeInt: Int = 0, nativeParam: String = "", url: String = "") {
        when (actionType) {
            ACTION_TYPE_WEB -> if (url.isNotEmpty()) {
                ARouter.getInstance().build("/webView/activity/webView")
                    .withString("Key_WebView_url", url)
                    .ydNavigation(context)
            }
            ACTION_TYPE_NATIVE -> if (nativeParam.isNotEmpty()) {
                ARouter.getInstance().build(nativeParam)
                    .withInt("Key_native_int", nativeInt)
                    .ydNavigation(context)
            }
        }
    }

    @JvmStatic
    fun jumpNativePage(context: Context, path: String) {
        ARouter.getInstance().build(path).ydNavigation(context)
    }
}
