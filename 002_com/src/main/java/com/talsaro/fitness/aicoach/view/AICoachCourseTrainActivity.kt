package com.talsaro.fitness.aicoach.view

import android.content.Context
import android.content.Intent
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo.Infos.VideoInfos
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail
import com.talsaro.fitness.aicoach.bean.CourseResultBean
import com.talsaro.fitness.aicoach.bean.CourseTrainBean
import com.talsaro.fitness.aicoach.bean.ReportCourseResult
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.model.TrainingModel
import com.talsaro.fitness.aicoach.net.AICoachNetWork
import com.talsaro.fitness.aicoach.yjs.Consumer
import com.talsaro.gson.GsonUtils
import com.talsaro.yuebase.ui.widget.ToastUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * The coach's course: its videos (getCourseInfo's list) trained in order, each as the single training trains
 * one (its screen, presenter, detector, licence check, count-down) with the video's goal (limit_num, limit_time).
 * One screen trains one video and hands the actions' results so far on to the next video's screen; the last
 * posts the course (reportAICoachCourseInfo) and shows the answer on the result screen.
 */
open class AICoachCourseTrainActivity : AICoachSingleTrainActivity() {
    companion object {
        private const val COURSE_TRAIN_BEAN = "course_train_bean"
        private const val ACTION_INDEX = "action_index"
        private const val ACTION_RESULTS = "action_results"

        @JvmStatic
        fun startActivity(context: Context, bean: CourseTrainBean) = start(context, AICoachCourseTrainActivity::class.java, bean)

        fun start(context: Context, screen: Class<*>, bean: CourseTrainBean) =
            context.startActivity(Intent(context, screen).putExtra(COURSE_TRAIN_BEAN, bean))
    }

    protected val courseId get() = (intent.getSerializableExtra(COURSE_TRAIN_BEAN) as CourseTrainBean).courseId
    protected var courseName: String? = null
    private var mVideoCount = 0
    private var mVideo: VideoInfos? = null

    /** The result screen's course kind: 0 a course, 1 a dance. */
    protected open val courseKind = 0

    override fun loadTrainBean() =
        TrainingModel.getInstance().getCourseInfo(courseId, listener { it.courseName to it.videoInfoList })

    /** Takes the course's name and videos from its info and trains this screen's video; a failed load ends it. */
    protected fun <T> listener(videos: (T) -> Pair<String?, List<VideoInfos>?>) = object : TrainingModel.OnNetListener<T> {
        override fun onSuccess(data: T) {
            if (isFinishing) return
            val (name, list) = videos(data)
            courseName = name
            mVideoCount = list?.size ?: 0
            mVideo = list?.getOrNull(intent.getIntExtra(ACTION_INDEX, 0))
            startTrain(mVideo?.let {
                GsonUtils.fromJson(JSONObject().put("video_id", it.videoId).put("move_type", it.moveType)
                    .put("limit_num", it.limitNum).put("limit_time", it.limitTime).toString(), SingleTrainBean::class.java)
            })
        }

        override fun onFail(errMsg: String?) {
            showToast(errMsg)
            finish()
        }
    }

    /** This screen's video is done (the presenter's upload): on to the next video's screen, or the course posted. */
    fun actionFinished(result: CourseResultBean, aiModel: Int) = runOnUiThread {
        result.video_id = mVideo!!.videoId
        result.video_name = mVideo!!.videoName
        val results = intent.getParcelableArrayListExtra<CourseResultBean>(ACTION_RESULTS) ?: ArrayList()
        results.add(result)
        val next = intent.getIntExtra(ACTION_INDEX, 0) + 1
        if (next < mVideoCount) {
            startActivity(Intent(this, javaClass).putExtras(intent).putExtra(ACTION_INDEX, next)
                .putParcelableArrayListExtra(ACTION_RESULTS, results))
            finish()
            return@runOnUiThread
        }
        report(results[0].start_ts, JSONArray(GsonUtils.toJson(results)), aiModel, { showResult(it, results) }, {
            ToastUtil.showToast(this, "网络异常，暂时无法上传数据，请稍后重试")
            reportResult(null, false)
        })
    }

    /** Posts the course with its actions' results. */
    protected open fun report(start: Long, actions: JSONArray, aiModel: Int, done: Consumer<ReportCourseResult>, fail: Consumer<String>) =
        AICoachNetWork(this).reportAICoachCourseInfo(done, fail, courseId, courseName, start, actions, aiModel)

    /** The server's answer as the result screen reads a course's record. */
    private fun showResult(answer: ReportCourseResult, results: List<CourseResultBean>) {
        val detail = AICoachRecordDetail()
        detail.courseKind = courseKind
        detail.courseActionCnt = results.size
        detail.courseResultBeanList = answer.courseResult ?: results
        detail.videoId = courseId
        detail.videoName = courseName
        detail.startTs = results[0].start_ts
        detail.costTime = results.sumOf { it.cost_time }.toInt()
        detail.natureTime = results.sumOf { it.nature_time }.toInt()
        detail.score = answer.score ?: 0f
        detail.recordId = answer.record_id ?: 0
        detail.calories = answer.calories?.toInt() ?: 0
        detail.sportCnt = answer.total_cnt ?: 0
        detail.isNewRecord = if (answer.is_new_record == true) 1 else 0
        reportResult(detail, true)
    }
}
