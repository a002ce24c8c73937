/*
 * Binds each uncompleted task sport row to its TaskSportStyleBean and makes the row's more icon
 * start a single training in the AI coach module. The coach service is looked up by router path in
 * ModuleManager's shared service map and filled in from ARouter on a miss. Time and count limits
 * for the training come from TaskSportStyleBeanHelper.
 */
package com.dravitro.module.student.ui.adapter

import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.service.IAICoachService
import com.dravitro.module.student.BR
import com.dravitro.module.student.R
import com.dravitro.module.student.data.bean.TaskSportStyleBean
import com.dravitro.module.student.databinding.ItemDateTaskSportUncompleteBinding

class DateTaskSportUnCompletedAdapter :
    BaseQuickAdapter<TaskSportStyleBean, BaseViewHolder>(R.layout.item_date_task_sport_uncomplete) {

    /**
     * The click listener is set again on every bind and replaces the old one, so a recycled row
     * always acts on its current bean.
     */
    override fun convert(holder: BaseViewHolder?, bean: TaskSportStyleBean?) {
        holder?.let { helper ->
            val binding = DataBindingUtil.bind<ItemDateTaskSportUncompleteBinding>(helper.itemView)
            binding?.apply {
                setVariable(BR.taskSportStyleBean, bean)
            }
            binding?.executePendingBindings()
            binding?.ivMore?.setOnClickListener {
                // With a null bean the click does nothing.
                bean?.let { bean ->
                    // Use the cached service, otherwise fetch it from ARouter and cache it
                    val path = "/aiCoach/service/ModuleAiCoachService"
                    // The cache is used only when the entry exists and is an IAICoachService.
                    // Anything else goes to ARouter again.
                    val service = if (ModuleManager.mServiceMap.containsKey(path)
                        && IAICoachService::class.java.isInstance(ModuleManager.mServiceMap[path])
                    ) {
                        ModuleManager.mServiceMap[path] as? IAICoachService
                    } else {
                        val provider = ARouter.getInstance().build(path).navigation()
                        // Only IProvider results are stored, so a null navigation result is not
                        // cached and the next click tries the lookup again.
                        if (provider is IProvider) {
                            ModuleManager.mServiceMap[path] = provider
                        }
                        // A result that is not an IAICoachService becomes null, and the click then
                        // does nothing.
                        provider as? IAICoachService
                    }
                    // The video id falls back to 2 when the sport or its id is missing.
                    service?.gotoAiCoachSingleTraining(
                        it.context,
                        bean.dateTaskSport.sport?.talsaroVideoId ?: 2,
                        TaskSportStyleBeanHelper.getLimitTime(bean),
                        TaskSportStyleBeanHelper.getLimitNum(bean)
                    )
                }
            }
        }

    }
}
