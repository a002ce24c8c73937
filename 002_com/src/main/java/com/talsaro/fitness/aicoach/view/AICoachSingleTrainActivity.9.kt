package com.talsaro.fitness.aicoach.view

import android.content.Context
import android.content.Intent
import android.view.View
import bolts.Task
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract
import com.talsaro.fitness.aicoach.pose.Pose
import com.talsaro.fitness.aicoach.presenter.AICoachSingleBaseTrainPresenter
import com.talsaro.fitness.aicoach.report.AiCoachSingleReport
import com.talsaro.fitness.aicoach.sdk.ModelDownloadListener
import com.talsaro.fitness.aicoach.widget.BDResultUpdateEvent
import com.talsaro.fitness.aicoach.widget.BDVideoResultUpdateEvent
import com.talsaro.fitness.aicoach.widget.GetVideoPathEvent
import com.talsaro.fitness.aicoach.widget.PoseVideoResultUpdateEvent
import com.talsaro.sport.aicoach.R
import com.talsaro.sport.common.YDLog
import com.talsaro.sport.controller.net.Report
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AICoachSingleTrainActivity : AICoachTrainBaseActivity(), AICoachCourseTrainContract.View,
        CountDownView.CountDownListener {

    companion object {

        @JvmStatic
        fun startActivity(context: Context, bean: SingleTrainBean) {
            YDLog.logError("AICoachSingleTrainActivity", bean.toString())
            val intent = Intent(context, AICoachSingleTrainActivity::class.java)
            intent.putExtra("single_train_bean", bean)
            context.startActivity(intent)
        }
    }

    private var mEnterAcTs: Long = 0

    private var mFromNative: Int = 0

    private lateinit var mPresenter: AICoachSingleBaseTrainPresenter

    private var mReportRecognizeBody = false

    private var mSingleTrainBean: SingleTrainBean? = null

    /**
     * Volatile so a read on another thread sees the latest array assigned by the event handler.
     */
    @Volatile
    private var mVideoResult: Array<FloatArray>? = null

    private var mFirstStartTraining = true

    private var mInterceptDialog: AICoachSingleTrainInterceptDialog? = null


    /**
     * One dialog instance is reused; each call replaces its listener, so the buttons act on the
     * mode and isMatch of the latest call. Modes: 0 end or misjudged, 1 time too short, 2
     * interrupted, 3 back from background, 4 confirm ending.
     */
    private fun showInterceptDialog(mode: Int, isMatch: Boolean) {
        YDLog.debegE("AICoachSingleTrainActivity", "showInterceptDialog mode:$mode, isMatch:$isMatch")
        if (mInterceptDialog == null) {
            mInterceptDialog = AICoachSingleTrainInterceptDialog(this)
        }
        val dialog = mInterceptDialog!!
        dialog.setListener(object : OnSingleTrainInterceptDialogListener() {

            override fun onClickNegative() {
                YDLog.logError("AICoachSingleTrainActivity", "showInterceptDialog() onClickNegative")
                mInterceptDialog!!.dismiss()

                when (mode) {
                    0 -> {
                        showLeaveReasonDialog()
                    }

                    // time too short
                    1 -> {
                        YDLog.logError("AICoachSingleTrainActivity", "dialog", "finish",
                                "MODE_TRAIN_TIME_TOO_SHORT")
                        sendSportCompleteMsg(0)

                        reportFinishBiz()

                        finish()

                    }


                    // intercept
                    2 -> {
                        if (!isMatch) {
                            YDLog.logError("AICoachSingleTrainActivity", "dialog", "finish",
                                    "MODE_TRAIN_INTERCEPT")

                            mPresenter.finishSport()

                            reportFinishBiz()
                        }
                    }

                    // back from background
                    3 -> {
                        if (isMatch) {
                            YDLog.logError("AICoachSingleTrainActivity", "dialog", "finish",
                                    "MODE_TRAIN_BACKGROUND")

                            sendSportCompleteMsg(0)
                            reportFinishBiz()

                            finish()
                        } else {
                            // Only a cost time above 10 finishes and reports the record; otherwise
                            // the user is shown mode 1 (time too short) on the same dialog
                            // instead.
                            if (mPresenter.costTime > 10) {
                                mPresenter.finishSport()
                                //提交记录
                                reportFinishBiz()
                            } else {
                                // Re-entering here swaps in a new listener on the dialog just
                                // dismissed, and this branch's mode-3 handling ends.
                                showInterceptDialog(1, isMatch)
                            }
                        }
                    }

                    // In mode 4 the negative button means "no, don't end", so training resumes.
                    4 -> {
                        mPresenter.onDialogResume()
                    }

                }

            }

            override fun onClickPositive() {
                YDLog.logError("AICoachSingleTrainActivity", "showInterceptDialog() onClickPositive")
                mInterceptDialog!!.dismiss()

                when (mode) {
                    0 -> {
                        if (mPresenter.costTime > 10) {
                            mPresenter.finishSport()
                            reportFinishBiz()
                        } else {
                            showTimeToShortDialog()
                        }
                    }

                    1 -> {
                        mPresenter.onDialogResume()
                        setStatusRecognizePose()
                    }

                    2 -> {
                        if (isMatch) {
                            // Marking the next start as the first makes a later pause show mode 2
                            // with isMatch false, offering to continue rather than restart.
                            mFirstStartTraining = true
                            mPresenter.restart()
                            findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).reset()
                            // The coach video is reset and its completion listener cleared so the
                            // old run's completion cannot fire after the restart.
                            findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).setOnCompletionListener(null)
                            if (mPresenter.status == 20) {
                                setStatusTraining()
                            }
                        } else {
                            mPresenter.onDialogResume()
                            if (isCustomTrain()) {
                                mPresenter.status = 15
                            } else {
                                setStatusRecognizePose()
                            }
                        }
                    }

                    3 -> {
                        if (isMatch) {
                            mFirstStartTraining = true
                            mPresenter.restart()
                            findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).reset()
                            findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).setOnCompletionListener(null)
                            if (mPresenter.status == 20) {
                                setStatusTraining()
                            }
                        } else {
                            mPresenter.onDialogResume()

                        }

                    }
                    4 -> {
                        sendSportCompleteMsg(0)
                        reportFinishBiz()

                        finish()
                    }

                }
            }

        })

        // The presenter is paused before the show check, so it pauses even when the activity is
        // finishing and no dialog appears.
        mPresenter.onDialogPause()

        // Neither outside touches nor back can close the dialog; a button must be chosen, so the
        // presenter always gets a matching resume or finish.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        if (!isFinishing) {
            dialog.show()

            mSingleTrainBean?.apply {
                AiCoachSingleReport.eventEndDialog(videoId)
            }

            // Texts are set after show() on the reused instance; every mode sets all three so
            // nothing stale from an earlier mode remains.
            when (mode) {
                0 -> {
                    mInterceptDialog!!.setTitle("训练结束，是否误判？")
                    mInterceptDialog!!.setPositive("结束训练")
                    mInterceptDialog!!.setNegative("误判反馈")

                }

                1 -> {
                    mInterceptDialog!!.setTitle("本次${mPresenter.currentVideoInfo?.videoName}的时间太短了，无法保存。真的不再运动一会吗？")
                    mInterceptDialog!!.setPositive("继续训练")
                    mInterceptDialog!!.setNegative("退出")
                }

                2 -> {
                    mInterceptDialog!!.setTitle(if (isMatch)"训练中断，请重新开始" else "训练中断，是否结束当前训练？")
                    mInterceptDialog!!.setPositive(if (isMatch) "重新开始" else "继续训练")
                    mInterceptDialog!!.setNegative("结束训练")
                }
                3 -> {
                    mInterceptDialog!!.setTitle(if (isMatch)"训练中断，请重新开始" else "训练中断，是否结束当前训练？")
                    mInterceptDialog!!.setPositive(if (isMatch) "重新开始" else "继续训练")
                    mInterceptDialog!!.setNegative("结束训练")
                }
                4 -> {
                    mInterceptDialog?.setTitle("是否结束当前运动？")
                    mInterceptDialog?.setPositive("是")
                    mInterceptDialog?.setNegative("否")
                }
            }
        }
    }

    override fun updateCountDownView(time: Int) {
    }

    override fun resetDialog() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BDResultUpdateEvent) {
        // Reported at most once per activity, when part of the body is first in view; the value is
        // milliseconds since mEnterAcTs. A null mSingleTrainBean throws here.
        if (!mReportRecognizeBody && Pose.isPartBodyInScreen(event.poseResult)) {
            mReportRecognizeBody = true
            Report.reportEventPriority(256, 26,
                    1, mSingleTrainBean!!.videoId, System.currentTimeMillis() - mEnterAcTs, mFromNative)
        }

        // UI updates and status handling run through the bolts UI thread executor; return@call
        // only leaves this block.
        Task.call({
            countDownView?.closeCountDown()

            fl_free_pose?.visibility = if (Pose.isPartBodyInScreen(event.poseResult)) View.GONE else View.VISIBLE

            svv_analysis.updateData(event)

            when (mFrameType) {
                EFrameType.FRAME_EMPTY -> {

                    // A pending relay pause is consumed by the first empty frame, so finishSport
                    // runs once for it.
                    if (isRelayPause) {
                        isRelayPause = false
                        finishSport()
                    }

                    // Once in final scoring, empty frames must not raise the interrupt dialog.
                    if (mPresenter.isInFinalScore()) {
                        return@call
                    }

                    if (mStatus == TrainStatus.PAUSE) {
                        // isMatch is true only after training has already started once, which
                        // turns the dialog into "restart".
                        showInterceptDialog(2, !mFirstStartTraining)
                        return@call
                    }

                    if (mStatus == TrainStatus.BACKGROUND) {
                        // Coming back from background only moves to PAUSE; the next empty frame
                        // then shows the interrupt dialog.
                        mStatus = TrainStatus.PAUSE
                    }
                }
                else -> {
                }
            }
        }, Task.UI_THREAD_EXECUTOR)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetVideoPathEvent) {
        mPresenter.setVideoPath(event.path)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BDVideoResultUpdateEvent) {
        mVideoResult = event.poseResult
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PoseVideoResultUpdateEvent) {
    }


    /**
     * 下载模型过程中的回调
     */
    class MyDownLoadListener(activity: AICoachSingleTrainActivity) : ModelDownloadListener {
        /**
         * Held weakly so a download still running cannot keep a closed activity in memory;
         * callbacks after collection do nothing.
         */
        var mActivity: WeakReference<AICoachSingleTrainActivity>? = null

        init {
            mActivity = WeakReference(activity)
        }

        override fun onStart() {
        }

        override fun onCheckStart() {
        }

        override fun onError() {
            YDLog.logError("AICoachSingleTrainActivity", "下载Acme模型失败")
            val activity = mActivity?.get()
            activity?.apply {
                showAssetErrorDLg()
            }
        }

        override fun onComplete() {
        }
    }
}
