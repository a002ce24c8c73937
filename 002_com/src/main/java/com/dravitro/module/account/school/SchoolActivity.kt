/*
 * Router target /account/activity/school whose only override gives the base activity its
 * data-binding setup: the activity_school layout, variable id 0 and a BaseViewModel obtained at
 * activity scope.
 */
package com.dravitro.module.account.school

import com.alibaba.android.arouter.facade.annotation.Route
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.account.R
import com.dravitro.module.base.mvvm.vm.BaseViewModel
import com.dravitro.module.base.ui.YDBaseActivity

/**
 * 加入或创建学校
 */
@Route(path = "/account/activity/school")
class SchoolActivity : YDBaseActivity() {

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.activity_school,
            0,
            getActivityScopeViewModel(BaseViewModel::class.java)
        )
    }
}
