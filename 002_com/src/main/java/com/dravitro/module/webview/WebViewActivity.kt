/*
 * Hosts a WebViewFragment. It puts the address from the launching intent into the activity-scoped
 * WebViewViewModel and shows that view model's title as the page title.
 */
package com.dravitro.module.webview

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.base.router.RouterPathConfig
import com.dravitro.module.base.ui.YDBaseActivity
import com.talsaro.common.utils.LogEx

//网页页面，加载 Key_WebView_url 传入的地址
@Route(path = RouterPathConfig.Activity.WEB_VIEW_ACTIVITY)
class WebViewActivity : YDBaseActivity() {

    private lateinit var viewModel: WebViewViewModel

    private var mWebViewFragment: WebViewFragment? = null

    override fun getDataBindingConfig(): DataBindingConfig {
        // Reads viewModel, so initViewModel must have run first, or the lateinit read throws.
        return DataBindingConfig(R.layout.activity_webview, BR.viewModel, viewModel)
    }

    override fun initViewModel() {
        viewModel = getActivityScopeViewModel(WebViewViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(RouterPathConfig.Key.KEY_WEB_VIEW_URL)
        if (url.isNullOrEmpty()) {
            // 没有地址可加载，关闭页面
            LogEx.e("WebViewActivity: url is empty")
            finish()
            return
        }
        viewModel.title.observe(this) {
            setTitleText(it)
        }
        // After recreation the fragment manager already holds the fragment, so it is reused
        // instead of being added twice. commitNow adds it before the url is set.
        mWebViewFragment = supportFragmentManager.findFragmentById(R.id.fcvWebView) as? WebViewFragment
        if (mWebViewFragment == null) {
            mWebViewFragment = WebViewFragment()
            supportFragmentManager.beginTransaction().add(R.id.fcvWebView, mWebViewFragment!!).commitNow()
        }
        viewModel.url.value = url
    }

    override fun onBackPressed() {
        // 网页能后退时先后退，否则关闭页面
        val fragment = mWebViewFragment
        // Back steps through the page history first; the activity closes only when there is no
        // history or no fragment.
        if (fragment != null && fragment.canGoBack()) {
            fragment.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
