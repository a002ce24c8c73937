package com.talsaro.fitness.aicoach.course

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo
import com.talsaro.sport.aicoach.R

/**
 * The actions of a course (or a dance's beat) in the preview, side by side: each with its cover,
 * its name and how many times it is done.
 */
class AiCourseMainAdapter(val courseId: Int) :
    BaseQuickAdapter<AICoachMainInfo.Infos.VideoInfos, BaseViewHolder>(R.layout.item_ai_course_action, null) {

    override fun convert(helper: BaseViewHolder, item: AICoachMainInfo.Infos.VideoInfos) {
        helper.setText(R.id.tv_action_name, item.videoName)
        helper.setText(R.id.tv_action_times, "x" + item.actionTimes)
        helper.getView<SimpleDraweeView>(R.id.sdv_action_cover).setImageURI(item.coverUrl)
    }
}
