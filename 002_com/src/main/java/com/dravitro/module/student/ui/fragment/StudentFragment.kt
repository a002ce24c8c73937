/*
 * Shows a two-page task view: a ViewPager2 fed by TaskStatusAdapter, with its tabs labelled
 * through a TabLayoutMediator. Selecting a page writes a status into viewModel.curPageStatus and
 * reloads the task list. String events from EventBus either reload at once or set a flag that the
 * next onResume uses for one reload. EventBus registration and the mediator are set up in
 * onViewCreated and released in onDestroyView, so each view instance pairs them. Pull-to-refresh
 * calls viewModel.onRefresh, and the spinner stops when vmRefreshSuccess emits.
 */
package com.dravitro.module.student.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dravitro.module.base.ui.YDBaseFragment
import com.dravitro.module.base.util.ReportEventHelper
import com.dravitro.module.student.BR
import com.dravitro.module.student.R
import com.dravitro.module.student.ui.adapter.TaskStatusAdapter
import com.dravitro.module.student.vm.StudentViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/student/fragment/studentHome")
class StudentFragment : YDBaseFragment() {
    private lateinit var viewModel: StudentViewModel
    private lateinit var tlTaskStatus: TabLayout
    private lateinit var vp2TaskStatus: ViewPager2
    /**
     * Set by an event and cleared in onResume after one forced reload.
     */
    private var isUpdateTask = false

    private lateinit var mMediator: TabLayoutMediator

    private fun initTabLayout(view: View) {
        tlTaskStatus = view.findViewById(R.id.tlTaskStatus)
        tlTaskStatus.setTabTextColors(
            ContextCompat.getColor(view.context, com.talsaro.yuebase.R.color.color_9094A6),
            ContextCompat.getColor(view.context, com.talsaro.yuebase.R.color.color_1e2739)
        )
        // A null ripple color turns off the touch ripple on tabs.
        tlTaskStatus.tabRippleColor = null
        // Passing true makes the first tab start selected.
        tlTaskStatus.addTab(tlTaskStatus.newTab(), true)
        tlTaskStatus.addTab(tlTaskStatus.newTab())
        tlTaskStatus.setSelectedTabIndicator(0)
    }

    private fun initViewPager(view: View) {
        vp2TaskStatus = view.findViewById(R.id.vp2TaskStatus)
        vp2TaskStatus.adapter = TaskStatusAdapter(this@StudentFragment)
        vp2TaskStatus.setCurrentItem(0)

        // Seeds the first page's status before the callback is registered, so curPageStatus
        // already matches page 0.
        viewModel.curPageStatus.set(-1)
        vp2TaskStatus.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position 0 maps to -1, and any other position maps to 1; for example, swiping to
                // position 1 sets 1 and then reloads.
                if (position == 0) {
                    viewModel.curPageStatus.set(-1)
                } else {
                    viewModel.curPageStatus.set(1)
                }
                // Runs after the status is written, so the reload uses the newly selected page's
                // status.
                viewModel.loadTaskSportList()
            }
        })
    }

    /**
     * This reads viewModel, so initViewModel() must have assigned it first; an unset lateinit throws.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        val config = DataBindingConfig(R.layout.fragment_student, BR.viewModel, viewModel)
            .addBindingParam(BR.fragment, this)
        return config
    }

    override fun initViewModel() {
        // Runs before onViewCreated uses viewModel in initViewPager; an unset lateinit would throw
        // there.
        viewModel = getFragmentScopeViewModel(StudentViewModel::class.java)
        viewModel.loadWeekInfo()
        viewModel.loadBanner()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Detaching unlinks the tabs from the pager so the mediator stops following the destroyed
        // view.
        mMediator.detach()
    }

    /**
     * MAIN delivers events on the main thread, so the view model is touched from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        when (event) {
            "CREATE_ACTIVITY_AICoachSingleTrainActivity" -> {
                // Only sets the flag here, so the reload waits until the fragment resumes.
                isUpdateTask = true
            }
            "OnSwithTabHome", "OnSwitchDay" -> {
                viewModel.loadTaskSportList()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isUpdateTask) {
            viewModel.loadTaskSportList(true)
            isUpdateTask = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        initTabLayout(view)
        initViewPager(view)

        // attach() rebuilds the tabs from the adapter, which replaces the tabs added in
        // initTabLayout. Positions 0 and 1 get labels; any other position stays blank.
        mMediator =
            TabLayoutMediator(tlTaskStatus, vp2TaskStatus) { tab, position ->
                if (position == 0) {
                    tab.text = resources.getString(R.string.student_wait_finish_format)
                } else if (position == 1) {
                    tab.text = resources.getString(R.string.student_was_finish_format)
                }
            }
        mMediator.attach()

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        viewModel.vmRefreshSuccess.observe(viewLifecycleOwner) {
            requireView().findViewById<SmartRefreshLayout>(R.id.trl).finishRefresh()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.trl).setOnRefreshListener {
            viewModel.onRefresh()
        }
        ReportEventHelper.addReportTask("page_main_student", "show_first_page")
    }
}
