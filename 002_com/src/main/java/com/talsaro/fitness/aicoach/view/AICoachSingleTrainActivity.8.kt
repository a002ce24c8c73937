package com.talsaro.fitness.aicoach.view

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import bolts.Task
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract
import com.talsaro.fitness.aicoach.pose.Pose
import com.talsaro.fitness.aicoach.presenter.AICoachSingleBaseTrainPresenter
import com.talsaro.fitness.aicoach.presenter.LightStatus
import com.talsaro.fitness.aicoach.presenter.TrainMode
import com.talsaro.fitness.aicoach.report.AiCoachSingleReport
import com.talsaro.fitness.aicoach.utils.ScreenUtils
import com.talsaro.fitness.aicoach.widget.SkeletonPointView
import com.talsaro.sport.aicoach.R
import com.talsaro.sport.common.YDLog
import com.talsaro.sport.ui.dialog.YoDoCommonDialog
import com.talsaro.sport.widget.tab.YDMsgView
import com.talsaro.yuebase.imodule.ModuleHub

/**
 * Training screen for a single course. It shows the grade, the timer, the progress bar and the
 * environment warnings, and it forwards dialog choices back to the presenter.
 */
class AICoachSingleTrainActivity : AICoachTrainBaseActivity(),
    AICoachCourseTrainContract.View, CountDownView.CountDownListener {

    private lateinit var mPresenter: AICoachSingleBaseTrainPresenter
    internal var mSingleTrainBean: SingleTrainBean? = null

    private var mComeOnAnimationIsShow = false
    private var mIsNetError = false
    private var mNetErrorDialog: YoDoCommonDialog? = null
    private var mTimeToShortInterceptDialog: AITimeTooShortInterceptDialog? = null

    private var mCanResetProStyle = true

    /**
     * The grade field depends on the mode. A time-limited session uses the right field and a
     * count-limited session uses the left field. Every other mode falls back to the right field.
     */
    fun showGrade(value: Int) {
        if (findViewById<View>(R.id.tv_right_grade_value) != null && !isFinishing) {
            mSingleTrainBean?.let {
                if (it.mode == TrainMode.MODEL_TIME_LIMIT.ordinal) {
                    findViewById<YDMsgView>(R.id.tv_right_grade_value).text = value.toString()
                } else if (it.mode == TrainMode.MODEL_NUM_LIMIT.ordinal) {
                    // Once ten or fewer reps remain, the goal gets gradient highlighting and the
                    // come-on animation. For example, limitNum 30 with value 20 triggers it. This
                    // only happens while the presenter reports status 20.
                    if (it.limitNum - value <= 10) {
                        if (mPresenter.getStatus() == 20) {
                            findViewById<GradientTextView>(R.id.tv_left_grade_value).canGraDient(
                                true
                            )
                            findViewById<GoalShowTextView>(R.id.tv_count_goal).canGraDient(true)
                            showComeonGif()
                        }
                    }
                    findViewById<GradientTextView>(R.id.tv_left_grade_value).text = value.toString()
                } else {
                    findViewById<YDMsgView>(R.id.tv_right_grade_value).text = value.toString()
                }
            }
        }
    }

    /**
     * Passes along whether this is a score or match session so the shared dialog can choose its
     * content.
     */
    override fun showInterceptDialog(modeTrainFinish: Int) {
        YDLog.logError("AICoachSingleTrainActivity", "showInterceptDialog() modeTrainFinish is $modeTrainFinish")
        showInterceptDialog(modeTrainFinish, isScoreOrMatchTrain())
    }


    /**
     * 设置提示信息
     */
    override fun showLightTip(status: LightStatus) {
        if (!isScreenVertical) {
            findViewById<TextView>(R.id.tv_envirnoment_tip).layoutParams.height =
                ScreenUtils.dip2px(this, 80f)
        }
        findViewById<ImageView>(R.id.iv_warn_tip).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_warn_tip).setImageResource(R.mipmap.ic_light_low)
        findViewById<TextView>(R.id.tv_envirnoment_tip).setBackgroundResource(R.color.color_FE3D32)
        findViewById<TextView>(R.id.tv_envirnoment_tip).visibility = View.VISIBLE
        // Only LOW and STRONG set the text. The icon and red background above are applied for
        // every status.
        if (status == LightStatus.LOW) {
            findViewById<TextView>(R.id.tv_envirnoment_tip).text =
                if (isScreenVertical) resources.getString(R.string.ai_light_low) else resources.getString(
                    R.string.ai_light_low_land
                )
        } else if (status == LightStatus.STRONG) {
            findViewById<TextView>(R.id.tv_envirnoment_tip).text =
                if (isScreenVertical) resources.getString(R.string.ai_light_strong) else resources.getString(
                    R.string.ai_light_strong_land
                )
        }
    }


    /**
     * 显示网络错误
     */
    fun showNetErrorDLg() {
        if (this.isFinishing) return
        mIsNetError = true
        // The dialog is built once and reused, so repeated network errors never stack new
        // instances.
        if (mNetErrorDialog == null) {
            mNetErrorDialog = YoDoCommonDialog.Builder(this)
                .setTitle("加载失败")
                .setContent("当前网络情况不佳，请在网络良好的情况下重新尝试")
                .setPositiveText("知道了")
                .setOnPositiveClickListener { view ->
                    finish()
                }.create()
        }
        // It is skipped while another dialog is showing. Otherwise the show is posted to the UI
        // thread, because this method may be called from a background task.
        if (dlgShowing == false) {
            Task.call({
                mNetErrorDialog?.show(supportFragmentManager, "TAG_NET_ERROR_DLG")
            }, Task.UI_THREAD_EXECUTOR)
        }
    }


    /**
     * 显示频繁的手机晃动错误
     */

    override fun showShakeTip() {
        if (!isScreenVertical) {
            findViewById<TextView>(R.id.tv_envirnoment_tip).layoutParams.height =
                ScreenUtils.dip2px(this, 80f)
        }
        findViewById<ImageView>(R.id.iv_warn_tip).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_warn_tip).setImageResource(R.mipmap.ic_device_shake)
        findViewById<TextView>(R.id.tv_envirnoment_tip).setBackgroundResource(R.color.color_FE3D32)
        findViewById<TextView>(R.id.tv_envirnoment_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_envirnoment_tip).text =
            if (isScreenVertical) resources.getString(R.string.ai_shake_strong) else resources.getString(
                R.string.ai_shake_strong_land
            )
        findViewById<TextView>(R.id.tv_envirnoment_tip).setTextColor(resources.getColor(R.color.white))
    }

    fun showTimeToShortDialog() {
        if (mTimeToShortInterceptDialog == null) {
            mTimeToShortInterceptDialog = AITimeTooShortInterceptDialog(this)
        }
        // The listener is replaced on every call, so each callback sees the current activity
        // state.
        mTimeToShortInterceptDialog!!.setListener(object : OnTimeTooShortListener {
            override fun onClickNegative() {
                mTimeToShortInterceptDialog!!.dismiss()
                YDLog.logError(
                    "AICoachSingleTrainActivity",
                    "dialog",
                    "finish",
                    "MODE_TRAIN_TIME_TOO_SHORT"
                )
                // Leaving from here reports the sport as complete with 0 calories.
                sendSportCompleteMsg(0)
                reportFinishBiz()
                finish()
            }

            override fun onClickPositive() {
                mTimeToShortInterceptDialog!!.dismiss()
                // Resumes the presenter that was paused below, then returns to pose recognition.
                mPresenter.onDialogResume()
                setStatusRecognizePose()
            }
        })
        // Training is paused before the dialog appears, so no reps or time accrue while it is up.
        mPresenter.onDialogPause()
        // The dialog cannot be dismissed by touching outside or pressing back. The user must pick
        // continue or quit, so the pause above is always matched by a resume or a finish.
        mTimeToShortInterceptDialog!!.setCanceledOnTouchOutside(false)
        mTimeToShortInterceptDialog!!.setCancelable(false)

        if (!isFinishing) {
            mTimeToShortInterceptDialog!!.show()
            mSingleTrainBean?.videoId?.let { AiCoachSingleReport.eventEndDialog(it) }
            mTimeToShortInterceptDialog!!.setTitle("训练时间过短无法生成记录\n加油坚持一下吧!")
            mTimeToShortInterceptDialog!!.setPositive("继续训练")
            mTimeToShortInterceptDialog!!.setNegative("退出")
        }
    }


    override fun showWarnTip(tip: String) {
        findViewById<TextView>(R.id.tv_envirnoment_tip)?.let {
            // An empty tip clears the warning only when it is one of the device-stand prompts.
            // Light and shake warnings stay visible.
            if (TextUtils.isEmpty(tip)) {
                if (it.text == it.resources.getString(R.string.ai_device_vertical_stand) || it.text == it.resources.getString(
                        R.string.ai_device_land_stand
                    )
                ) {
                    it.visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_warn_tip)?.visibility = View.GONE
                }
                return
            }

            if (isScreenVertical == false) {
                findViewById<TextView>(R.id.tv_envirnoment_tip).layoutParams.height =
                    ScreenUtils.dip2px(this, 80f)
            }
            it.setBackgroundResource(R.color.color_FE3D32)
            it.visibility = View.VISIBLE
            it.text = tip
            it.setTextColor(it.resources.getColor(R.color.white))
        }
    }


    fun toLalaCaoResultPage(url: String, calories: Int) {
        // Completion is reported before leaving. The activity finishes even if the main module is
        // unavailable and no page opens.
        sendSportCompleteMsg(calories)
        ModuleHub.moduleMain()?.toActivityWebDetail(this, url)
        finish()
    }

    /**
     * Formats seconds as mm:ss, padding minutes only below 10. For example, 125 gives "02:05", 605
     * gives "10:05" and 3600 gives "60:00".
     */
    fun updateAllSportTime(second:Long,textView:TextView){
        if (second / 60 < 10) {
            if (second % 60 < 10) {
                textView.text = "0" + second / 60 + ":0" + second % 60
            } else {
                textView.text = "0" + second / 60 + ":" + second % 60
            }
        } else {
            if (second % 60 < 10) {
                textView.text = "${second / 60}:0${second % 60}"
            } else {
                textView.text = "${second / 60}:${second % 60}"
            }
        }
    }

    override fun updateFailLineId(failLineId: List<Pose.LineId>?) {
        findViewById<SkeletonPointView>(R.id.skeleton_point_view).setFailLineId(failLineId)
    }

    override fun updateGrade(value: String, unit: String) {
        YDLog.logError("AICoachSingleTrainActivity", "updateGrade() $value $unit")
        when {
            // matchRules 0 expects an integer string, because parseInt throws on anything else.
            // currentVideoInfo must be non-null throughout this block.
            mPresenter.currentVideoInfo!!.matchRules == 0 -> {
                showGrade(Integer.parseInt(value))
            }
            mPresenter.currentVideoInfo!!.mode != TrainMode.MODEL_TIME_LIMIT.ordinal && mPresenter.currentVideoInfo!!.matchRules == 2 -> {
                // Values longer than 5 characters shrink to 34sp so they fit the left field. The
                // early return keeps showEffect from running twice.
                if (value.length > 5) {
                    findViewById<GradientTextView>(R.id.tv_left_grade_value).setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 34f
                    )
                }
                findViewById<GradientTextView>(R.id.tv_left_grade_value).text = value
                showEffect(value)
                return
            }
            mPresenter.currentVideoInfo!!.matchRules == 1 -> {
                findViewById<YDMsgView>(R.id.tv_right_grade_value).text = value
            }
            mPresenter.currentVideoInfo!!.matchRules == 4 -> {
                findViewById<YDMsgView>(R.id.tv_right_grade_value).text = value
            }
            mPresenter.currentVideoInfo!!.matchRules == 5 -> {
                findViewById<YDMsgView>(R.id.tv_right_grade_value).text = value
            }
        }
        showEffect(value)
    }

    @SuppressLint("SetTextI18n")
    override fun updateHighestRecord(value: String, unit: String) {
        // Values longer than 6 characters shrink to 28sp to fit.
        if (value.length > 6) {
            findViewById<TextView>(R.id.tv_highest_record).setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        }
        findViewById<TextView>(R.id.tv_highest_record).text = value
    }

    override fun updateProgress(progress: Int) {
        // Progress is expressed out of a maximum of 100.
        findViewById<NewProgressbar>(R.id.top_progress_bar).setProgress(progress, 100)
    }

    override fun updateProgressTime(second: Int) {
        // 十秒起进度条变色动效
        if (mSingleTrainBean?.let { it != null } == true) {
            // The last 1 to 10 seconds switch on the stroke views, the orange gradient and the
            // animation. Zero is excluded, so the final tick does not re-trigger the effect.
            if (second <= 10 && second != 0) {
                mCanResetProStyle = true
                findViewById<YDMsgView>(R.id.tv_stroker_one).visibility = View.VISIBLE
                findViewById<YDMsgView>(R.id.tv_stroker_two).visibility = View.VISIBLE
                findViewById<NewProgressbar>(R.id.top_progress_bar)
                    .setGradientColor(R.color.color_AD11D5_40, R.color.color_FF8613)
                showComeonGif()
            } else if (mPresenter?.currentVideoInfo?.let { it?.matchRules == 1 } == true && mCanResetProStyle == true) {
                findViewById<YDMsgView>(R.id.tv_stroker_one).visibility = View.GONE
                findViewById<YDMsgView>(R.id.tv_stroker_two).visibility = View.GONE
                findViewById<NewProgressbar>(R.id.top_progress_bar).resetGradientColor()
                mComeOnAnimationIsShow = false
                mCanResetProStyle = false
            }

            // Same mm:ss format as updateAllSportTime, written into the left field.
            if(second/60<10){
                if(second%60<10){
                    findViewById<GradientTextView>(R.id.tv_left_grade_value).text = "0" + (second / 60) + ":0" + (second % 60)
                }else{
                    findViewById<GradientTextView>(R.id.tv_left_grade_value).text = "0" + (second / 60) + ":" + (second % 60)
                }
            }else{
                if(second%60<10){
                    findViewById<GradientTextView>(R.id.tv_left_grade_value).text = "${second / 60}:0${second % 60}"
                }else{
                    findViewById<GradientTextView>(R.id.tv_left_grade_value).text = "${second / 60}:${second % 60}"
                }
            }
        }
    }

    override fun updateSportTime(second: Long) {
        mSingleTrainBean?.let {
            // The left field shows elapsed time only when the mode is neither time- nor
            // count-limited and matchRules is 0. Otherwise the time goes to the right field.
            if (it.mode != TrainMode.MODEL_TIME_LIMIT.ordinal && it.mode != TrainMode.MODEL_NUM_LIMIT.ordinal && mPresenter.currentVideoInfo!!.matchRules == 0) {
                updateAllSportTime(second, findViewById<GradientTextView>(R.id.tv_left_grade_value))
            } else {
                updateAllSportTime(second, findViewById<YDMsgView>(R.id.tv_right_grade_value))
            }
        }
    }
}
