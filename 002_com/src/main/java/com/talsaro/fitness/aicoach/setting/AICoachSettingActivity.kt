/*
 * Collects a video's training settings and starts its training. The caller passes the video and
 * the flags as intent extras. onCreate adds TrainingPatternFragment only when the pattern flag is
 * set. setPattern and setStartButtonText are public, so the chosen difficulty and its label can be
 * set from outside. The start button builds the training's parameters as JSON. It then either
 * opens the verification web page with them appended, or turns them into a SingleTrainBean for the
 * training screen and closes itself.
 */
package com.talsaro.fitness.aicoach.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.presenter.TrainMode
import com.talsaro.fitness.aicoach.view.AICoachSingleTrainActivity
import com.talsaro.fitness.base.module.ModuleHub
import com.talsaro.fitness.base.ui.base.ActivitySportBase
import com.talsaro.gson.GsonUtils
import com.talsaro.sport.aicoach.R
import org.json.JSONObject

/**
 * A video's training settings (from the older preview's goal button): the training pattern to pick
 * (TrainingPatternFragment, when the video offers difficulties), then training in that pattern; while the
 * user's face still has to be verified, the start opens the verification page instead.
 */
class AICoachSettingActivity : ActivitySportBase() {
    /**
     * Null when the intent carried no video; startTraining then does nothing.
     */
    private var videoInfo: AICoachMainInfo.Infos.VideoInfos? = null
    /**
     * The chosen difficulty, sent as the training's "difficulty"; it stays 0 until setPattern is
     * called.
     */
    private var pattern = 0

    companion object {
        private const val KEY_VIDEO_INFO = "video_info"
        private const val KEY_SET_PATTERN = "has_set_pattern"
        private const val KEY_SET_TIME = "has_set_time"
        private const val KEY_FACE_VERIFY = "need_face_verify"
        private const val KEY_AUTH_URL = "auth_page_url"

        @JvmStatic
        fun startActivity(context: Context, videoInfo: AICoachMainInfo.Infos.VideoInfos?, hasSetPattern: Boolean,
                          hasSetTime: Boolean, needFaceVerify: Boolean, authPageUrl: String) {
            context.startActivity(Intent(context, AICoachSettingActivity::class.java)
                .putExtra(KEY_VIDEO_INFO, videoInfo)
                .putExtra(KEY_SET_PATTERN, hasSetPattern)
                .putExtra(KEY_SET_TIME, hasSetTime)
                .putExtra(KEY_FACE_VERIFY, needFaceVerify)
                .putExtra(KEY_AUTH_URL, authPageUrl))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.ai_setting_title)
        setContentView(R.layout.activity_ai_coach_setting)
        videoInfo = intent.getParcelableExtra(KEY_VIDEO_INFO)
        // Starts with the plain label, since no pattern is chosen yet.
        setStartButtonText("")
        // Only callers that set this flag get the pattern picker; other trainings keep difficulty
        // 0.
        if (intent.getBooleanExtra(KEY_SET_PATTERN, false)) {
            val fragment = TrainingPatternFragment()
            fragment.arguments = Bundle().apply { putParcelable(KEY_VIDEO_INFO, videoInfo) }
            // commitNow attaches the fragment at once, so it is in place before onCreate returns.
            supportFragmentManager.beginTransaction().add(R.id.fl_pattern, fragment).commitNow()
        }
        findViewById<View>(R.id.tv_start).setOnClickListener { startTraining() }
    }

    fun setStartButtonText(patternName: String) {
        // An empty name gives the plain start text; any other name is put into the
        // ai_setting_start string.
        findViewById<TextView>(R.id.tv_start).text =
            if (patternName.isEmpty()) getString(R.string.start_training) else getString(R.string.ai_setting_start, patternName)
    }

    fun setPattern(pattern: Int) {
        this.pattern = pattern
    }

    private fun startTraining() {
        val info = videoInfo ?: return
        val param = JSONObject()
        param.put("video_id", info.videoId)
        // match_id, page_type and from_source are fixed at 0, and mode is the unlimited mode's
        // ordinal, so this page always starts a free single training.
        param.put("match_id", 0)
        param.put("page_type", 0)
        param.put("move_type", info.moveType)
        param.put("difficulty", pattern)
        param.put("mode", TrainMode.MODEL_NONE_LIMIT.ordinal)
        param.put("group_run_id", info.groupRunId)
        param.put("from_source", 0)
        // While face verification is pending, the training does not start. The JSON is added to
        // the auth URL as its "param" value, and this screen stays open. The URL needs a query
        // already, because the JSON is added with "&".
        if (intent.getBooleanExtra(KEY_FACE_VERIFY, false)) {
            showToast(getString(R.string.please_face_verify_first))
            ModuleHub.moduleMain()?.toActivityWebDetail(this, intent.getStringExtra(KEY_AUTH_URL) + "&param=" + param)
            return
        }
        // Gson turns the JSON into a SingleTrainBean, so its keys must match that bean's
        // serialized names.
        AICoachSingleTrainActivity.startActivity(this, GsonUtils.getGson().fromJson(param.toString(), SingleTrainBean::class.java))
        // This screen leaves the back stack once training starts.
        finish()
    }
}
