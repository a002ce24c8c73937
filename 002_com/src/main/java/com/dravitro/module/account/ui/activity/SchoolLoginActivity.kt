/*
 * Hosts the school-account sign-in: it shows the number-and-password fragment in its container
 * and, until the protocol is recorded as accepted, opens the protocol dialog over it.
 */
package com.dravitro.module.account.ui.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.account.R
import com.dravitro.module.account.ui.dialog.UserProcotolDialog
import com.dravitro.module.account.ui.fragment.LoginNumberFragment
import com.dravitro.module.base.mvvm.vm.BaseViewModel
import com.dravitro.module.base.ui.YDBaseActivity
import com.dravitro.module.base.util.PrivacyApiUtil

/**
 * 学校账号登录: a new user first accepts the user protocol, then signs in with the school account
 * number and password.
 */
@Route(path = "/account/activity/school_login_activity")
class SchoolLoginActivity : YDBaseActivity() {

    /**
     * Binds activity_school_login with an activity-scoped BaseViewModel, while the sign-in logic
     * lives in the fragment.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.activity_school_login,
            0,
            getActivityScopeViewModel(BaseViewModel::class.java)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on a fresh start, because after recreation the FragmentManager restores the
        // earlier fragment, and replacing it again would drop what the user typed.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_account_container, LoginNumberFragment())
                .commitNow()
        }
        if (!PrivacyApiUtil.getAppProcotolShow()) {
            UserProcotolDialog(this).show()
        }
    }
}
