/*
 * A plain WebView subclass. @JvmOverloads generates the one-, two- and three-argument
 * constructors, so layouts can inflate it.
 */
package com.dravitro.module.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class YDWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr)
