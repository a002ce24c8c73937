/*
 * Counts bounces for a training driven by object boxes rather than a skeleton. processData runs
 * the detector on each frame and draws the boxes on the UI thread. It keeps the most probable box
 * with ballLabel and passes it to recognize in status 15 or to count in status 20. startRecordTime
 * drives a one-second TimeRecorder that adds to mSeconds only while the training is not paused.
 * The count or time limit ends the training through timeOver, and saveReportData copies mCount,
 * mSeconds and the bounce times into the report.
 */
package com.talsaro.fitness.aicoach.presenter

import android.content.Context
import android.graphics.Bitmap
import bolts.Task
import com.talsaro.fitness.aicoach.bean.AICoachConfig
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract
import com.talsaro.fitness.aicoach.customtrain.Box
import com.talsaro.fitness.aicoach.customtrain.CustomTrainDetect
import com.talsaro.fitness.aicoach.media.AICoachTrainVoice
import com.talsaro.fitness.aicoach.pose.Pose
import org.json.JSONArray

/**
 * The ball trainings counted by the custom detector instead of the skeleton: bouncing a table-tennis ball on the
 * bat (video 36). Each frame's objects are drawn over the camera; in status 15 the ball held in view for a
 * second is recognised (count-down, then training); in status 20 each bounce, the ball turning from falling to
 * rising by at least a tenth of the frame, counts one. The time or count limit, or the ball gone for 5 s, ends
 * the training.
 */
open class AICoachSinglePingPongTrainPresenter(mContext: Context, mView: AICoachCourseTrainContract.View) :
    AICoachSingleBaseTrainPresenter(mContext, mView) {

    /** The detector's label of the object counted. */
    protected open val ballLabel = "ball"

    private val mTrainTime = TimeRecorder()
    /**
     * Time of the first frame in the current unbroken run of frames with a ball during
     * recognition, or -1 when there is none. Entering status 15 and any frame without a ball reset
     * it.
     */
    private var mSeenSince = -1L
    private var mRecognized = false
    /**
     * Start of the current stretch without a ball while counting, or -1 while the ball is in view.
     */
    private var mLostSince = -1L
    private var mCount = 0
    private var mSeconds = 0L
    private var mStartTs = 0L
    /**
     * mLastY and mTopY are box y values, and -1 means not yet set. The code treats a larger y as
     * lower, so a rising y means the ball is falling.
     */
    private var mLastY = -1f
    private var mTopY = -1f
    private var mFalling = false
    private val mBounceTimes = JSONArray()

    override fun setStatus(status: Int) {
        trainStatus = status
        when (status) {
            // Status 20 starts the clock, but startRecordTime returns early once mStartTs is set,
            // so the clock starts only once per presenter.
            10 -> mTipVoice.play(AICoachTrainVoice.PLAVE_PHONE, 0, 20000, true, null)
            15 -> mSeenSince = -1
            20 -> startRecordTime()
        }
        mView.setTrainingStatus(status)
    }

    override fun setConfigInfo(groupId: Int, data: AICoachConfig.Infos) {
        configInfo2 = data
    }

    override fun processData(bitmap: Bitmap?) {
        val boxes = CustomTrainDetect.detect(bitmap)
        Task.call({ mView.drawCustomModel(boxes) }, Task.UI_THREAD_EXECUTOR)
        // Null when the frame has no box with this label. Both handlers read null as the ball
        // being out of view.
        val ball = boxes.filter { it.label == ballLabel }.maxByOrNull { it.prob }
        val now = System.currentTimeMillis()
        when {
            status == 15 -> recognize(ball, now)
            // Frames are skipped while the training is paused, so the bounce state stays as it
            // was.
            status == 20 && !isPaused && !isDialogPaused && bitmap != null -> count(ball, bitmap.height, now)
        }
    }

    private fun recognize(ball: Box?, now: Long) {
        if (mRecognized) {
            return
        }
        if (ball == null) {
            mSeenSince = -1
        } else if (mSeenSince < 0) {
            mSeenSince = now
        } else if (now - mSeenSince >= 1000) {
            mRecognized = true
            recognizeSuc(0)
        }
    }

    private fun count(ball: Box?, frameHeight: Int, now: Long) {
        if (ball == null) {
            if (mLostSince < 0) {
                mLostSince = now
            } else if (now - mLostSince >= 5000) {
                mLostSince = -1
                // Resetting to -1 means the end is requested once per 5 s gap, not again on every
                // later empty frame.
                Task.call({ normalOver() }, Task.UI_THREAD_EXECUTOR)
            }
            return
        }
        mLostSince = -1
        // The box's vertical centre; for example, y0 200 and y1 240 give 220.
        val y = (ball.y0 + ball.y1) / 2
        if (mLastY >= 0) {
            // A larger y than in the last frame marks the ball as falling. An equal y leaves the
            // direction as it was.
            if (y > mLastY) {
                mFalling = true
            } else if (y < mLastY && mFalling) {
                mFalling = false
                // mLastY is the lowest point just reached and mTopY the apex before the fall. A
                // bounce counts only if the fall was at least a tenth of the frame height. With a
                // 720-pixel frame that is 72: an apex at 300 and a bottom at 380 counts, a bottom
                // at 360 does not. The first turn counts whenever mTopY is still unset.
                if (mTopY < 0 || mLastY - mTopY >= frameHeight / 10f) {
                    mCount++
                    mBounceTimes.put(now - mStartTs)
                    Task.call({ mView.updateGrade(mCount.toString(), "个") }, Task.UI_THREAD_EXECUTOR)
                    // limitNum in 1..mCount is true only when a positive count limit is set and
                    // reached, so a limit of 0 never ends the training here.
                    if (videoInfo2.limitNum in 1..mCount) {
                        Task.call({ timeOver() }, Task.UI_THREAD_EXECUTOR)
                    }
                }
                // The top restarts at the bottom just reached. The check below then follows the
                // ball upward while it rises, which leaves the apex in mTopY when the next fall
                // begins.
                mTopY = mLastY
            }
            if (!mFalling && (mTopY < 0 || y < mTopY)) {
                mTopY = y
            }
        }
        mLastY = y
    }

    override fun recognizeSuc(reRecognize: Int) {
        Task.call({ mView.showCountDownView(1) }, Task.UI_THREAD_EXECUTOR)
    }

    override fun startRecordTime() {
        if (mStartTs != 0L) {
            return
        }
        mStartTs = System.currentTimeMillis()
        val limit = videoInfo2.limitTime
        // Without a time limit the recorder runs for 24 hours, so it still ticks every second. A
        // limitTime of 60 gives 60000 ms.
        mTrainTime.maxTime = (if (limit > 0) limit else 24 * 3600) * 1000L
        mTrainTime.startTask(object : OnCompleteListener {
            override fun onUpdateTime(leftTime: Long) {
                // A paused tick adds nothing to mSeconds, although the recorder's own time left
                // keeps running down.
                if (isPaused || isDialogPaused) {
                    return
                }
                mSeconds++
                updateCostTime(mSeconds)
                // The training ends when mSeconds reaches the limit, not when the recorder
                // completes, because paused seconds are not counted.
                if (limit > 0 && mSeconds >= limit) {
                    timeOver()
                }
            }

            override fun onComplete() {
            }
        })
    }

    override fun updateCostTime(costTime: Long) {
        val limit = videoInfo2.limitTime
        if (limit > 0) {
            // Progress is the percent of the limit used, plus the seconds left. For example, 15 s
            // of a 60 s limit gives 25 and 45.
            mView.updateProgress((costTime * 100 / limit).toInt())
            mView.updateProgressTime((limit - costTime).toInt())
        } else {
            mView.updateSportTime(costTime)
        }
    }

    override fun normalOver() {
        // Fewer than 10 counted seconds give dialog type 1; longer trainings give type 0.
        if (getCostTime() < 10) {
            mView.showInterceptDialog(1)
        } else {
            mView.showInterceptDialog(0)
        }
    }

    override fun timeOver() {
        finishSport()
    }

    override fun saveReportData() {
        // The bounce count serves as grade, score and action count alike.
        reportData.gradle = mCount.toFloat()
        reportData.score = mCount.toFloat()
        reportData.action_times = mCount
        reportData.cost_time = mSeconds
        reportData.nature_time = mSeconds
        reportData.aim_value = videoInfo2.limitTime.toLong()
        reportData.video_id = videoInfo2.videoId
        reportData.start_ts = mStartTs / 1000
        // The detail is a JSON array holding each counted bounce's milliseconds since mStartTs.
        reportData.resultDetailData = mBounceTimes.toString()
    }

    override fun onActivityDestroy() {
        super.onActivityDestroy()
        // Cancelling stops the one-second ticks from calling into the view after destruction.
        mTrainTime.cancelTask()
    }

    override fun getCostTime(): Int = mSeconds.toInt()

    override fun getGrade(): Int = mCount

    override fun getLimitNum(): Int = videoInfo2.limitNum

    override fun useKnnSum(): Boolean = false

    override fun checkAngleSuccessed(): Boolean = false

    override fun checkNeedSwitchScreen(): Boolean = false

    override fun needReStartCheckAngle(): Boolean = false

    override fun reStartCheckAngle() {
    }

    override fun getSwitchScreenVoicePath(): String = ""

    override fun updateFailLineId(failLineId: List<Pose.LineId>?) {
    }
}
