/*
 * Shows a welcome screen, then after WELCOME_TIME milliseconds hands control onward from a
 * main-thread runnable. onCreate schedules that runnable and asks ReportEventHelper to upload all
 * unreported events. onDestroy drops every pending handler message so the runnable cannot run on a
 * dead activity. The runnable either sends the user to the school login page, or looks up the user
 * info service and lets its handWelcome decide whether this page closes. A permission result
 * reschedules the same runnable for whatever welcome time remains.
 */
package com.talsaro.fitness

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.base.mvvm.vm.BaseViewModel
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.service.IUserInfoService
import com.dravitro.module.base.ui.YDBaseActivity
import com.dravitro.module.base.util.PageJumpUtil
import com.dravitro.module.base.util.PermissionManager
import com.dravitro.module.base.util.PrivacyApiUtil
import com.dravitro.module.base.util.ReportEventHelper
import com.talsaro.common.utils.LogEx

class WelcomeActivity : YDBaseActivity() {

    /** 欢迎页停留时间 */
    val WELCOME_TIME = 1800L

    private val mMainHandler = Handler(Looper.getMainLooper())
    private var mCheckPermissionTime: Long? = null
    private var mUserInfoService: IUserInfoService? = null

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.activity_welcome,
            0,
            getActivityScopeViewModel(BaseViewModel::class.java)
        )
    }

    private val mNeedAuthPermissions = mutableListOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
    )

    override fun initView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMainHandler.postDelayed(mFinishWelcomeRunnable, WELCOME_TIME)
        ReportEventHelper.uploadAllUnreportedEvents()
    }

    override fun onDestroy() {
        // A null token removes every pending callback, including a delayed mFinishWelcomeRunnable,
        // before the activity is torn down.
        mMainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private val mFinishWelcomeRunnable: Runnable = Runnable {
        // While getAppProcotolShow returns false, the login page opens and the service lookup
        // below is skipped.
        if (!PrivacyApiUtil.getAppProcotolShow()) {
            PageJumpUtil.jumpNativePage(this@WelcomeActivity,
                "/account/activity/school_login_activity")
            finish()
            return@Runnable
        }
        ReportEventHelper.addReportTask("page_launch", "start_up")
        // Reuse the service cached in ModuleManager.mServiceMap when it is an IUserInfoService;
        // otherwise fetch it through ARouter and cache it only if it is an IProvider.
        mUserInfoService = if (ModuleManager.mServiceMap.containsKey("/login/service/userInfoService") &&
            IUserInfoService::class.java.isInstance(ModuleManager.mServiceMap["/login/service/userInfoService"])
        ) {
            ModuleManager.mServiceMap["/login/service/userInfoService"] as? IUserInfoService
        } else {
            val service = ARouter.getInstance().build("/login/service/userInfoService").navigation()
            if (service is IProvider) {
                ModuleManager.mServiceMap["/login/service/userInfoService"] = service
            }
            service as? IUserInfoService
        }

        if (null == mUserInfoService) {
            LogEx.i("用户信息服务路由失败, 请确认是否正确配置账户模块")
        }
        // A missing service or a false handWelcome leaves the activity open.
        val jumpHome = mUserInfoService?.handWelcome() ?: false
        if (jumpHome) {
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            4097 -> {
                PermissionManager.permissionResult(permissions, grantResults)
            }
        }

        // The remaining wait is WELCOME_TIME minus the uptime elapsed since mCheckPermissionTime:
        // 500 ms elapsed gives a 1300 ms delay, and 2000 ms gives -200 and an immediate post.
        val wailTime = WELCOME_TIME - (SystemClock.uptimeMillis() - mCheckPermissionTime!!)
        // 不进行等待，直接调出启动执行
        if (wailTime < 0) {
            mMainHandler.post(mFinishWelcomeRunnable)
        } else {
            mMainHandler.postDelayed(mFinishWelcomeRunnable, wailTime)
        }
    }

    /**
     * Returns the permissions that PermissionManager reports as not granted, so an empty list
     * means all are held.
     */
    private fun hasAllPermission(): MutableList<String> {
        val requestPermissions: MutableList<String> = mutableListOf()
        mNeedAuthPermissions.forEach { permission ->
            val hasPermission = PermissionManager.check(this@WelcomeActivity, permission)
            if (!hasPermission) {
                requestPermissions.add(permission)
            }
        }

        return requestPermissions
    }

}
