/*
 * Exposes one observable pair of an Int and a list of styled sport task beans for binding.
 */
package com.dravitro.module.student.vm

import androidx.databinding.ObservableField
import com.dravitro.module.base.mvvm.vm.BaseViewModel
import com.dravitro.module.student.data.bean.TaskSportStyleBean

class TaskListViewModel : BaseViewModel() {
    val taskSportStylePair = ObservableField<Pair<Int, List<TaskSportStyleBean>>>()
}
