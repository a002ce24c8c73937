/*
 * Binds each today-task row to its ClassPfData through data binding. It also passes the overall
 * completion and participation rates to the row's bcPb view.
 */
package com.dravitro.module.teacher.ui.adapter

import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravitro.module.teacher.BR
import com.dravitro.module.teacher.R
import com.dravitro.module.teacher.data.bean.TeacherHomeDataBean
import com.dravitro.module.teacher.databinding.ItemTodayTaskBinding

class TodayTaskAdapter :
    BaseQuickAdapter<TeacherHomeDataBean.ClassPfData, BaseViewHolder>(R.layout.item_today_task) {
    override fun convert(holder: BaseViewHolder?, data: TeacherHomeDataBean.ClassPfData?) {
        if (holder != null) {
            val todayBinding = DataBindingUtil.bind<ItemTodayTaskBinding>(holder.itemView);
            if (todayBinding != null) {
                todayBinding.setVariable(BR.todayTask, data);
                // Flushes the binding at once so the row shows the new item before the progress
                // call below. Without it, the update waits for the next frame.
                todayBinding.executePendingBindings();
                // Both rates default to 0f when the item or its overallPfData is null, so an empty
                // row shows zero progress.
                todayBinding.bcPb.setProgress(
                    data?.overallPfData?.finishedRate ?: 0f,
                    data?.overallPfData?.participatedRate ?: 0f
                )
            }
        }
    }
}
