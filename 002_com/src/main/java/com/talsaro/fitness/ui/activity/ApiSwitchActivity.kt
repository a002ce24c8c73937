/*
 * Registers a routed screen that inflates activity_api_switch with an activity-scoped
 * ApiSwitchModel bound to it. initViewModel has to run before getDataBindingConfig, because the
 * config reads the lateinit field.
 */
package com.talsaro.fitness.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.base.ui.YDBaseActivity
import com.talsaro.fitness.R
import com.talsaro.fitness.vm.ApiSwitchModel

@Route(path = "/main/activity/api_switch")
class ApiSwitchActivity : YDBaseActivity() {

    private lateinit var viewModel: ApiSwitchModel

    override fun getDataBindingConfig(): DataBindingConfig {
        // 49：布局中 ViewModel 的 data binding 变量 id
        return DataBindingConfig(R.layout.activity_api_switch, 49, viewModel)
    }

    override fun initViewModel() {
        viewModel = getActivityScopeViewModel(ApiSwitchModel::class.java)
    }
}
