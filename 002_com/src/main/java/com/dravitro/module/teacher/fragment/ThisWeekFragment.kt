/*
 * Displays the this-week layout bound to the TeacherHomeViewModel it shares with its parent
 * fragment, and adds no behaviour beyond that binding.
 */
package com.dravitro.module.teacher.fragment

import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.base.mvvm.BaseFragment
import com.dravitro.module.teacher.BR
import com.dravitro.module.teacher.R
import com.dravitro.module.teacher.vm.TeacherHomeViewModel

class ThisWeekFragment : BaseFragment() {
    private lateinit var viewModel: TeacherHomeViewModel

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.fragment_this_week,
            BR.viewModel,
            viewModel
        )
    }

    override fun initViewModel() {
        // Scoping to requireParentFragment gives the same instance the parent uses; it throws if
        // this fragment has no parent.
        viewModel = getScopeViewModel(TeacherHomeViewModel::class.java, requireParentFragment())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
