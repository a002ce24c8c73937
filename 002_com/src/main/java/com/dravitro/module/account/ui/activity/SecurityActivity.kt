/*
 * Shows the security page from activity_security with an activity-scoped BaseViewModel; it has no
 * logic of its own and is opened through its ARouter path.
 */
package com.dravitro.module.account.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.account.R
import com.dravitro.module.base.mvvm.vm.BaseViewModel
import com.dravitro.module.base.ui.YDBaseActivity

/**
 * 安全中心
 */
@Route(path = "/account/activity/security")
class SecurityActivity : YDBaseActivity() {

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.activity_security,
            0,
            getActivityScopeViewModel(BaseViewModel::class.java)
        )
    }
}
