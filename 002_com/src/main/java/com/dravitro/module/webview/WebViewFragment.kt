/*
 * Shows web pages in a WebView inside a pull-to-refresh layout and wires both to an
 * activity-scoped WebViewViewModel. Each URL the view model emits is loaded, a pull-down reloads
 * the page, and the loadState value decides when the spinner stops. initWebView sets up the
 * WebView settings, user agent, cache mode, cookies, clients and JS bridge before any URL is
 * loaded. Resume, pause and view teardown each call a JavaScript hook on the page, and activity
 * results are passed to the JS interface.
 */
package com.dravitro.module.webview

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.service.IUserInfoService
import com.dravitro.module.base.router.service.IWebViewService
import com.dravitro.module.base.ui.YDBaseFragment
import com.dravitro.module.base.util.DeviceId
import com.dravitro.module.base.util.ScreenUtils
import com.dravitro.module.base.util.network.NetworkUtils
import com.talsaro.common.widget.refreshlayout.TwinklingRefreshLayout
import com.talsaro.common.widget.refreshlayout.inner.RefreshListenerAdapter
import com.talsaro.fitness.base.controller.AppInstance

open class WebViewFragment : YDBaseFragment() {
    /**
     * Request codes are kept here, but onActivityResult does not check them and forwards every
     * result. APP_CACAHE_DIRNAME is appended to filesDir to build the WebView database path.
     */
    object Constant {
        const val REQUEST_CODE_CAMERA = 4098
        const val REQUEST_CODE_CAMERA_BASE64 = 4099
        const val REQUEST_CODE_CAMERA_WITH_CROP = 4100
        const val REQUEST_CODE_CAMERA_WITH_CROP_BASE64 = 4101

        const val APP_CACAHE_DIRNAME = "/webcache"
    }

    /**
     * Public lateinit, so canGoBack, goBack and the lifecycle hooks throw if they are reached
     * before onViewCreated has assigned it.
     */
    lateinit var mWebView: YDWebView
    private lateinit var mRefreshLayout: TwinklingRefreshLayout

    private lateinit var mJsInterface: YdJsInterface

    /**
     * Assigned in initViewModel, which must run before getDataBindingConfig reads it. Because it
     * is activity-scoped, the host activity and its other fragments share the same instance.
     */
    lateinit var viewModel: WebViewViewModel

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_webview, BR.viewModel, viewModel)
    }

    override fun initViewModel() {
        viewModel = getActivityScopeViewModel(WebViewViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mWebView = view.findViewById(R.id.webView)
        mRefreshLayout = view.findViewById(R.id.trRefreshLayout)
        initView()
        initWebView()
        // LiveData hands its latest value to a new observer, so a recreated view loads the current
        // URL again without a new emission.
        viewModel.url.observe(viewLifecycleOwner) {
            mWebView.loadUrl(it)
        }
        // Any loadState value other than 2 or 3 leaves the spinner running.
        viewModel.loadState.observe(viewLifecycleOwner) {
            // 状态3结束刷新，状态2结束刷新并重新允许下拉刷新
            if (it == 3.toByte()) {
                mRefreshLayout.finishRefreshing()
            } else if (it == 2.toByte()) {
                mRefreshLayout.finishRefreshing()
                viewModel.isRefreshable.value = true
            }
        }
    }

    private fun initView(){
        // Only pull-down refresh is used; pull-up load-more is turned off.
        mRefreshLayout.setEnableLoadmore(false)
        mRefreshLayout.setOnRefreshListener(object : RefreshListenerAdapter(){
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                super.onRefresh(refreshLayout)
                // Reload requests the current page again, and the spinner keeps running until
                // loadState reaches 2 or 3.
                mWebView.reload()
            }
        })
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        mWebView.requestFocus()
        val settings = mWebView.settings
        // For example, a files dir of /data/user/0/pkg/files gives
        // /data/user/0/pkg/files/webcache.
        val appCachePath: String = context?.filesDir?.absolutePath + Constant.APP_CACAHE_DIRNAME
        settings.javaScriptEnabled = true
        settings.displayZoomControls = false
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        settings.blockNetworkImage = false
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.databasePath = appCachePath
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.allowFileAccess = true
        if (Build.VERSION.SDK_INT > 21) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings.setGeolocationEnabled(true)
        // If setting the hardware layer fails, the stack trace is printed and the WebView setup
        // carries on.
        try {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        // User agent, cache mode and cookies are set here, before the clients and the bridge are
        // attached. This all happens before the url observer in onViewCreated can trigger the
        // first loadUrl.
        setCustomUserAgent(settings)
        setCacheModel()
        initCookies()

        mWebView.webViewClient = YDWebViewClient(this)
        mWebView.webChromeClient = YDWebChromeClient(this)

        // Kept in a field because onActivityResult forwards results to it. Page scripts reach it
        // under the name YDJSInterface.
        mJsInterface = YdJsInterface(this)
        mWebView.addJavascriptInterface(
            mJsInterface,
            "YDJSInterface"
        )
    }

    /**
     * On API 23 and above with an attached activity, a missing ACCESS_NETWORK_STATE permission
     * returns early and leaves the cache mode at its default. When connected, history, form data
     * and the cache (including disk files) are cleared and the network is used normally. When
     * offline, pages are served only from the cache.
     */
    private fun setCacheModel() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity != null) {
                val permission = requireActivity().checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }
        }
        val bNetAvaliable = NetworkUtils.isConnected()
        if (bNetAvaliable) {
            mWebView.clearHistory()
            mWebView.clearFormData()
            mWebView.clearCache(true)
            mWebView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        } else {
            mWebView.settings.cacheMode = WebSettings.LOAD_CACHE_ONLY
        }
    }

    /**
     * These pass straight through to the WebView history and are usable only after onViewCreated.
     */
    fun canGoBack(): Boolean {
        return mWebView.canGoBack()
    }

    fun goBack() {
        mWebView.goBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Every result reaches the JS interface after the base class has handled it, whatever the
        // request code.
        mJsInterface.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onResume() {
        super.onResume()
        // Tells the page it is visible by calling its viewDidAppear function on each resume;
        // onPause sends viewWillDisappear.
        WebJavascriptManager.loadJavascriptMethod(mWebView, "javascript:viewDidAppear()")
    }

    override fun onPause() {
        super.onPause()
        WebJavascriptManager.loadJavascriptMethod(mWebView, "javascript:viewWillDisappear()")
    }

    override fun onDestroyView() {
        // 先从缓存取服务，否则通过 ARouter 获取并缓存
        val servicePath = "/webView/service/webViewService"
        // Uses the service from ModuleManager.mServiceMap if it is cached with a matching type;
        // otherwise it asks ARouter and caches the result when it is an IProvider. If no service
        // is found, nothing is destroyed.
        val webViewService: IWebViewService? =
            if (ModuleManager.mServiceMap.containsKey(servicePath)
                && IWebViewService::class.java.isInstance(ModuleManager.mServiceMap[servicePath])
            ) {
                ModuleManager.mServiceMap[servicePath] as? IWebViewService
            } else {
                val provider = ARouter.getInstance().build(servicePath).navigation()
                if (provider is IProvider) {
                    ModuleManager.mServiceMap[servicePath] = provider
                }
                provider as? IWebViewService
            }
        (webViewService as WebViewService?)?.destroy()
        super.onDestroyView()
        // The viewDidDisappear hook is sent last, after the base class has torn down the view.
        WebJavascriptManager.loadJavascriptMethod(mWebView, "javascript:viewDidDisappear()")
    }

    /**
     * 设置Cookies
     */
    protected open fun initCookies() {
        // Each cookie below is set for the webapp.example host with Max-Age 3600, so it expires
        // one hour after being set. Timezone, locale and language are fixed values.
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setCookie(
            "webapp.example",
            "timezone=" + "+8" + ";Max-Age=3600" + ";Domain=.webapp.example" + ";Path = /"
        ) // edit timezone
        CookieManager.getInstance().setCookie(
            "webapp.example",
            "locale=" + "zh_CN" + ";Max-Age=3600" + ";Domain=.webapp.example" + ";Path = /"
        ) // edit locale
        CookieManager.getInstance().setCookie(
            "webapp.example",
            "language=" + "zh" + ";Max-Age=3600" + ";Domain=.webapp.example" + ";Path = /"
        ) // edit language
        // The screen-size cookie is wrapped so that a failure from ScreenUtils only prints the
        // stack trace. This cookie carries no Max-Age or Domain attribute.
        try {
            CookieManager.getInstance().setCookie(
                "webapp.example",
                "display_width=" + ScreenUtils.getScreenWidth() + ";display_height=" + ScreenUtils.getScreenHeight() + ";"
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The sid and, further down, the user_id come from the current AppInstance account each
        // time the cookies are set.
        CookieManager.getInstance().setCookie(
            "webapp.example",
            "sid=" + AppInstance.account().sid() + ";Max-Age=3600" + ";Domain=.webapp.example" + ";Path = /"
        ) // edit sid

        // 先从缓存取服务，否则通过 ARouter 获取并缓存
        val servicePath = "/login/service/userInfoService"
        // Uses the same cached-or-ARouter lookup as onDestroyView, storing an IProvider result in
        // ModuleManager.mServiceMap.
        val provide: IUserInfoService? =
            if (ModuleManager.mServiceMap.containsKey(servicePath)
                && IUserInfoService::class.java.isInstance(ModuleManager.mServiceMap[servicePath])
            ) {
                ModuleManager.mServiceMap[servicePath] as? IUserInfoService
            } else {
                val provider = ARouter.getInstance().build(servicePath).navigation()
                if (provider is IProvider) {
                    ModuleManager.mServiceMap[servicePath] = provider
                }
                provider as? IUserInfoService
            }
        CookieManager.getInstance().setCookie(
            "webapp.example",
            "user_id=" + AppInstance.account().uid() + ";Max-Age=3600" + ";Domain=.webapp.example" + ";Path = /"
        ) // edit user_id
        // is_login is always set to 1, whatever the account state.
        CookieManager.getInstance().setCookie(
            "webapp.example",
            "is_login=1" + ";Max-Age=3600" + ";Domain=.webapp.example" + ";Path = /"
        ) // edit is_login
    }

    /**
     * 设置自定义的user-agent
     *
     * @param webSettings
     */
    protected open fun setCustomUserAgent(webSettings: WebSettings) {
        // The tags are appended straight onto the WebView's default user agent with no separator.
        // For example, a default ending in Safari/537.36 becomes
        // Safari/537.36model=<model>-osverison=<release>-deviceid=<id> followed by the fixed app
        // tags.
        val userAgent = webSettings.userAgentString
        val deviceId = DeviceId.getDeviceId()
        val customUserAgent =
            userAgent + "model=" + Build.MODEL + "-osverison=" + Build.VERSION.RELEASE + "-deviceid=" + deviceId + "-app=" + "sportapp" + "-isPac=kewaitiyu"
        webSettings.userAgentString = customUserAgent
    }
}
