package com.talsaro.fitness.ui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.account.user.UserInfoService
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.ydNavigation
import com.dravitro.module.base.ui.YDBaseActivity
import com.dravitro.module.base.ui.widget.YDTitleBar
import com.talsaro.fitness.R
import com.talsaro.fitness.main.home.HomeFragment
import com.talsaro.fitness.main.mine.MineFragment
import com.talsaro.fitness.ui.UserInfoCompleteDialog
import com.talsaro.fitness.vm.MainViewModel
import com.talsaro.fitness.vm.dialog.DialogUserInfoViewModel
import com.talsaro.yuebase.ui.widget.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/main/activity/main")
class MainActivity : YDBaseActivity() {

    private lateinit var viewModel: MainViewModel

    /**
     * 沉浸式布局，占位状态栏
     */
    private lateinit var ydStatusBar: View

    // 优先使用已缓存的服务，否则通过 ARouter 获取并缓存
    private val mUserInfoService: UserInfoService? by lazy {
        if (ModuleManager.mServiceMap.containsKey("/login/service/userInfoService")
            && UserInfoService::class.java.isInstance(ModuleManager.mServiceMap["/login/service/userInfoService"])
        ) {
            ModuleManager.mServiceMap["/login/service/userInfoService"] as? UserInfoService
        } else {
            val service = ARouter.getInstance().build("/login/service/userInfoService").navigation()
            if (service is IProvider) {
                ModuleManager.mServiceMap["/login/service/userInfoService"] = service
            }
            service as? UserInfoService
        }
    }

    private fun onCheckUserInfo() {
        // Throws if the service could not be resolved. The dialog opens only for a non-visitor
        // whose sex is exactly 0; a null bean or user opens nothing.
        if (!mUserInfoService!!.isVisitor) {
            if (mUserInfoService!!.userInfoBean?.user?.sex == 0) {
                val dialogModel = getActivityScopeViewModel(DialogUserInfoViewModel::class.java)
                // The activity is passed as the dialog's LifecycleOwner.
                UserInfoCompleteDialog(this, dialogModel, this).show()
            }
        }
    }

    override fun showTitleBar(pageType: Byte, ydTitleBar: YDTitleBar) {
        ydTitleBar.visibility = View.GONE
    }

    override fun bindPageType(pageType: Byte) {
        //仅在“我的”页隐藏占位状态栏
        ydStatusBar.visibility = when (pageType) {
            // Byte 2 is the MineFragment page.
            2.toByte() -> {
                View.GONE
            }
            else -> {
                View.VISIBLE
            }
        }
        super.bindPageType(pageType)
    }

    override fun getFragmentContainerId(): Int = R.id.fcvMainContainer


    /**
     *  key 与 viewModel.pageType 的字节值对应
     */
    override fun getPageTypeConfig(): Map<Byte, Pair<((YDTitleBar?) -> Unit)?, () -> Fragment>> {
        // Keys 0, 1 and 2 must match the bytes used in onEvent and bindPageType. No page gets a
        // title-bar setup.
        return hashMapOf<Byte, Pair<((YDTitleBar?) -> Unit)?, () -> Fragment>>().apply {
            put(0.toByte(), null to {
                HomeFragment()
            })
            put(1.toByte(), null to {
                    // A route that does not produce a Fragment (AI coach not installed) gives an empty page.
                    ARouter.getInstance()
                        .build("/aiCoach/fragment/aiCoachHome")
                        .ydNavigation(this@MainActivity) as? Fragment ?: Fragment()
            })
            put(2.toByte(), null to {
                MineFragment()
            })
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // 49：布局中 ViewModel 的 data binding 变量 id
        return DataBindingConfig(R.layout.activity_main, 49, viewModel)
    }

    override fun onBackPressed() {
        // The activity finishes only when the view model invokes this callback.
        viewModel.onBackPressed {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ydStatusBar = findViewById(R.id.ydStatusBar)
        // Registered here and unregistered in onDestroy. EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this)
        // Runs after super.onCreate, so the activity-scoped view model used by the dialog can be
        // obtained.
        onCheckUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers on the UI thread, so the page switch can touch views. Unknown strings are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        when (event) {
            "OnSwitchHomeTabHome" -> {
                viewModel.switchPageType(0.toByte())
            }
            "OnSwitchHomeTabAi" -> {
                viewModel.switchPageType(1.toByte())
            }
            "OnSwitchHomeTabMine" -> {
                viewModel.switchPageType(2.toByte())
            }
            else -> {
            }
        }
    }

    override fun initViewModel() {
        viewModel = getActivityScopeViewModel(MainViewModel::class.java)
        viewModel.observeTips(this) {
            ToastUtil.showToast(this@MainActivity, it)
        }
    }


}
