/*
 * Binds each completed task sport row to its TaskSportStyleBean through the item layout's data
 * binding.
 */
package com.dravitro.module.student.ui.adapter

import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravitro.module.student.BR
import com.dravitro.module.student.R
import com.dravitro.module.student.data.bean.TaskSportStyleBean
import com.dravitro.module.student.databinding.ItemDateTaskSportCompleteBinding

class DateTaskSportCompletedAdapter :
    BaseQuickAdapter<TaskSportStyleBean, BaseViewHolder>(R.layout.item_date_task_sport_complete) {

    /**
     * A null holder is skipped. executePendingBindings applies the bean now rather than on the
     * next frame, so a recycled row never shows the previous bean's values.
     */
    override fun convert(holder: BaseViewHolder?, bean: TaskSportStyleBean?) {
        holder?.let { helper ->
            val binding = DataBindingUtil.bind<ItemDateTaskSportCompleteBinding>(helper.itemView)
            binding?.apply {
                setVariable(BR.taskSportStyleBean, bean)
            }
            binding?.executePendingBindings()
        }

    }
}
