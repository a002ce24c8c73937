package com.talsaro.fitness.aicoach.view

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import bolts.Task

import com.litesuits.common.utils.HandlerUtil
import com.talsaro.effectsdk.video.VideoGLSurfaceView2
import com.talsaro.fitness.aicoach.AICoachNewResultActivity
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract
import com.talsaro.fitness.aicoach.presenter.AICoachSingleBaseTrainPresenter
import com.talsaro.fitness.aicoach.presenter.AICoachSingleNormalTrainPresenter
import com.talsaro.fitness.aicoach.presenter.TimeRecorder
import com.talsaro.fitness.aicoach.report.AiCoachSingleReport
import com.talsaro.fitness.aicoach.report.AiSingleFlowPathReport
import com.talsaro.fitness.aicoach.sdk.AiCoachModelConfig
import com.talsaro.fitness.aicoach.utilsBD.OrientationSensor
import com.talsaro.fitness.aicoach.widget.CourseGravityConfirmView
import com.talsaro.fitness.aicoach.widget.LeaveReasonDialog
import com.talsaro.fitness.aicoach.widget.PoseResultUpdateEvent
import com.talsaro.sport.aicoach.BuildConfig
import com.talsaro.sport.aicoach.R
import com.talsaro.sport.common.YDLog
import com.talsaro.sport.controller.net.Report
import com.talsaro.sport.ui.dialog.YoDoCommonDialog
import com.talsaro.sport.widget.tab.YDMsgView
import com.talsaro.yuebase.imodule.ModuleHub
import com.talsaro.yuebase.ui.widget.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pl.droidsonroids.gif.GifImageView

class AICoachSingleTrainActivity : AICoachTrainBaseActivity(), AICoachCourseTrainContract.View,
        CountDownView.CountDownListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        YDLog.logError(TAG, "onCreate()")
        EventBus.getDefault().post("CREATE_ACTIVITY_AICoachSingleTrainActivity")
        mSingleTrainBean = intent.getParcelableExtra("single_train_bean")
        // Returns before setContentView, so onDestroy can run with no layout; that is why its view
        // lookups use safe calls.
        if (mSingleTrainBean == null) {
            finish()
            YDLog.logError(TAG, "finish because mSingleTrainBean is null")
            return
        }
        YDLog.logError(TAG, mSingleTrainBean!!.toString())
        requestedOrientation = if (isScreenVertical()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_ai_coach_single_train)
        bindView()
        init()
        initVideoView()
        OrientationSensor.start(this);
        // Marks the session as not a plain entry (1) if it has a group run, a match, or a non-zero
        // fromSource; only a zero fromSource with neither id set gives 0. The value goes into both
        // priority reports.
        mFromNative = if (mSingleTrainBean!!.groupRunId > 0) {
            1
        } else {
            if (mSingleTrainBean!!.matchId > 0) {
                1
            } else {
                if (mSingleTrainBean!!.fromSource == 0) 0 else 1
            }
        }

        Report.reportEventPriority(256, 25, 1
                , mSingleTrainBean!!.videoId, mFromNative)
        // Start point for the time-to-first-recognition report sent when status 20 is first
        // reached.
        mEnterAcTs = System.currentTimeMillis()
        EventBus.getDefault().register(this)
        AiSingleFlowPathReport.eventEnterPage(mSingleTrainBean!!.videoId)

        if (isFromQrEnter() && mPresenter is AICoachSingleNormalTrainPresenter) {
            (mPresenter as AICoachSingleNormalTrainPresenter).bindTkbAccount()
            (mPresenter as AICoachSingleNormalTrainPresenter).let {
                it.startMtqqConnect(mSingleTrainBean!!.videoId);
            }
        }

        ModuleHub.moduleCoach().retryUploadRecord()
    }

    override fun onDestroy() {
        super.onDestroy()

        YDLog.logError(TAG, "onDestroy()")
        mTimeRecorder.cancelTask()
        // Dismisses every dialog still attached so none outlives the destroyed window.
        mInterceptDialog?.dismiss()
        mTimeToShortInterceptDialog?.dismiss()
        mLeaveReasonDialog?.dismiss()
        mNetErrorDialog?.dismiss()
        mAssetErrorDialog?.dismiss()
        ToastUtil.release()
        // Null-safe because the layout may never have been set when the bean was missing.
        findViewById<ScalableVideoViewAsyn>(R.id.svv_coach)?.release()
        findViewById<VideoGLSurfaceView2>(R.id.video_view)?.release();
        OrientationSensor.stop();

        AiCoachModelConfig.getInstance().release()
        EventBus.getDefault().unregister(this)
    }



    override fun onDialogPause() {
        YDLog.logError(TAG, "onDialogPause()")
        findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).pause()
        findViewById<VideoGLSurfaceView2>(R.id.video_view)?.pause();
        findViewById<CourseGravityConfirmView>(R.id.gravity_confirm_view).onPause()
    }

    override fun onDialogResume() {
        YDLog.logError(TAG, "onDialogResume()")
        findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).start()
        findViewById<CourseGravityConfirmView>(R.id.gravity_confirm_view).onResume()
        findViewById<VideoGLSurfaceView2>(R.id.video_view)?.continuePlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PoseResultUpdateEvent) {
        // Debug-only overlay: in release builds this returns at once and draws nothing. It also
        // does nothing when the presenter is not the normal-train type or has no key point yet.
        Task.call( {
            if (!BuildConfig.DEBUG) {
                return@call
            }

            val keyPoint = (mPresenter as? AICoachSingleNormalTrainPresenter?)?.getCurrentKeyPoint()
            if (keyPoint == null) {
                return@call
            }

            findViewById<AICoachKeyPointConfidenceView>(R.id.kpcv_confidence_show).setData(keyPoint.pos);

            val nowPose = event.poseScore
            if (nowPose != null) {
                findViewById<AiCoachScoringHistoryView>(R.id.ashv_score_history).addRealTimeScore(nowPose)
            }



        }, Task.UI_THREAD_EXECUTOR)
    }

    @SuppressLint("SetTextI18n")
    override fun onKNNCountUpdate(value: Int, confidence: Float) {
        (mPresenter as? AICoachSingleNormalTrainPresenter?)?.publishTrainingMsg(value);
        showGrade(value);
        showEffect(value.toString())
    }

    override fun reportResult(reportCourseResult: AICoachRecordDetail?, isSuc: Boolean) {
        if (isSuc) {
            YDLog.logError(TAG, "reportResult success")
            // On success the record is treated as non-null and its calories are sent. On failure,
            // zero calories are sent and no result screen opens.
            sendSportCompleteMsg(reportCourseResult!!.calories)
            AICoachNewResultActivity.open(this, reportCourseResult)
            finish()
        } else {
            sendSportCompleteMsg(0)
            YDLog.logError(TAG, "reportResult fail")
            finish()
        }
    }

    override fun onStop() {
        super.onStop()

        YDLog.logError(TAG, "onStop()")
        // Must run before the visibility check below, so that this intercept dialog counts as
        // showing when the presenter's background flag is set.
        showInterceptDialog(3, isScoreOrMatchTrain())


        // True if any of the three interruption dialogs is on screen after stopping.
        val isInBackground = (mInterceptDialog?.isShowing() == true) || mLeaveReasonDialog?.isShowing() == true ||
                mTimeToShortInterceptDialog?.isShowing() == true

        mPresenter.mIsDialogInBackground = isInBackground
    }

    private val mTimeRecorder = TimeRecorder()

    private lateinit var mPresenter: AICoachSingleBaseTrainPresenter
    private var mAssetErrorDialog: YoDoCommonDialog? = null
    private var mLeaveReasonDialog: LeaveReasonDialog? = null
    private var mTimeToShortInterceptDialog: AITimeTooShortInterceptDialog? = null
    private var mInterceptDialog: AICoachSingleTrainInterceptDialog? = null
    private var aiChallegeFailDialog: AiChallegeFailDialog? = null
    private var mNetErrorDialog: YoDoCommonDialog? = null

    internal var mSingleTrainBean: SingleTrainBean? = null
    private var mCountDownType: Int = 1

    override fun setTrainingStatus(status: Int) {
        YDLog.logError(TAG, "setTrainingStatus() status is $status")

        // Status codes: 5 permission, 10 gravity check, 15 pose, 16 gesture, 20 training. Any
        // other value is only logged.
        when (status) {
            5 -> setStatusCheckPermission()
            10 -> {
                setStatusCheckGravity()
                if (null != mSingleTrainBean) {
                    AiCoachSingleReport.eventPageShow(mSingleTrainBean!!.videoId, 1)
                }
            }
            15 -> {
                setStatusRecognizePose()
                if (null != mSingleTrainBean) {
                    AiCoachSingleReport.eventPageShow(mSingleTrainBean!!.videoId, 2)
                }
            }
            16 -> {
                setStatusRecognizeGesture()
                if (null != mSingleTrainBean) {
                    AiCoachSingleReport.eventPageShow(mSingleTrainBean!!.videoId, 3)
                }
            }
            20 -> {
                // The flag limits the recognition-success report to once per activity instance,
                // even if training status is set again.
                if (!mReportRecognizeSucc) {
                    mReportRecognizeSucc = true
                    Report.reportEventPriority(256, 27, 1
                            , mSingleTrainBean!!.videoId, System.currentTimeMillis() - mEnterAcTs, mFromNative)
                }
                setStatusTraining()
            }

        }
    }

    private var mReportRecognizeSucc = false
    private var mFromNative = 0
    private var mEnterAcTs : Long = 0

    /*展示正确运动方向动画图*/
    fun setGestureCountDownStatus() {
        findViewById<GifImageView>(R.id.giv_gesture).setImageResource(R.mipmap.bg_gesture_right)
        findViewById<GifImageView>(R.id.giv_gesture).visibility = View.VISIBLE
    }

    fun showAssetErrorDLg() {
        if (isFinishing()) {
            return
        }
        // Built once and reused on later calls.
        if (mAssetErrorDialog == null) {
            mAssetErrorDialog = YoDoCommonDialog.Builder(this)
                    .setTitle("加载失败")
                    .setContent("当前课程资源加载失败，请退出重新尝试")
                    .setPositiveText("知道了")
                    .setOnPositiveClickListener(View.OnClickListener {
                        finish()
                    })
                    .create()
        }
        // Not shown while another dialog is up.
        if (getDlgShowing()) {
            return
        }
        // Shows the dialog and pauses the presenter on the UI thread, whatever thread called this.
        Task.call({
            mAssetErrorDialog!!.show()
            mPresenter.onDialogPause()
        }, Task.UI_THREAD_EXECUTOR)

    }

    fun showBottomOptView(isShow: Boolean) {
        // Cancels any pending auto-hide first, so each show restarts the 3000 ms timer and a hide
        // is not undone by an old one.
        HandlerUtil.removeRunable(dismissBottomOptRunnable)
        if (isShow) {
            findViewById<ImageView>(R.id.iv_switch_camera).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_exit).visibility = View.VISIBLE
            findViewById<YDMsgView>(R.id.tv_action_guide).visibility = View.VISIBLE
            HandlerUtil.runOnUiThreadDelay(dismissBottomOptRunnable, 3000)
        } else {
            findViewById<ImageView>(R.id.iv_switch_camera).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_exit).visibility = View.INVISIBLE
            findViewById<YDMsgView>(R.id.tv_action_guide).visibility = View.INVISIBLE
        }

    }

    override fun showCountDownView(type: Int) {
        findViewById<CountDownView>(R.id.count_down_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_lala_name).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_begain).visibility = View.GONE
        findViewById<GifImageView>(R.id.giv_gesture).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_example_pose).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_warn_tip).visibility = View.GONE
        findViewById<View>(R.id.pull_up_bar).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tips).text = ""
        // Stored before start() so the type is in place when this activity gets the countdown
        // callback.
        mCountDownType = type
        findViewById<CountDownView>(R.id.count_down_view).setCountDownListener(this)
        findViewById<CountDownView>(R.id.count_down_view).start()
    }



    fun showExamName() {

        findViewById<TextView>(R.id.tv_envirnoment_tip).visibility = View.GONE
        val tvName = findViewById<TextView>(R.id.tv_lala_name)
        tvName.visibility = View.VISIBLE

        // Assumes the presenter already has current video info; a null here throws.
        val courseName = mPresenter.getCurrentVideoInfo()!!.videoName


        // A name with exactly one "啦啦操", such as "A啦啦操B", shows as "啦啦操" then "B" on the next
        // line; the part before the marker is dropped. With the marker twice, split gives three
        // parts and the name is left unchanged.
        var upperText = courseName;
        if(courseName.contains("啦啦操")) {
            val texts = courseName.split("啦啦操");
            if(texts.size == 2) {
                upperText = "啦啦操\n"+texts[1];
            }
        }


        tvName.text = upperText
    }

    /**
     * A new dialog replaces any earlier reference on each call.
     */
    override fun showChallageFail(surplusTime: String) {
        mPresenter.onDialogPause();
        aiChallegeFailDialog = AiChallegeFailDialog(this,
                surplusTime, object : AiChallegeFailDialog.OnFinishBtnClickListener {
            override fun onClick() {
                aiChallegeFailDialog?.let { dialog ->
                    if (!isFinishing) {
                        // The showing check means finishSport and the finish report run only from
                        // the click that dismisses a visible dialog.
                        if (dialog.isShowing) {
                            dialog.dismiss()
                            mPresenter.finishSport()
                            reportFinishBiz();
                        }
                    }
                }
            }
        })
        if (!isFinishing) {
            if (!aiChallegeFailDialog!!.isShowing) {
                aiChallegeFailDialog?.show()
            }
        }

    }

    override fun showFps(frameRate: Int) {
        // The fps label is made visible on the first update; later calls only change the text.
        if (findViewById<TextView>(R.id.mFpsTextView).visibility == View.GONE) {
            findViewById<TextView>(R.id.mFpsTextView).visibility = View.VISIBLE

        }
        findViewById<TextView>(R.id.mFpsTextView).text = frameRate.toString() + " fps"
    }

    fun showClothesRec() {
        findViewById<TextView>(R.id.tv_tips).text = ""
        findViewById<ImageView>(R.id.iv_example_pose).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_clothes_rec).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_envirnoment_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_envirnoment_tip).text = resources.getString(R.string.ai_lalacao_clothes_rec)
    }

    fun showClothesRecSuc() {
        findViewById<ImageView>(R.id.iv_clothes_rec).visibility = View.GONE
        findViewById<TextView>(R.id.tv_envirnoment_tip).text = resources.getString(R.string.ai_lalacao_clothes_rec_success)
        findViewById<TextView>(R.id.tv_envirnoment_tip).setTextColor(resources.getColor(R.color.color_11d59c))
    }

    companion object {

        private val TAG = "AICoachSingleTrainActivity"
    }
}
