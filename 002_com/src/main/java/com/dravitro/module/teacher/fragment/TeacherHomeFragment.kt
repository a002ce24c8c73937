/*
 * Hosts the teacher home screen. initViewModel gets a fragment-scoped TeacherHomeViewModel, shows
 * its tips as toasts and starts loading dashboard data and the banner. onViewCreated registers
 * with EventBus, builds a floating shortcut view and wires pull-to-refresh to the view model. Home
 * data reloads on a tab-switch event and on resume after the floating view opened the task page.
 * The floating view is shown or dismissed as the fragment is hidden, shown or destroyed.
 */
package com.dravitro.module.teacher.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dravitro.module.base.AppConfigManager
import com.dravitro.module.base.router.ydNavigation
import com.dravitro.module.base.ui.YDBaseFragment
import com.dravitro.module.base.util.ReportEventHelper
import com.dravitro.module.teacher.BR
import com.dravitro.module.teacher.vm.TeacherHomeViewModel
import com.dravitro.module.teacher.widget.FloatingView
import com.talsaro.yuebase.R
import com.talsaro.yuebase.ui.widget.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/teacher/fragment/teacherHome")
class TeacherHomeFragment : YDBaseFragment() {
    private lateinit var viewModel: TeacherHomeViewModel
    /**
     * Set when the floating view opens the task page, so onResume reloads home data once on return
     * and then clears it.
     */
    private var isRefresh = false

    //悬浮窗
    private lateinit var floatingView: FloatingView

    /**
     * Builds a vertical view of two centered white labels; a click launches the web view at the
     * configured task URL and reports an event.
     */
    private fun initFloatingView() {
        val whiteColor = ContextCompat.getColor(requireContext(), R.color.white)
        val tvManualArrange = TextView(requireContext())
        tvManualArrange.textSize = 16f
        tvManualArrange.setTextColor(whiteColor)
        tvManualArrange.gravity = Gravity.CENTER
        tvManualArrange.text = getString(com.dravitro.module.teacher.R.string.teacher_arrange)
        val tvCreateTask = TextView(requireContext())
        tvCreateTask.textSize = 16f
        tvCreateTask.setTextColor(whiteColor)
        tvCreateTask.gravity = Gravity.CENTER
        tvCreateTask.text = getString(com.dravitro.module.teacher.R.string.teacher_homework)

        floatingView = FloatingView(requireContext())
        floatingView.background =
            ContextCompat.getDrawable(requireContext(), com.dravitro.module.teacher.R.drawable.shape_teacher_homework)
        floatingView.orientation = LinearLayout.VERTICAL
        val padding = resources.getDimensionPixelOffset(R.dimen.dp_8)
        floatingView.setPadding(padding, padding, padding, padding)
        floatingView.gravity = Gravity.CENTER
        floatingView.addView(tvManualArrange)
        floatingView.addView(tvCreateTask)
        // Any exception from showing the float is caught and ignored, so the fragment still opens
        // without it.
        try {
            //调用显示方法
            floatingView.showFloat()
        } catch (e: Exception) {
        }
        floatingView.setOnClickListener {
            isRefresh = true
            ydNavigation(
                ARouter.getInstance().build("/webView/activity/webView")
                    .withString(
                        "Key_WebView_url",
                        AppConfigManager.createTaskUrl
                    ), requireContext()
            )
            ReportEventHelper.addReportTask(
                "page_main_teacher", "click_give_homework")
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            com.dravitro.module.teacher.R.layout.fragment_teacher_home,
            BR.viewModel,
            viewModel
        )
    }

    /**
     * Must assign viewModel before getDataBindingConfig() runs, because getDataBindingConfig() reads the lateinit field.
     */
    override fun initViewModel() {
        val tips = getFragmentScopeViewModel(TeacherHomeViewModel::class.java)
        // Null or empty tip text shows no toast.
        tips.observeTips(this) { text ->
            if (!text.isNullOrEmpty()) {
                ToastUtil.showToast(context, text)
            }
        }
        viewModel = tips
        tips.loadTeacherHomeData()
        viewModel.loadBanner()
    }

    override fun onDestroy() {
        // Dismisses the floating view only while it is showing, so a destroy while hidden does not
        // dismiss it a second time.
        if (floatingView.isShow()) {
            floatingView.dismissFloatView()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the register in onViewCreated, so a recreated view can register again without a
        // duplicate subscription.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        // Only this exact string triggers a reload; every other String event is ignored.
        if (event == "OnSwithTabHome") {
            viewModel.loadTeacherHomeData()
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The floating view follows visibility: hiding removes it if shown, and becoming visible
        // shows it again if it is not already showing.
        if (hidden) {
            if (floatingView.isShow()) {
                floatingView.dismissFloatView()
            }
        } else {
            if (!floatingView.isShow()) {
                floatingView.showFloat()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isRefresh) {
            viewModel.loadTeacherHomeData()
            isRefresh = false
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        initFloatingView()
        val ll_root = view.findViewById<SmartRefreshLayout>(com.dravitro.module.teacher.R.id.srl_Refresh_Con)
        // Pull-to-refresh only; the vmRefreshSuccess value passed to finishRefresh ends the
        // refresh animation as a success or a failure.
        ll_root.setEnableLoadMore(false)
        ll_root.setEnableRefresh(true)
        ll_root.setOnRefreshListener {
            viewModel.onRefresh()
        }
        viewModel.vmRefreshSuccess.observe(viewLifecycleOwner, Observer<Boolean> {
            ll_root.finishRefresh(it)
        })
        // Reports a page-show event each time the view is created.
        ReportEventHelper.addReportTask(
            "page_main_teacher", "show_main_page")
    }
}
