/*
 * Hosts the home tab. It builds a HomeViewModel, asks it to initialise the home page, and gives
 * YDBaseFragment a map from page-type bytes to fragment factories plus the container that holds
 * the chosen fragment. Type 1 is the empty page, and types 2 and 3 are fetched by ARouter path,
 * falling back to the empty page when navigation does not return a Fragment. A string event on
 * EventBus makes the view model recompute the empty state after a school is added.
 */
package com.talsaro.fitness.main.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.base.router.ydNavigation
import com.dravitro.module.base.ui.YDBaseFragment
import com.talsaro.fitness.R
import com.talsaro.fitness.vm.HomeViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : YDBaseFragment() {

    private lateinit var viewModel: HomeViewModel

    override fun initViewModel() {
        viewModel = getFragmentScopeViewModel(HomeViewModel::class.java)
    }

    // 49: ViewModel 绑定变量 id，17: BR.fragment
    override fun getDataBindingConfig(): DataBindingConfig =
        DataBindingConfig(
            R.layout.fragment_home, 49, viewModel
        ).addBindingParam(17, this)

    override fun getPageTypeConfig(): MutableMap<Byte, () -> Fragment> = hashMapOf(
            1.toByte() to { HomeEmptyFragment() },
            2.toByte() to { ARouter.getInstance().build("/student/fragment/studentHome").ydNavigation(requireContext()) as? Fragment ?: HomeEmptyFragment() },
            3.toByte() to { ARouter.getInstance().build("/teacher/fragment/teacherHome").ydNavigation(requireContext()) as? Fragment ?: HomeEmptyFragment() }
        )

    override fun getFragmentContainerId(): Int {
        return R.id.fcvHomeContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.initHome()
        // Registered here and unregistered in onDestroyView, so each view lifetime registers once;
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    /**
     * 监听添加机构跳转（添加机构成功后，更新页面状态）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        // Any other string posted on the default bus is ignored.
        when (event) {
            "OnHomeAddSchool" -> {
                // 更新页面状态
                viewModel.updateHomeTypeEmpty()
            }
        }
    }
}
