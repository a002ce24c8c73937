/*
 * Binds each day cell of a week list to its DayInfoSelectedBean through the item layout's data
 * binding.
 */
package com.dravitro.module.student.ui.adapter

import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravitro.module.student.BR
import com.dravitro.module.student.R
import com.dravitro.module.student.data.bean.DayInfoSelectedBean
import com.dravitro.module.student.databinding.ItemDayInfoBinding

class WeekInfoAdapter : BaseQuickAdapter<DayInfoSelectedBean, BaseViewHolder>(R.layout.item_day_info) {

    /**
     * A null holder is skipped. executePendingBindings pushes the bean into the views at once, so
     * a reused cell shows the new day rather than the previous one.
     */
    override fun convert(holder: BaseViewHolder?, bean: DayInfoSelectedBean?) {
        holder?.let { helper ->
            val binding = DataBindingUtil.bind<ItemDayInfoBinding>(helper.itemView)
            binding?.apply {
                setVariable(BR.dayInfo, bean)
            }
            binding?.executePendingBindings()
        }

    }
}
