package com.talsaro.fitness.aicoach.view

import android.content.Context
import com.talsaro.fitness.aicoach.bean.CourseTrainBean
import com.talsaro.fitness.aicoach.bean.ReportCourseResult
import com.talsaro.fitness.aicoach.model.TrainingModel
import com.talsaro.fitness.aicoach.net.AICoachNetWork
import com.talsaro.fitness.aicoach.yjs.Consumer
import org.json.JSONArray

/**
 * The coach's dance: the videos of its beats (getDanceInfo), beat by beat, trained as a course's are, posted with
 * reportAICoachDanceInfo and shown as a dance (course kind 1: its score).
 */
class AICoachDanceTeachingActivity : AICoachCourseTrainActivity() {
    companion object {
        @JvmStatic
        fun startActivity(context: Context, bean: CourseTrainBean) =
            AICoachCourseTrainActivity.start(context, AICoachDanceTeachingActivity::class.java, bean)
    }

    override val courseKind = 1

    override fun loadTrainBean() = TrainingModel.getInstance().getDanceInfo(courseId,
        listener { dance -> dance.courseName to dance.beatInfoList?.flatMap { it.getVideoInfoList().orEmpty() } })

    override fun report(start: Long, actions: JSONArray, aiModel: Int, done: Consumer<ReportCourseResult>, fail: Consumer<String>) =
        AICoachNetWork(this).reportAICoachDanceInfo(done, fail, courseId, courseName, start, actions)
}
