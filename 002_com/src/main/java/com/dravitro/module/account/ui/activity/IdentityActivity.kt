/*
 * Router target /account/activity/identity; its one override hands the base activity the
 * activity_identity layout, variable id 0 and an activity-scoped BaseViewModel as its data-binding
 * setup.
 */
package com.dravitro.module.account.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.account.R
import com.dravitro.module.base.mvvm.vm.BaseViewModel
import com.dravitro.module.base.ui.YDBaseActivity

/**
 * 身份选择
 */
@Route(path = "/account/activity/identity")
class IdentityActivity : YDBaseActivity() {

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.activity_identity,
            0,
            getActivityScopeViewModel(BaseViewModel::class.java)
        )
    }
}
