/*
 * Shows one page of the task list and shares the parent fragment's StudentViewModel, so every page
 * reads the same state. The page's finish status comes from the fragment arguments and is passed
 * into the layout binding.
 */
package com.dravitro.module.student.ui.fragment

import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.base.ui.YDBaseFragment
import com.dravitro.module.student.BR
import com.dravitro.module.student.R
import com.dravitro.module.student.vm.StudentViewModel

class TaskListFragment : YDBaseFragment() {
    private lateinit var viewModel: StudentViewModel
    private var finishStatus = 0

    /**
     * finishStatus is read here, so initViewModel() must set it first or the binding receives 0.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_task_list, BR.viewModel, viewModel)
            .addBindingParam(BR.finishStatus, finishStatus)
    }

    override fun initViewModel() {
        // With no arguments bundle the status is -1, and a bundle without the key gives getInt's
        // default of 0.
        finishStatus = arguments?.getInt("finish_status") ?: -1
        viewModel = getScopeViewModel(StudentViewModel::class.java, requireParentFragment())
    }
}
