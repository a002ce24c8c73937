/*
 * Debug page registered at the base module's test route. It shows the base_activity_test layout
 * and calls BuglyManager.testCrach when the test button is tapped.
 */
package com.dravitro.module.base.ui

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.base.BR
import com.dravitro.module.base.R
import com.dravitro.module.base.mvvm.vm.BaseViewModel
import com.dravitro.module.base.router.RouterPathConfig
import com.dravitro.module_third_bugly.BuglyManager

//测试Activity
@Route(path = RouterPathConfig.Activity.TEST_ACTIVITY)
class TestActivity : YDBaseActivity() {

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.base_activity_test,
            0,
            getActivityScopeViewModel(BaseViewModel::class.java)
        ).addBindingParam(BR.activity, this)
    }

    fun onClickView(view: View) {
        when (view.id) {
            R.id.btn_test -> {
                BuglyManager.testCrach()
            }
        }
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run after super.onCreate, because YDBaseActivity finds the title bar there. Before
        // that, ydTitleBar is null and setTitleText does nothing.
        setTitleText("App开发调试页面")
    }
}
