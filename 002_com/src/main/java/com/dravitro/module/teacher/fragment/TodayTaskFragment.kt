/*
 * Displays the today-task layout bound to the TeacherHomeViewModel owned by its parent fragment,
 * so it shows whatever that shared instance loads and refreshes, without fetching anything itself.
 */
package com.dravitro.module.teacher.fragment

import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.base.mvvm.BaseFragment
import com.dravitro.module.teacher.BR
import com.dravitro.module.teacher.R
import com.dravitro.module.teacher.vm.TeacherHomeViewModel

class TodayTaskFragment : BaseFragment() {
    private lateinit var viewModel: TeacherHomeViewModel

    override fun getDataBindingConfig(): DataBindingConfig {
        // The layout variable viewModel receives the shared instance, so the layout sees the same
        // data the parent refreshes.
        return DataBindingConfig(
            R.layout.fragment_today_task,
            BR.viewModel,
            viewModel
        )
    }

    /**
     * Scoped to the parent fragment; must run before getDataBindingConfig(), which passes the lateinit viewModel to
     * binding.
     */
    override fun initViewModel() {
        viewModel = getScopeViewModel(TeacherHomeViewModel::class.java, requireParentFragment())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
