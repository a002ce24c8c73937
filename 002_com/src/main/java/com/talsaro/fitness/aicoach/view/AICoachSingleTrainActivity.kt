/*
 * Runs one AI-coached single-exercise training screen. It reads a SingleTrainBean, picks a
 * presenter by video id, and drives the camera GL surface, the coach video views, the dialogs and
 * the score widgets from the presenter's callbacks. Start-up is a chain: startTrain lays out the
 * views and calls init, which sets status 5 and asks for camera permission.
 * checkPermissionComplete then checks the model resources and licence and initialises the SDK,
 * while getVideoInfo and getConfigInfo load course data before moving the presenter to status 10.
 * setTrainingStatus maps the statuses 5, 10, 15, 16 and 20 to view layouts, and the exit button,
 * the back key and onStop all go through showInterceptDialog, whose mode decides whether the sport
 * is finished, resumed or restarted. Pose results arrive over EventBus on the main thread, and
 * most callbacks post their UI work as Bolts tasks on the UI thread executor.
 */
package com.talsaro.fitness.aicoach.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import bolts.Continuation
import bolts.Task
import com.litesuits.common.utils.HandlerUtil
import com.talsaro.common.net.NetResult
import com.talsaro.common.uibase.ShadowApp
import com.talsaro.effectsdk.video.OnExoPlayerListener
import com.talsaro.effectsdk.video.OnRendererListener
import com.talsaro.effectsdk.video.VideoGLSurfaceView2
import com.talsaro.fitness.aicoach.AICoachNewResultActivity
import com.talsaro.fitness.aicoach.OnVideoPlayerListener
import com.talsaro.fitness.aicoach.bean.AICoachCheatDetectInfo
import com.talsaro.fitness.aicoach.bean.AICoachConfig
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.cameraBD.CameraListener
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract
import com.talsaro.fitness.aicoach.customtrain.Box
import com.talsaro.fitness.aicoach.customtrain.CustomDetectView
import com.talsaro.fitness.aicoach.customtrain.CustomTrainDetect
import com.talsaro.fitness.aicoach.effect.EffectManager
import com.talsaro.fitness.aicoach.effect.LottiesEffectManager
import com.talsaro.fitness.aicoach.manager.LicInterface
import com.talsaro.fitness.aicoach.manager.LicManager
import com.talsaro.fitness.aicoach.model.TrainingModel
import com.talsaro.fitness.aicoach.pose.Pose
import com.talsaro.fitness.aicoach.presenter.AICoachSingleBaseTrainPresenter
import com.talsaro.fitness.aicoach.presenter.AICoachSingleNormalTrainPresenter
import com.talsaro.fitness.aicoach.presenter.AICoachSinglePingPongTrainPresenter
import com.talsaro.fitness.aicoach.presenter.AICoachSingleShuttleCockTrainPresenter
import com.talsaro.fitness.aicoach.presenter.LightStatus
import com.talsaro.fitness.aicoach.presenter.OnCompleteListener
import com.talsaro.fitness.aicoach.presenter.TimeRecorder
import com.talsaro.fitness.aicoach.presenter.TrainMode
import com.talsaro.fitness.aicoach.report.AiCoachSingleReport
import com.talsaro.fitness.aicoach.report.AiModelReplaceReport
import com.talsaro.fitness.aicoach.report.AiSingleFlowPathReport
import com.talsaro.fitness.aicoach.sdk.AiCoachModelConfig
import com.talsaro.fitness.aicoach.sdk.ModelDownloadListener
import com.talsaro.fitness.aicoach.utils.AICoachUtils
import com.talsaro.fitness.aicoach.utils.ActionTypeUtil
import com.talsaro.fitness.aicoach.utils.ScreenUtils
import com.talsaro.fitness.aicoach.utilsBD.OrientationSensor
import com.talsaro.fitness.aicoach.widget.BDResultUpdateEvent
import com.talsaro.fitness.aicoach.widget.BDVideoResultUpdateEvent
import com.talsaro.fitness.aicoach.widget.CourseGravityConfirmView
import com.talsaro.fitness.aicoach.widget.GetVideoPathEvent
import com.talsaro.fitness.aicoach.widget.LeaveReasonDialog
import com.talsaro.fitness.aicoach.widget.PoseResultUpdateEvent
import com.talsaro.fitness.aicoach.widget.PoseVideoResultUpdateEvent
import com.talsaro.fitness.aicoach.widget.SkeletonPointView
import com.talsaro.sport.aicoach.BuildConfig
import com.talsaro.sport.aicoach.R
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo
import com.talsaro.sport.common.Configs
import com.talsaro.fitness.base.controller.net.NetStatusObserver
import com.talsaro.fitness.base.controller.tools.YDLog
import com.talsaro.fitness.base.controller.AppInstance
import com.talsaro.fitness.base.controller.net.Report
import com.talsaro.sport.ui.dialog.YoDoCommonDialog
import com.talsaro.sport.widget.tab.YDMsgView
import com.talsaro.fitness.base.module.ModuleHub
import com.talsaro.yuebase.ui.widget.ToastUtil
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.Callable
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import pl.droidsonroids.gif.GifImageView

/**
 * Acts as the View of AICoachCourseTrainContract and as the listener of its CountDownView.
 * mPresenter is lateinit and only init assigns it, so any member that touches it before init, or
 * after init returned early on an old system, would throw. Subclasses can override loadTrainBean
 * to supply the bean another way.
 */
open class AICoachSingleTrainActivity : AICoachTrainBaseActivity(),
    AICoachCourseTrainContract.View,
    CountDownView.CountDownListener {

    companion object {

        const val TAG = "AICoachSingleTrainActivity"

        /**
         * Values for selectCoachMode; they equal the literal 0, 1, 2 and -1 that getVideoInfo
         * passes to it.
         */
        private const val MODE_SEE_MYSELF = 0
        private const val MODE_SEE_COACH = 1
        private const val MODE_FOLLOW_COACH = 2
        private const val MODE_NONE = -1

        /**
         * Intent extra key for the bean; loadTrainBean reads the same literal text.
         */
        private const val SINGLE_TRAIN_BEAN = "single_train_bean"

        /**
         * Log tag for the later overrides; it holds the same text as TAG.
         */
        private val CONTENT_ENVIRONMENT = "AICoachSingleTrainActivity"

        /**
         * Logs the bean and starts this activity with the bean as a Parcelable extra under
         * SINGLE_TRAIN_BEAN.
         */
        @JvmStatic
        fun startActivity(
            context: Context,
            bean: SingleTrainBean,
        ) {
            YDLog.logError(TAG, bean.toString())
            val intent = Intent(context, AICoachSingleTrainActivity::class.java)
            intent.putExtra(SINGLE_TRAIN_BEAN, bean)
            context.startActivity(intent)
        }
    }

    /**
     * A new dialog is stored here on each showChallageFail call, and the click handler reads this
     * field rather than a captured dialog, so it always acts on the newest one.
     */
    private var aiChallegeFailDialog: AiChallegeFailDialog? = null

    /**
     * Whether the exit, camera and guide buttons are shown; a root view tap toggles it and
     * dismissBottomOptRunnable clears it.
     */
    private var hasShowBottomOptView = false

    /**
     * Time of the last coach video completion, used to drop completions that follow within two
     * seconds.
     */
    private var lastCompleteTime = 0L

    private var mAssetErrorDialog: YoDoCommonDialog? = null

    /**
     * Created by getVideoInfo only when the lotties switch is on; that code creates either this or
     * mlottiesEffectManager, never both.
     */
    private var mEffectManager: EffectManager? = null

    /**
     * Wall-clock time at which startTrain reported entering; the report events send the time
     * elapsed since then.
     */
    private var mEnterAcTs = 0L

    /**
     * Launch source flag sent with the report events, worked out in startTrain.
     */
    private var mFromNative = 0

    private var mInterceptDialog: AICoachSingleTrainInterceptDialog? = null

    private var mIsNetError = false

    private var mLeaveReasonDialog: LeaveReasonDialog? = null

    private var mNetErrorDialog: YoDoCommonDialog? = null

    /**
     * Assigned in init by video id; startTrain and onStop check isInitialized, everything else
     * assumes it is set.
     */
    private lateinit var mPresenter: AICoachSingleBaseTrainPresenter

    /**
     * With mReportRecognizeSucc, a guard that makes its report go out at most once per activity
     * instance.
     */
    private var mReportRecognizeBody = false

    private var mReportRecognizeSucc = false

    private var mTimeToShortInterceptDialog: AITimeTooShortInterceptDialog? = null

    /**
     * Latest pose result of the video stream, written by the BDVideoResultUpdateEvent handler and
     * read by handlePoseEvent; it is null until the first such event arrives.
     */
    @Volatile
    private var mVideoResult: Array<FloatArray>? = null

    /**
     * Coach video duration in milliseconds, as given to setVideoProgress; the progress ticks
     * divide by it.
     */
    private var maxTime = 0

    private var mlottiesEffectManager: LottiesEffectManager? = null

    /**
     * use_lotties_animation from the course's extra_conf, 0 when absent. Effects run when it
     * equals 1, or when it is at least 1 and the account has an out-of-school login.
     */
    private var useLottiesAnimation = 0

    private val mTimeRecorder = TimeRecorder()// 计时器

    private var mFirstStartTraining = true // 第一次进入训练

    var mSingleTrainBean: SingleTrainBean? = null // 课程基本信息

    /**
     * Type of the last count-down started; onCountDownEndAction passes it to enterTrain, and
     * showComeonGif repeats it.
     */
    private var mCountDownType = 1

    private var mDeviceLowDialog: YoDoCommonDialog? = null // 设备性能警告提示弹框

    private var mComeOnAnimationIsShow = false // Come On 动画是否在显示

    /**
     * Lets updateProgressTime reset the progress style once after the final-seconds styling; it is
     * set again each time that styling is applied.
     */
    private var mCanResetProStyle = true

    /**
     * Hides the bottom buttons once the delay scheduled by showBottomOptView runs out; it does
     * nothing while finishing.
     */
    private val dismissBottomOptRunnable = Runnable{
        if (!isFinishing) {
            hasShowBottomOptView = false
            showBottomOptView(hasShowBottomOptView)
        }
    }

    // 模块资源是否存在
    private fun checkResource() {
        YDLog.logError(TAG, "checkResource()")

        // The progress stays up until getConfigInfo succeeds or an error dialog dismisses it.
        showProgress(null, true, Int.MAX_VALUE, null)

        // Starts the model download for this video id; a download error reaches
        // MyDownLoadListener.onError, which shows the asset error dialog.
        val mModelConfig = AiCoachModelConfig.getInstance()
        mModelConfig.downLoadModelByVideoId(mSingleTrainBean!!.videoId)
        mModelConfig.mListener = MyDownLoadListener(this)

        // Licence and model readiness check. Success initialises the SDK through InitSdkCallback,
        // and failure reports the resource as not ready and shows the asset error dialog. Both
        // paths read the bean with !!, so it must still be set.
        val licManager = LicManager()
        licManager.licInterface = object : LicInterface {
            override fun fail(code: Int, msg: String) {
                AiSingleFlowPathReport.eventResourceReady(mSingleTrainBean!!.videoId, false)
                YDLog.logError(TAG, "字节模型资源检查失败")
                showAssetErrorDLg()
            }

            override fun success() {
                YDLog.logError(TAG, "字节模型资源检查成功")
                AiSingleFlowPathReport.eventResourceReady(mSingleTrainBean!!.videoId, true)
                mPresenter.initSdk(InitSdkCallback(this@AICoachSingleTrainActivity))
            }

        }
        licManager.getModelReady(this)
    }

    // 绑定View控件
    private fun bindView() {
        // 设置 videoview 对象
        findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).setSurfaceTextureListener()


        // 退出按钮
        findViewById<ImageView>(R.id.iv_exit).setOnClickListener { v ->
            YDLog.logError(TAG, "点击退出按钮")
            // Opens the exit dialog first. The quit report then encodes statuses 10, 15, 16 and 20
            // as 1 to 4, and any other status sends no report.
            abNormalFinishTrain()
            mSingleTrainBean?.run {
                when (mPresenter.status) {
                    10 -> {
                        AiCoachSingleReport.eventQuitClick(videoId, 1)
                    }

                    15 -> {
                        AiCoachSingleReport.eventQuitClick(videoId, 2)
                    }

                    16 -> {
                        AiCoachSingleReport.eventQuitClick(videoId, 3)
                    }

                    20 -> {
                        AiCoachSingleReport.eventQuitClick(videoId, 4)
                    }
                }
            }
        }

        // 开始按钮
        findViewById<ImageView>(R.id.iv_begain).setOnClickListener { v ->
            YDLog.logError(TAG, "点击开始运动按钮")
            // Only the normal presenter starts the sport from this button; with the PingPong or
            // ShuttleCock presenter the click does nothing.
            val presenter = mPresenter
            if (presenter is AICoachSingleNormalTrainPresenter) {
                presenter.startSport(this)
                mSingleTrainBean?.run {
                    AiCoachSingleReport.eventClick(videoId, 4)
                }
            }
        }



        // 点击动作名称。弹出dialog，展示动作详情
        findViewById<YDMsgView>(R.id.tv_action_guide).setOnClickListener { v ->
            YDLog.logError(TAG, "点击视频引导")
            // The guide dialog is keyed by the bean's video id.
            val context = v.context
            val dialog = AIActionGuideDialog(context, mSingleTrainBean!!.videoId)
            dialog.show()
        }

        // After a successful switch, the icon is swapped according to isFrontCamera; a failed
        // switch only logs.
        findViewById<ImageView>(R.id.iv_switch_camera).setOnClickListener { v ->
            mPresenter.switchCamera(object : CameraListener {
                override fun onOpenSuccess() {
                    YDLog.logError(TAG, "相机切换成功")
                    val btnSwitchCamera = findViewById<ImageView>(R.id.iv_switch_camera)
                    btnSwitchCamera.setImageResource(if (mPresenter.isFrontCamera()) R.mipmap.ic_back_camera else R.mipmap.ic_font_camera)
                }

                override fun onOpenFail() {
                    YDLog.logError(TAG, "相机切换失败")
                }
            })
        }

        // 竖屏隐藏跟着教练锻炼按钮
        if (isScreenVertical()) {
            // In portrait only the see-myself and see-coach modes can be picked.
            findViewById<TextView>(R.id.tv_follow_coach).visibility = View.GONE
        }

        // 看自己锻炼模式
        findViewById<TextView>(R.id.tv_see_myself).setOnClickListener { v ->
            selectCoachMode(MODE_SEE_MYSELF)
        }
        // 看教练示范模式
        findViewById<TextView>(R.id.tv_see_coach).setOnClickListener { v ->
            selectCoachMode(MODE_SEE_COACH)
        }
        // 跟着教练锻炼模式
        findViewById<TextView>(R.id.tv_follow_coach).setOnClickListener { v ->
            selectCoachMode(MODE_FOLLOW_COACH)
        }
        // Used by the pull-up layout of setStatusCheckGravity, which has no gravity confirm view
        // to move the status on, so the tap sets status 15 directly.
        findViewById<TextView>(R.id.pull_up_next).setOnClickListener { v ->
            // 进入点击下一项运动
            mPresenter.setStatus(15)
        }

        // Any tap on the root toggles the bottom buttons, and showing them also schedules their
        // hiding.
        getRootView().setOnClickListener{
            hasShowBottomOptView = !hasShowBottomOptView
            showBottomOptView(hasShowBottomOptView)
        }

    }

    /**
     * Chooses the exit dialog mode. matchRules 1 or a zero cost time give mode 4, a custom train
     * gives mode 2, and everything else gives mode 0; the first two checks return early, so they
     * win. For example, a normal video with some cost time opens mode 0, whose negative button
     * leads to the leave-reason dialog.
     */
    private fun abNormalFinishTrain() {
        YDLog.logError(TAG, "abNormalFinishTrain()")
        if (isMatchScoreTrain()) {
            YDLog.logError(TAG, "abNormalFinishTrain() isMatchScore true!")
            showInterceptDialog(4, false)
            return
        }
        if (mPresenter.getCostTime() == 0) {
            YDLog.logError(TAG, "abNormalFinishTrain() costTime is 0")
            showInterceptDialog(4, false)
            return
        }
        if (isCustomTrain()) {
            showInterceptDialog(2, isScoreOrMatchTrain())
        } else {
            showInterceptDialog(0, isScoreOrMatchTrain())
        }
    }


    /**
     * Fetches the cheat-detection settings for the video. A network failure shows the net error
     * dialog, while a null body only reports failure and lets the flow go on.
     */
    private fun getCheatDetectInfo() {
        YDLog.debegE(TAG, "getCheatDetectInfo()")
        mPresenter.getCheatDetectInfo(mSingleTrainBean!!.videoId, object : TrainingModel.OnNetListener<AICoachCheatDetectInfo> {
            override fun onFail(errMsg: String?) {
                AiSingleFlowPathReport.eventRequestCheatConfig(
                    mSingleTrainBean!!.videoId,
                    false
                )
                YDLog.logError(TAG, "getCheatDetectInfo() onFail and errMessage is $errMsg")
                showNetErrorDLg()
            }

            override fun onSuccess(data: AICoachCheatDetectInfo?) {
                // Results that arrive once finishing has begun are dropped, so no report or
                // presenter state is touched.
                if (isFinishing) {
                    return
                }
                YDLog.debegE(TAG, "getCheatDetectInfo() onSuccess")

                // A null data leaves handled null, and that case is reported as a failure.
                val handled = data?.let {
                    AiSingleFlowPathReport.eventRequestCheatConfig(mSingleTrainBean!!.videoId, true)
                    mPresenter.setCheatDetectInfo(it)
                }
                if (null == handled) {
                    AiSingleFlowPathReport.eventRequestCheatConfig(mSingleTrainBean!!.videoId, false)
                }
            }
        })
    }


    /**
     * Fetches the course configuration for the bean's difficulty and group id, and on a non-empty
     * list uses only its first element. It reads getCurrentVideoInfo with !!, so getVideoInfo must
     * have called setVideoInfo first.
     */
    private fun getConfigInfo(videoId: Int){
        YDLog.logError("AICoachSingleTrainActivity", "getConfigInfo()")
        mPresenter.getConfigInfo(videoId, object: TrainingModel.OnNetListener<List<AICoachConfig.Infos>> {
            override fun onFail(errMsg: String?) {
                AiSingleFlowPathReport.eventRequestCourseConfig(mSingleTrainBean!!.videoId, false)
                YDLog.logError("AICoachSingleTrainActivity", "getConfigInfo() onFail and errMessage is $errMsg")
                showNetErrorDLg()
            }
            override fun onSuccess(data: List<AICoachConfig.Infos>?) {
                if (isFinishing) {
                    return
                }
                // An empty list is treated like a failure: it is reported, then the net error
                // dialog shows.
                if (data != null && data.isNotEmpty()) {
                    AiSingleFlowPathReport.eventRequestCourseConfig(mSingleTrainBean!!.videoId, true)
                    dismissProgress()
                    YDLog.logError("AICoachSingleTrainActivity", "getConfigInfo() onSuccess")
                    if (mPresenter.getCurrentVideoInfo()!!.matchRules == 4 || mPresenter.getCurrentVideoInfo()!!.matchRules == 5) {
                        // match rules 4 and 5 get an extra default attitude rule
                        val attitudeRulesList = data[0].attitudeRules
                        // The extra rule holds thirteen line entries, each with estimate_range 30,
                        // plus seconds "0". It is appended to the first config's list on every
                        // successful call.
                        val attitudeRules = AICoachConfig.Infos.AttitudeRules()
                        attitudeRules.attitude = "[ {\"line_id\":\"1-0\",\"angles\":{\"angle_id\":\"1-0-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"1-2\",\"angles\":{\"angle_id\":\"1-2-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"5-1\",\"angles\":{\"angle_id\":\"5-2-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"6-5\",\"angles\":{\"angle_id\":\"6-5-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"7-6\",\"angles\":{\"angle_id\":\"7-6-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"2-1\",\"angles\":{\"angle_id\":\"2-1-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"3-2\",\"angles\":{\"angle_id\":\"3-2-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"4-3\",\"angles\":{\"angle_id\":\"4-3-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"8-1\",\"angles\":{\"angle_id\":\"8-1-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"9-8\",\"angles\":{\"angle_id\":\"9-8-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"10-9\",\"angles\":{\"angle_id\":\"10-9-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"12-11\",\"angles\":{\"angle_id\":\"12-11-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"13-12\",\"angles\":{\"angle_id\":\"13-12-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}} ]"
                        attitudeRules.seconds = "0"
                        attitudeRules.promptTone = ""
                        attitudeRulesList.add(attitudeRules)
                    }
                    // A grouped course takes its pattern from the config's difficulty; an
                    // ungrouped one got it from the bean in getVideoInfo.
                    if (mSingleTrainBean!!.groupId > 0){
                        mPresenter.getCurrentVideoInfo()?.pattern = data[0].difficulty
                    }
                    mPresenter.setConfigInfo(mSingleTrainBean!!.groupId, data[0])
                    // Moving to status 10 starts the gravity check stage, whose layout
                    // setTrainingStatus builds for status 10.
                    mPresenter.setStatus(10)
                } else {
                    AiSingleFlowPathReport.eventRequestCourseConfig(mSingleTrainBean!!.videoId, false)
                    YDLog.logError("AICoachSingleTrainActivity", "getConfigInfo() onSuccess but data is null")
                    showNetErrorDLg()
                }
            }
        }, mSingleTrainBean!!.difficulty, mSingleTrainBean!!.groupId)
    }

    /**
     * True if the asset error, net error, intercept, time-too-short or leave-reason dialog is
     * showing. The error dialogs use it so they never stack on one of these; the device-low and
     * challenge-fail dialogs are not part of the check.
     */
    private fun getDlgShowing(): Boolean {
        val assetErrorShowing = mAssetErrorDialog != null && mAssetErrorDialog!!.isShowing
        val netErrorShowing = mNetErrorDialog != null && mNetErrorDialog!!.isShowing
        val interceptDlgShowing = mInterceptDialog != null && mInterceptDialog!!.isShowing
        val timeTooShortInterceptDialogShowing = mTimeToShortInterceptDialog != null && mTimeToShortInterceptDialog!!.isShowing
        val leaveReasonDlgShowing = mLeaveReasonDialog != null && mLeaveReasonDialog!!.isShowing
        return netErrorShowing || assetErrorShowing || interceptDlgShowing || leaveReasonDlgShowing || timeTooShortInterceptDialogShowing
    }
    
    /**
     * Loads the course's video info, merges the bean's match and limit fields into it, hands it to
     * the presenter and then chains getConfigInfo. Without a connection it shows the offline toast
     * and finishes at once.
     */
    internal fun getVideoInfo() {
        YDLog.debegE(TAG, "getVideoInfo()")
        if (!NetStatusObserver.lastStatus().connected) {
            dismissProgress()
            ToastUtil.showToast(ShadowApp.context(), NetResult.netUnConnected().msg())
            finish()
            return
        }
        mPresenter.getVideoInfo(mSingleTrainBean!!, object : TrainingModel.OnNetListener<AICoachMainInfo.Infos.VideoInfos> {

            override fun onFail(errMsg: String?) {
                AiSingleFlowPathReport.eventRequestCourseInfo(mSingleTrainBean!!.videoId, false)
                YDLog.logError(TAG, "getVideoInfo() onFail and errMessage is $errMsg")
                showNetErrorDLg()
            }

            override fun onSuccess(data: AICoachMainInfo.Infos.VideoInfos?) {
                if (isFinishing) {
                    return
                }

                if (data != null) {
                    YDLog.debegE(TAG, "getVideoInfo() onSuccess")
                    AiSingleFlowPathReport.eventRequestCourseInfo(mSingleTrainBean!!.videoId, true)
                    YDLog.debegE(TAG, "getVideoInfo() data.extra_conf : ${data.extra_conf}")
                    // A missing or malformed extra_conf is swallowed, leaving useLottiesAnimation
                    // at its previous value, which is 0 on the first load.
                    runCatching {
                        JSONObject(data.extra_conf).apply {
                            useLottiesAnimation = optInt("use_lotties_animation", 0)
                        }
                    }.onFailure {

                    }
                    YDLog.debegE(TAG, "getVideoInfo() useLottiesAnimation : $useLottiesAnimation")
                    // With the switch on, video 2 and video 45 use LottiesEffectManager when their
                    // own Configs flag is set, and every other video gets EffectManager.
                    if ((AppInstance.account().hasOutSchoolLogin() && useLottiesAnimation >= 1)
                        || useLottiesAnimation == 1) {
                        if (mSingleTrainBean!!.videoId == 2 && isJumpingJackUseLottieEffect()) {
                            mlottiesEffectManager = LottiesEffectManager(mSingleTrainBean!!.videoId, findViewById<ConstraintLayout>(R.id.content_view))
                        } else if (mSingleTrainBean!!.videoId == 45 && isRopeSkppingUseLottieEffect()) {
                            mlottiesEffectManager = LottiesEffectManager(mSingleTrainBean!!.videoId, findViewById<ConstraintLayout>(R.id.content_view))
                        } else {
                            mEffectManager = EffectManager(mSingleTrainBean!!.videoId, findViewById<ConstraintLayout>(R.id.content_view))
                        }
                    }


                    // The bean's match, page type and limit values override the server's, so the
                    // presenter works with the launch parameters.
                    data.matchId = mSingleTrainBean!!.matchId
                    data.pageType = mSingleTrainBean!!.pageType
                    data.limitTime = mSingleTrainBean!!.limitTime
                    data.limitNum = mSingleTrainBean!!.limitNum
                    if(mSingleTrainBean!!.groupId == 0){
                        data.pattern = mSingleTrainBean!!.difficulty
                    }
                    // A time limit wins over a count limit: limitTime 60 with limitNum 30 gives
                    // MODEL_TIME_LIMIT, and both zero give MODEL_NONE_LIMIT. The enum ordinal is
                    // what gets stored.
                    data.mode = if (data.limitTime > 0) {
                        TrainMode.MODEL_TIME_LIMIT.ordinal
                    } else if (data.limitNum > 0) {
                        TrainMode.MODEL_NUM_LIMIT.ordinal
                    } else {
                        TrainMode.MODEL_NONE_LIMIT.ordinal
                    }
                    data.groupRunId = mSingleTrainBean!!.groupRunId.toString()
                    data.fromSource = mSingleTrainBean!!.fromSource
                    data.ticketId = mSingleTrainBean!!.ticketId
                    // setVideoInfo must come before getConfigInfo, because that method's callback
                    // reads the current video info with !!.
                    mPresenter.setVideoInfo(data)
                    getConfigInfo(mSingleTrainBean!!.videoId)

                    // The first two entries of the formatted high record are used as its value and
                    // unit.
                    val ss = AICoachUtils.getformateHigh(data.highRecord, data.matchRules)
                    updateHighestRecord(ss[0], ss[1])
                    // Custom trains hide the coach video, matchRules 1 starts in see-coach mode,
                    // and everything else starts in see-myself mode.
                    if (isCustomTrain()) {
                        selectCoachMode(-1)
                    } else if (data.matchRules == 1) {
                        selectCoachMode(1)
                    } else {
                        selectCoachMode(0)
                    }
                } else {
                    YDLog.logError(TAG, "getVideoInfo() onSuccess but data is null")
                    showNetErrorDLg()
                }
            }
        })




    }

    /**
     * Builds the presenter for the video id. Videos 36 and 59 need Android N or later and load a
     * param and bin model pair from assets, 45 gets a normal presenter, and any other id gets a
     * normal presenter with the shake detector. On too old a system it finishes without assigning
     * mPresenter, and startTrain detects that.
     */
    private fun init() {
        when (mSingleTrainBean!!.videoId) {
            36 -> {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    showToast("系统版本太低，暂不支持该运动，请升级版本后重试!")
                    finish()
                    return
                }
                mPresenter = AICoachSinglePingPongTrainPresenter(this, this)
                CustomTrainDetect.init(assets, "ai_coach_bat_ball_model.param", "ai_coach_bat_ball_model.bin")
            }
            59 -> {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    showToast("系统版本太低，暂不支持该运动，请升级版本后重试!")
                    finish()
                    return
                }
                mPresenter = AICoachSingleShuttleCockTrainPresenter(this, this)
                CustomTrainDetect.init(assets, "ai_coach_shuttlecocks_model.param", "ai_coach_shuttlecocks_model.bin")
            }
            45 -> {
                mPresenter = AICoachSingleNormalTrainPresenter(this, this)
            }
            else -> {
                mPresenter = AICoachSingleNormalTrainPresenter(this, this)
                mPresenter.initShakeDetector()
            }
        }
        YDLog.logError(TAG, "use fitcore sdk : ${mPresenter.getSdkMode(mSingleTrainBean!!.videoId)}")
        
        // The presenter is registered as a lifecycle observer of this activity.
        lifecycle.addObserver(mPresenter)

        // The camera surface uses OpenGL ES 2 and forwards its renderer callbacks, which
        // GLSurfaceView runs on its GL thread, to the presenter.
        findViewById<GLSurfaceView>(R.id.gl_surface_view).setEGLContextClientVersion(2)
        findViewById<GLSurfaceView>(R.id.gl_surface_view).setRenderer(object : GLSurfaceView.Renderer {
            override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
                mPresenter.onSurfaceCreated(mSingleTrainBean!!.videoId)
            }

            override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
                mPresenter.onSurfaceChanged(width, height)
            }

            override fun onDrawFrame(gl: GL10?) {
                mPresenter.onDrawFrame()
            }
        })

        // Status 5 hides the training widgets; checkPermissionComplete continues the start-up once
        // the permission check is done.
        mPresenter.status = 5
        checkCameraPermission()

    }

    /**
     * Videos 36 and 59 use the custom detector, whose boxes drawCustomModel draws, and
     * setStatusRecognizePose hides the skeleton for them.
     */
    private fun isCustomTrain() = (mSingleTrainBean!!.videoId == 36
            || mSingleTrainBean!!.videoId == 59)


    /**
     * Reads the lottie switch JSON from Configs; an empty string, a missing key or any parse error
     * gives false.
     */
    private fun isJumpingJackUseLottieEffect(): Boolean {
        try {
            val result = Configs.getInstance().effectLottieStatus
            if (TextUtils.isEmpty(result)) return false
            val resObj = JSONObject(result)
            return resObj.optInt("video_id_jumping_jack") == 1
        } catch (e: Throwable) {
            return false
        }
    }

    /**
     * True only when video info is loaded and its matchRules is 1, so it is false before
     * getVideoInfo succeeds.
     */
    private fun isMatchScoreTrain(): Boolean {
        val info = mPresenter.getCurrentVideoInfo()
        return info != null && info.matchRules == 1
    }


    /**
     * Same check as isJumpingJackUseLottieEffect, for the video_id_ropeskpping key.
     */
    private fun isRopeSkppingUseLottieEffect(): Boolean {
        try {
            val result = Configs.getInstance().effectLottieStatus
            if (TextUtils.isEmpty(result)) return false
            val resObj = JSONObject(result)
            return resObj.optInt("video_id_ropeskpping") == 1
        } catch (e: Throwable) {
            return false
        }
    }

    // Without a match id, only a match-rule video counts as a score or match train
    private fun isScoreOrMatchTrain(): Boolean {
        // A null bean makes this comparison false, so the train then counts as a match.
        if (mSingleTrainBean?.matchId == 0) {
            val info = mPresenter.getCurrentVideoInfo()
            return info != null && info.matchRules == 1
        }
        return true
    }


    /**
     * Sends each camera pose result to the presenter. Rules 4 and 5 compare it with the latest
     * video pose through the normal presenter, other rules check it alone, and the gesture check
     * runs for every non-null result. The cast for rules 4 and 5 assumes those videos use the
     * normal presenter. Skeleton effects update only in status 20 and only with the lotties switch
     * on.
     */
    private fun handlePoseEvent(event: BDResultUpdateEvent, activity: AICoachSingleTrainActivity) {
        var poseResult = event.poseResult;
        if (poseResult != null) {
            // Without video info the pose check is skipped, but the gesture check still runs.
            var videoInfo = activity.mPresenter.getCurrentVideoInfo()
            videoInfo?.run {
                matchRules.let {
                    if (it == 4 || it == 5) {
                        (activity.mPresenter as AICoachSingleNormalTrainPresenter)
                            .checkPose(activity.mVideoResult, poseResult)
                    } else {
                        activity.mPresenter.checkPose(poseResult)
                    }
                }
            }
            activity.mPresenter.checkGesture(poseResult)
        }

        if (AppInstance.account().hasOutSchoolLogin() && activity.useLottiesAnimation >= 1 || activity.useLottiesAnimation == 1) {
            if (activity.mPresenter.getStatus() == 20) {
                activity.mlottiesEffectManager?.let {
                    val poseDrawResult = event.getPoseDrawResult()
                    it.updateSkeletonPoint(poseDrawResult)
                }
                activity.mEffectManager?.let {
                    val poseDrawResult = event.getPoseDrawResult()
                    it.updateSkeletonPoint(poseDrawResult)
                }
            }
        }
    }

    // Deletes the cached video of the current item and shows the asset error dialog
    private fun playError() {
        // The path comes from the current video URL through getExternalVideoDir, and the file is
        // removed only if it exists.
        var f =
            File(AICoachUtils.getExternalVideoDir(
                this@AICoachSingleTrainActivity,
                mPresenter.getCurrentVideoInfo()?.getVideoUrl()
            ))
        if (f.exists()) f.delete()
        showAssetErrorDLg()
    }

    /**
     * Reports the finish event with the time since entering, the launch source flag, the match
     * rules, the cost time and the grade; the match rules are null when no video info is loaded.
     */
    private fun reportFinishBiz() {
        Report.reportEventPriority(
            256,
            28,
            1,
            mSingleTrainBean!!.getVideoId(),
            System.currentTimeMillis() - mEnterAcTs,
            mFromNative,
            mPresenter.getCurrentVideoInfo()?.matchRules,
            mPresenter.getCostTime(), mPresenter.getGrade()
        )
    }

    /**
     * Marks the chosen mode button and shows the coach video for modes 1 and 2. -1 only hides the
     * video and leaves the buttons as they were, and any other value changes nothing.
     */
    private fun selectCoachMode(mode: Int) {
        when (mode) {
            0 -> {
                findViewById<TextView>(R.id.tv_see_myself).isSelected = true
                findViewById<TextView>(R.id.tv_see_coach).isSelected = false
                findViewById<TextView>(R.id.tv_follow_coach).isSelected = false
                findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.GONE
            }
            1 -> {
                findViewById<TextView>(R.id.tv_see_myself).isSelected = false
                findViewById<TextView>(R.id.tv_see_coach).isSelected = true
                findViewById<TextView>(R.id.tv_follow_coach).isSelected = false
                findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.tv_see_myself).isSelected = false
                findViewById<TextView>(R.id.tv_see_coach).isSelected = false
                findViewById<TextView>(R.id.tv_follow_coach).isSelected = true
                findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.VISIBLE
            }

            -1 -> {
                findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.GONE
            }
        }
    }

    /**
     * Publishes the completion with its calorie count through the normal presenter; other
     * presenters send nothing. Exits that make no record pass 0.
     */
    private fun sendSportCompleteMsg(calories: Int) {
        if(mPresenter is AICoachSingleNormalTrainPresenter) {
            (mPresenter as AICoachSingleNormalTrainPresenter).publishMsgByEvent(4, calories)
        }
    }

    /**
     * Status 10 layout. Video 44 shows the pull-up bar and the next button, and the user moves on
     * by tapping it. Every other video shows the gravity confirm view, whose confirmation hides it
     * and sets status 15.
     */
    private fun setStatusCheckGravity() {
        findViewById<GifImageView>(R.id.giv_gesture).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_exit).visibility = View.VISIBLE
        findViewById<YDMsgView>(R.id.tv_action_guide).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_switch_camera).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_begain).visibility = View.GONE
        // Video info is required here, so status 10 must come after setVideoInfo.
        var videoInfo = mPresenter.getCurrentVideoInfo()!!
        if (videoInfo.getVideoId() == 44) {
            (findViewById<TextView>(R.id.tv_tips)).text =
                getString(R.string.ai_coach_adjust_pull_up)
            findViewById<View>(R.id.pull_up_bar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pull_up_next).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.tv_tips))
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        } else {
            findViewById<ImageView>(R.id.gravity_background).visibility = View.VISIBLE
            findViewById<CourseGravityConfirmView>(R.id.gravity_confirm_view).visibility =
                View.VISIBLE
            findViewById<CourseGravityConfirmView>(R.id.gravity_confirm_view).setListener(object :
                CourseGravityConfirmView.OnConfirmListener {
                override fun onConfirmed() {
                    findViewById<ImageView>(R.id.gravity_background).visibility = View.GONE
                    findViewById<CourseGravityConfirmView>(R.id.gravity_confirm_view).visibility =
                        View.GONE
                    mPresenter.setStatus(15)
                }

                override fun onInPosition(isInPosition: Boolean) {

                }

                // Switches the tips between the stay-still text and the adjust guide, at 24sp in
                // portrait and 36sp in landscape.
                override fun swithchText(isTime: Boolean) {
                    if (isTime) {
                        (findViewById<TextView>(R.id.tv_tips)).text =
                            getString(R.string.please_stay_for_a_while)
                        findViewById<TextView>(R.id.tv_tips)
                            .setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                if (isScreenVertical()) {
                                    24f
                                } else {
                                    36f
                                }
                            )
                    } else {
                        (findViewById<TextView>(R.id.tv_tips)).text =
                            if (isScreenVertical()) getString(R.string.ai_coach_adjust_guide_por) else getString(
                                R.string.ai_coach_adjust_guide_new
                            )
                        findViewById<TextView>(R.id.tv_tips)
                            .setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                if (isScreenVertical()) {
                                    24f
                                } else {
                                    36f
                                }
                            )
                    }
                }
            })
        }
    }

    /**
     * Status 5 layout: hides the training widgets while permission and resources are checked.
     */
    private fun setStatusCheckPermission() {
        findViewById<GifImageView>(R.id.giv_gesture).visibility = View.GONE
        findViewById<SkeletonPointView>(R.id.skeleton_point_view).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_top_progress_bar).visibility = View.GONE
        findViewById<ImageView>(R.id.gravity_background).visibility = View.GONE
        findViewById<CourseGravityConfirmView>(R.id.gravity_confirm_view).visibility =
            View.GONE
        findViewById<GradientTextView>(R.id.tv_left_grade_value).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
        findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_exit).visibility = View.GONE
        findViewById<YDMsgView>(R.id.tv_action_guide).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_switch_camera).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_begain).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_switch_angle).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_example_pose).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_clothes_rec).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_warn_tip).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_highest_record).visibility = View.GONE
        findViewById<YDMsgView>(R.id.tv_right_grade_value).visibility = View.GONE
        findViewById<GoalShowTextView>(R.id.tv_count_goal).visibility = View.GONE
        findViewById<CountDownView>(R.id.count_down_view).visibility = View.GONE
        findViewById<TextView>(R.id.tv_lala_name).visibility = View.GONE
        findViewById<CardView>(R.id.cv_video).visibility = View.GONE
    }

    /**
     * Status 16 layout: shows the skeleton, the right-hand gesture animation and the begin button,
     * and hides the camera switch and record.
     */
    private fun setStatusRecognizeGesture() {
        findViewById<ConstraintLayout>(R.id.cl_highest_record).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tips)
            .setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isScreenVertical()) 24f else 36f)
        findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.GONE
        findViewById<GradientTextView>(R.id.tv_left_grade_value).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_example_pose).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_warn_tip).visibility = View.GONE
        findViewById<SkeletonPointView>(R.id.skeleton_point_view).visibility =
            View.VISIBLE
        findViewById<TextView>(R.id.pull_up_next).visibility = View.GONE

        findViewById<TextView>(R.id.tv_tips).text =
            getText(R.string.raise_right_hand_to_begain)
        findViewById<GifImageView>(R.id.giv_gesture).visibility = View.VISIBLE
        findViewById<GifImageView>(R.id.giv_gesture)
            .setImageResource(R.drawable.bg_ai_coach_gesture_right)
        findViewById<ImageView>(R.id.iv_switch_camera).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_begain).visibility = View.VISIBLE

    }

    /**
     * Status 15 layout, which prompts the user into position. The example pose comes from
     * initActionType, and custom trains hide it along with the skeleton. Videos 36 and 44 use
     * their own tips, and all others show the adjust-body text in the tip bar, 80dp tall in
     * landscape.
     */
    private fun setStatusRecognizePose() {
        findViewById<ImageView>(R.id.iv_warn_tip).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_switch_camera).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_begain).visibility = View.GONE
        findViewById<GifImageView>(R.id.giv_gesture).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_highest_record).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tips)
            .setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isScreenVertical()) 24f else 36f)
        findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.GONE
        findViewById<GradientTextView>(R.id.tv_left_grade_value).visibility = View.GONE
        findViewById<YDMsgView>(R.id.tv_right_grade_value).visibility = View.GONE
        findViewById<GoalShowTextView>(R.id.tv_count_goal).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_top_progress_bar).visibility = View.GONE
        ActionTypeUtil.setPoseImage(
            mPresenter.getCurrentVideoInfo()!!.initActionType,
            findViewById<ImageView>(R.id.iv_example_pose)
        )
        if (isCustomTrain()) {
            findViewById<ImageView>(R.id.iv_example_pose).visibility = View.GONE
            findViewById<SkeletonPointView>(R.id.skeleton_point_view).visibility =
                View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_example_pose).visibility = View.VISIBLE
            findViewById<SkeletonPointView>(R.id.skeleton_point_view).visibility =
                View.VISIBLE
        }
        findViewById<TextView>(R.id.pull_up_next).visibility = View.GONE
        findViewById<TextView>(R.id.tv_envirnoment_tip)
            .setTextColor(resources.getColor(R.color.white))
        when (mPresenter.getCurrentVideoInfo()!!.videoId) {
            36 -> {
                (findViewById<TextView>(R.id.tv_tips)).text =
                    getString(R.string.ping_pong_ball_and_bat_square)
            }
            44 -> {
                (findViewById<TextView>(R.id.tv_tips)).text =
                    getString(R.string.ai_coach_pull_up_square)
                findViewById<View>(R.id.pull_up_bar).visibility = View.VISIBLE
            }
            else -> {
                findViewById<TextView>(R.id.tv_envirnoment_tip).visibility = View.VISIBLE
                if (!isScreenVertical()) {
                    findViewById<TextView>(R.id.tv_envirnoment_tip).layoutParams.height =
                        ScreenUtils.dip2px(this, 80f)
                }
                findViewById<TextView>(R.id.tv_envirnoment_tip)
                    .setBackgroundResource(R.color.color_333744)
                findViewById<TextView>(R.id.tv_envirnoment_tip).text =
                    getText(R.string.adjust_body_in_screen)
            }
        }
    }



    /**
     * Status 20 layout and coach video start. Rule 1 shows the coach video and hides the record,
     * rule 2 hides the right value and shows the record, rules 4 and 5 show the video card, and
     * count-limited mode with rule 0 shows the goal as /limitNum. Custom trains never start a
     * coach video.
     */
    private fun setStatusTraining() {
        if (isFinishing) {
            return
        }
        findViewById<TextView>(R.id.tv_envirnoment_tip).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_top_progress_bar).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_switch_camera).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_begain).visibility = View.GONE
        findViewById<GifImageView>(R.id.giv_gesture).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_example_pose).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_warn_tip).visibility = View.GONE
        findViewById<View>(R.id.pull_up_bar).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tips).text = ""
        if (mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 4 || mPresenter.getCurrentVideoInfo()!!.getMatchRules() ==5) {
            findViewById<CardView>(R.id.cv_video).visibility = View.VISIBLE
        }
        if (mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 1) {
            findViewById<ConstraintLayout>(R.id.cl_highest_record).visibility = View.GONE
            findViewById<GradientTextView>(R.id.tv_left_grade_value).visibility = View.VISIBLE
            findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.VISIBLE
        } else {
            findViewById<GradientTextView>(R.id.tv_left_grade_value).visibility = View.VISIBLE
            findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.GONE
        }
        if (mSingleTrainBean != null) {
            if (mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 2) {
                findViewById<YDMsgView>(R.id.tv_right_grade_value).visibility = View.GONE
            } else {
                findViewById<YDMsgView>(R.id.tv_right_grade_value).visibility = View.VISIBLE
            }
        }
        // Checks the bean's own mode, not the mode getVideoInfo stored in the video info.
        if (mSingleTrainBean != null && mSingleTrainBean!!.getMode() == TrainMode.MODEL_NUM_LIMIT.ordinal) {
            if (mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 0) {
                findViewById<GradientTextView>(R.id.tv_left_grade_value).canGraDient(false)
                findViewById<GoalShowTextView>(R.id.tv_count_goal).visibility = View.VISIBLE
                findViewById<GoalShowTextView>(R.id.tv_count_goal).setText("/" + mSingleTrainBean!!.getLimitNum())
                findViewById<YDMsgView>(R.id.tv_right_grade_value).visibility = View.VISIBLE
            }
        }
        if (mSingleTrainBean != null && mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 2) {
            findViewById<ConstraintLayout>(R.id.cl_highest_record).visibility = View.VISIBLE
        }

        // The bottom buttons start hidden; a tap on the root brings them back.
        showBottomOptView(false)

        if (!isCustomTrain()) {
            if (mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 1) {
                // Rule 1 plays the coach video from the presenter's proxy URL in the
                // ScalableVideoViewAsyn.
                findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).play(mPresenter.getProxyUrl(mPresenter.getCurrentVideoInfo()?.videoUrl), false, false,
                    object : OnVideoPlayerListener {
                        override fun onSurfaceTextureAvailable(mp: MediaPlayer?) {}
                        override fun onCompletion(mp: MediaPlayer?) {
                            YDLog.logError("AICoachSingleTrainActivity", "onCompletion")
                            // Completions reported within two seconds of the previous one are ignored
                            if (System.currentTimeMillis() - lastCompleteTime > 2 * 1000) {
                                mPresenter.stopRecognize()
                            }
                            // The time is updated on every completion, so a run of quick ones
                            // keeps being ignored. Completions at 0, 1.5 and 3 seconds: the first
                            // one stops recognition, and the next two each come within two seconds
                            // of the one before them.
                            lastCompleteTime = System.currentTimeMillis()
                        }

                        override fun onError(mp: MediaPlayer?, what: Int, extra: Int) {
                            YDLog.logError(
                                "AICoachSingleTrainActivity",
                                "onError: ", "what is ", what, "extra is ", extra
                            )
                            playError()
                        }

                        override fun onPrepared(mp: MediaPlayer?) {
                            // Starts the progress timer with the player's duration, then starts
                            // playback.
                            setVideoProgress(findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).duration)
                            mp?.start()
                        }
                    })
            } else if (mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 4 || mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 5) {
                // With a ticket id the camera surface becomes the media overlay and its visibility
                // is toggled. Without one, the camera card gets a negative 4dp elevation and the
                // video view becomes the overlay instead.
                if (mSingleTrainBean!!.getTicketId() > 0) {
                    findViewById<GLSurfaceView>(R.id.gl_surface_view).setZOrderMediaOverlay(true)
                    findViewById<GLSurfaceView>(R.id.gl_surface_view).visibility = View.GONE
                    findViewById<GLSurfaceView>(R.id.gl_surface_view).visibility = View.VISIBLE
                } else {
                    findViewById<CardView>(R.id.gl_surface_card_view).cardElevation = -ScreenUtils.dip2px(this, 4.0f).toFloat()
                    findViewById<VideoGLSurfaceView2>(R.id.video_view).setZOrderMediaOverlay(true)
                }

                // Rules 4 and 5 play the video through VideoGLSurfaceView2, whose frames reach the
                // presenter through the renderer set up in initVideoView.
                findViewById<VideoGLSurfaceView2>(R.id.video_view).initPlayer(mPresenter.getProxyUrl(mPresenter.getCurrentVideoInfo()?.videoUrl),false, false, "0.05", object : OnExoPlayerListener {
                    override fun onReady() {
                        YDLog.logError("AICoachSingleTrainActivity", "video play onReady")
                        if (!isFinishing) {
                            // Free point data and the progress timer need the duration, so they
                            // run once the player is ready, posted to the UI thread.
                            Task.call(Callable{
                                if (mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 4 || mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 5) {
                                    val presenter = mPresenter as AICoachSingleNormalTrainPresenter
                                    presenter.genarateFreePointData(findViewById<VideoGLSurfaceView2>(R.id.video_view).duration)
                                    setVideoProgress(findViewById<VideoGLSurfaceView2>(R.id.video_view).duration.toInt())
                                }
                            }, Task.UI_THREAD_EXECUTOR)

                            findViewById<VideoGLSurfaceView2>(R.id.video_view).start()
                        }
                    }

                    override fun onPlayStateChanged(isPlaying: Boolean, reason: Int) {
                        YDLog.logError("AICoachSingleTrainActivity", "video play onPlayStateChanged")
                    }

                    override fun onError() {
                        YDLog.logError("AICoachSingleTrainActivity", "video play onError")
                        playError()
                    }

                    // The cast relies on rules 4 and 5 using the normal presenter.
                    override fun onCompletion() {
                        YDLog.logError("AICoachSingleTrainActivity", "video play complete")
                        val presenter = mPresenter as AICoachSingleNormalTrainPresenter
                        presenter.matchVideoPlayComplete()
                    }


                })
            }
        }
    }

    /**
     * Starts a TimeRecorder that ticks every 1000 ms over the given duration, and each tick posts
     * a progress update to the UI thread. Example: maxTime 60000 and 15 s played give
     * 15*100*1000/60000 = 25 percent and 60000/1000 - 15 = 45 seconds left. A zero duration makes
     * the float division infinite or NaN, which toInt turns into Int.MAX_VALUE or 0.
     */
    private fun setVideoProgress(duration: Int) {
        this.maxTime = duration
        mTimeRecorder.setMaxTime(duration)
        mTimeRecorder.setPeriodTime((1000).toLong())
        YDLog.logError("AICoachSingleTrainActivity", "onPrepared:" , "maxTime is ", this.maxTime)
        mTimeRecorder.startTask(object : OnCompleteListener {
            override fun onUpdateTime(leftTime: Long) {
                YDLog.logError("AICoachSingleTrainActivity", "onUpdateTime:" , "leftTime" , leftTime)
                Task.call(Callable{
                    val percent = (getCoachVideoPlayTime() *100  * 1000 / this@AICoachSingleTrainActivity.maxTime).toInt()
                    findViewById<NewProgressbar>(R.id.top_progress_bar).setProgress(percent, 100)
                    updateProgressTime((this@AICoachSingleTrainActivity.maxTime /1000 - this@AICoachSingleTrainActivity.getCoachVideoPlayTime()).toInt())
                }, Task.UI_THREAD_EXECUTOR)
            }

            override fun onComplete() {

            }

        })
    }

    /**
     * Both asset error overloads share mAssetErrorDialog, so whichever runs first fixes its
     * content and button action for all later calls. Here the button closes both error dialogs and
     * opens the exit dialog.
     */
    private fun showAssetErrorDLg(content: String) {
        if (mAssetErrorDialog == null) {
            mAssetErrorDialog = YoDoCommonDialog.Builder(this)
                .setContent(content)
                .setOnPositiveClickListener({ view ->
                    YDLog.logError("AICoachSingleTrainActivity", "\u8d44\u6e90\u9519\u8bef\u70b9\u51fb\u786e\u8ba4\u6309\u94ae")
                    mAssetErrorDialog?.dismiss()
                    mNetErrorDialog?.dismiss()
                    abNormalFinishTrain()
                }).create()
        }
        // Showing is posted to the UI thread, so the caller does not need to be on it.
        Task.call(Callable{
            dismissProgress()
            mAssetErrorDialog?.show()
            YDLog.logError("AICoachSingleTrainActivity", "\u5c55\u793a\u8d44\u6e90\u9519\u8bef\u5f39\u7a97")
        }, Task.UI_THREAD_EXECUTOR)
    }

    /**
     * Plays the come-on animation once; after 1000 ms it stops the animation and restarts the
     * count-down of the last type. The flag stays set until updateProgressTime resets the progress
     * style, so calls in between do nothing.
     */
    private fun showComeonGif() {
        if (!mComeOnAnimationIsShow) {
            mComeOnAnimationIsShow = true
            findViewById<ImageView>(R.id.im_come_on).visibility = View.VISIBLE
            val animationDrawable = findViewById<ImageView>(R.id.im_come_on).background as AnimationDrawable
            animationDrawable.start()
            Task.delay(1000).continueWith(object : Continuation<Void?, Void?> {
                @Throws(Exception::class)
                override fun then(task: Task<Void?>): Void? {
                    animationDrawable.stop()
                    showCountDownView()
                    return null
                }
            }, Task.UI_THREAD_EXECUTOR)
        }
    }

    /**
     * Built once, with the first title, content and button text; its button finishes the activity.
     * The show is posted to the UI thread and skipped if the dialog is already showing.
     */
    private fun showDeviceLowDlg(title: String, content: String, btnTitle: String) {
        if (isFinishing) {
            return
        }
        if (mDeviceLowDialog == null) {
            mDeviceLowDialog = YoDoCommonDialog.Builder(this)
                .setTitle(title)
                .setContent(content)
                .setContentGravity(Gravity.CENTER)
                .setPositiveText(btnTitle)
                .setOnPositiveClickListener({ view ->
                    mDeviceLowDialog!!.dismiss()
                    finish()
                }).create()
        }
        Task.call(Callable{
            if (mDeviceLowDialog != null && !mDeviceLowDialog!!.isShowing()) {
                mDeviceLowDialog!!.show()
            }
        }, Task.UI_THREAD_EXECUTOR)
    }



    override fun checkPermissionComplete() {
        YDLog.logError(CONTENT_ENVIRONMENT, "checkPermissionComplete()")
        checkResource()
    }

    /**
     * Reports the low frame rate and warns the user. The text is hint_text from the
     * aiDeviceJudgeParams config when that parses, else the clean-device retry string.
     */
    override fun deviceFucLow(frameRate: Int) {
        AiModelReplaceReport.eventDeviceFuctionLow(AppInstance.uid(), mSingleTrainBean!!.videoId, frameRate)
        var content = resources.getString(R.string.ai_clean_device_retry)
        if (!Configs.getInstance().aiDeviceJudgeParams.equals("")) {
            try {
                content = JSONObject(Configs.getInstance().aiDeviceJudgeParams).optString("hint_text")
            } catch (e: Throwable) {
            }
        }

        showDeviceLowDlg(resources.getString(R.string.ai_device_fuc_low), content, resources.getString(R.string.ai_confirm))
    }

    /**
     * True when the bean's fromSource is 306; startTrain then binds the account and starts the
     * presenter's connection for this video.
     */
    val isFromQrEnter: Boolean
        get() = mSingleTrainBean!!.fromSource == 306


    /**
     * Wires the second GL video view to the normal presenter. Frames arrive with their OES texture
     * id, and surface changes are passed on only once the view reports isRestSized. With other
     * presenters the video view gets no renderer listener.
     */
    fun initVideoView() {
        findViewById<VideoGLSurfaceView2>(R.id.video_view).setRestSizeEnable(false);
        if (mPresenter is AICoachSingleNormalTrainPresenter) {
            findViewById<VideoGLSurfaceView2>(R.id.video_view).init(object : OnRendererListener {
                override fun onDrawFrame(gl: GL10?, oesTextureId: Int) {
                    (mPresenter as AICoachSingleNormalTrainPresenter).onDrawFrameVideo(oesTextureId)
                }

                override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
                    YDLog.logError(CONTENT_ENVIRONMENT, " video onSurfaceChanged width ", width, " height ", height, " isRestSized ", findViewById<VideoGLSurfaceView2>(R.id.video_view).isRestSized())
                    if (findViewById<VideoGLSurfaceView2>(R.id.video_view).isRestSized()) {
                        YDLog.logError(CONTENT_ENVIRONMENT, "onSurfaceChanged  ===   presenter ")
                        (mPresenter as AICoachSingleNormalTrainPresenter).onVideoSurfaceChanged(width, height)
                        (mPresenter as AICoachSingleNormalTrainPresenter).initVideoBaseDetectHelper(width, height)
                    }
                }

                override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
                    if (mPresenter is AICoachSingleNormalTrainPresenter) {
                        (mPresenter as AICoachSingleNormalTrainPresenter).onVideoSurfaceCreated()
                    }
                }
            })
        }
    }

    /**
     * Hides the tip bar and warning icon that the light, shake and warn tips share.
     */
    override fun hideShakeTip() {
        findViewById<TextView>(R.id.tv_envirnoment_tip)?.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_warn_tip).visibility = View.GONE
    }

    /**
     * Returns the coach video position in seconds, taken from the GL video view for rules 4 and 5
     * and from the ScalableVideoViewAsyn otherwise; 15500 ms gives 15.5. Without video info it
     * returns 0.
     */
    override fun getCoachVideoPlayTime(): Float {
        val currentVideoInfo = mPresenter.getCurrentVideoInfo() ?: return 0f
        val currentVideoLength = when (currentVideoInfo.matchRules) {
            4, 5 -> findViewById<VideoGLSurfaceView2>(R.id.video_view).getmCurrentPosition().toFloat()
            else -> findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).currentPosition.toFloat()
        }
        return currentVideoLength / 1000.0f
    }

    /**
     * On bad data it shows a toast, sends a zero-calorie completion and finishes.
     */
    override fun errorView() {
        ToastUtil.showShort("数据异常")
        YDLog.debegE(CONTENT_ENVIRONMENT, "errorView()")
        sendSportCompleteMsg(0)
        finish()
    }

    override fun getGlSurfaceView(): GLSurfaceView? {
        return findViewById(R.id.gl_surface_view)
    }

    /**
     * Feeds the grade text to whichever effect manager exists, only with the lotties switch on.
     * For video 29 the presenter's grade replaces the passed score, and without a bean the passed
     * score is used.
     */
    private fun showEffect(mScore: String) {
        if ((AppInstance.account().hasOutSchoolLogin() && useLottiesAnimation >= 1) || useLottiesAnimation == 1) {
            mSingleTrainBean?.apply {
                if (29 == videoId) {
                    val tmpScore = mPresenter.getGrade().toString()
                    mEffectManager?.updateGrade(tmpScore)
                    mlottiesEffectManager?.updateGrade(tmpScore)
                } else {
                    mEffectManager?.updateGrade(mScore)
                    mlottiesEffectManager?.updateGrade(mScore)
                }
            } ?: apply {
                mEffectManager?.updateGrade(mScore)
                mlottiesEffectManager?.updateGrade(mScore)
            }
        }
    }


    /**
     * Portrait when the bean's moveType is 1; it needs the bean, so it is only valid once
     * startTrain has set it.
     */
    override fun isScreenVertical(): Boolean {
        return mSingleTrainBean!!.moveType == 1
    }

    /**
     * The back key never closes the screen directly; it opens the same exit dialog as the exit
     * button.
     */
    override fun onBackPressed() {
        YDLog.logError(CONTENT_ENVIRONMENT, "onBackPressed()")
        abNormalFinishTrain()
    }

    /**
     * Each count-down tick is spoken by the presenter.
     */
    override fun onCountDownCnt(cnt: Int) {
        mPresenter.speakNumber(cnt)
    }

    /**
     * Releases the coach video before finishing; onDestroy releases it again together with the GL
     * video view.
     */
    override fun finish() {
        YDLog.logError(CONTENT_ENVIRONMENT, "finish()")
        dismissProgress()
        findViewById<ScalableVideoViewAsyn>(R.id.svv_coach)?.release()
        super.finish()
    }

    // Shows the network error dialog on the UI thread
    private fun showNetErrorDLgOnShow(activity: AICoachSingleTrainActivity) {
        activity.dismissProgress()
        activity.mNetErrorDialog?.show()
        YDLog.logError(CONTENT_ENVIRONMENT, "展示网络错误弹窗")
    }

    // Confirm button of the network error dialog
    private fun showNetErrorDLgOnConfirm(activity: AICoachSingleTrainActivity, view: View) {
        YDLog.logError(CONTENT_ENVIRONMENT, "网络错误弹窗点击确认")
        activity.mNetErrorDialog?.dismiss()
        activity.mAssetErrorDialog?.dismiss()
        activity.abNormalFinishTrain()
    }

    // Confirm button of the low device performance dialog
    private fun showDeviceLowDlgOnConfirm(activity: AICoachSingleTrainActivity, view: View) {
        YDLog.logError(CONTENT_ENVIRONMENT, "设备性能太低点击确认按钮")
        activity.sendSportCompleteMsg(0)
        activity.mDeviceLowDialog?.dismiss()
        activity.mNetErrorDialog?.dismiss()
        activity.mAssetErrorDialog?.dismiss()
        activity.finish()
    }

    // Pauses the training and shows the low device performance dialog
    private fun showDeviceLowDlgOnShow(activity: AICoachSingleTrainActivity) {
        activity.mPresenter.onDialogPause()
        activity.dismissProgress()
        activity.mDeviceLowDialog?.show()
        YDLog.logError(CONTENT_ENVIRONMENT, "展示设备性能太低错误弹窗")
    }

    /**
     * Built once. Each button dismisses it, finishes the sport and reports, but only submit passes
     * the typed reason to setCourseResultParams, turning null into an empty string. The dialog
     * cannot be cancelled, so one of its buttons must be used.
     */
    private fun showLeaveReasonDialog() {
        YDLog.logError(CONTENT_ENVIRONMENT, "showLeaveReasonDialog()")
        if (null == mLeaveReasonDialog) {
            mLeaveReasonDialog = LeaveReasonDialog(this, object : LeaveReasonDialog.OnLeave {
                override fun onSumbitClicked(message: String?) {
                    YDLog.logError(CONTENT_ENVIRONMENT, "showLeaveReasonDialog() onSumbitClicked")
                    mLeaveReasonDialog!!.dismiss()
                    mPresenter.setCourseResultParams(0, message ?: "", 1)
                    mPresenter.finishSport()
                    reportFinishBiz()
                }

                override fun onClose() {
                    YDLog.logError(CONTENT_ENVIRONMENT, "showLeaveReasonDialog() onClose")
                    mLeaveReasonDialog!!.dismiss()
                    mPresenter.finishSport()
                    reportFinishBiz()
                }

                override fun onExit() {
                    YDLog.logError(CONTENT_ENVIRONMENT, "showLeaveReasonDialog() onExit")
                    mLeaveReasonDialog!!.dismiss()
                    mPresenter.finishSport()
                    reportFinishBiz()
                }

            })
        }
        mLeaveReasonDialog!!.setCancelable(false);
        mLeaveReasonDialog!!.setCanceledOnTouchOutside(false);
        mLeaveReasonDialog!!.show()
    }

    /**
     * The end action is posted to the UI thread before it touches the views.
     */
    override fun onCountDownEnd() {
        val activity = this
        Task.call({ onCountDownEndAction(activity) }, Task.UI_THREAD_EXECUTOR)
    }

    /**
     * Resets the gesture animation to the drawable image and hides it, undoing
     * setGestureCountDownStatus.
     */
    fun cancelGestureCountDownStatus() {
        findViewById<GifImageView>(R.id.giv_gesture).setImageResource(R.drawable.bg_ai_coach_gesture_right)
        findViewById<GifImageView>(R.id.giv_gesture).visibility = View.GONE
    }

    /**
     * Draws the custom detector's boxes; a null list is passed on as it is.
     */
    override fun drawCustomModel(result: ArrayList<Box>?) {
        (findViewById<CustomDetectView>(R.id.ping_pong_detect_view)).updateView(result)
    }
    /**
     * Announces the creation on EventBus with a fixed string event, then loads the bean; the
     * layout and presenter setup happen only in startTrain.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        YDLog.logError(TAG, "onCreate()")
        EventBus.getDefault().post("CREATE_ACTIVITY_AICoachSingleTrainActivity")
        loadTrainBean()
    }

    /** The video to train: the intent's; a course's or dance's screen loads its videos first. */
    protected open fun loadTrainBean() = startTrain(intent.getParcelableExtra("single_train_bean"))

    /**
     * Sets up training for a bean, and a null bean finishes at once. The orientation is set before
     * the layout is inflated, and bindView and init must run before initVideoView, which checks
     * the presenter type.
     */
    protected fun startTrain(bean: SingleTrainBean?) {
        mSingleTrainBean = bean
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
        // init leaves mPresenter unset when the system is too old for a custom train; it has
        // already called finish, so setup stops here.
        if (!::mPresenter.isInitialized) return
        initVideoView()
        OrientationSensor.start(this);
        // A positive groupRunId or matchId, or a non-zero fromSource, gives 1; all three zero give
        // 0.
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
        mEnterAcTs = System.currentTimeMillis()
        // Registering after init means no pose event reaches handlePoseEvent before mPresenter is
        // set.
        EventBus.getDefault().register(this)
        AiSingleFlowPathReport.eventEnterPage(mSingleTrainBean!!.videoId)

        if (isFromQrEnter && mPresenter is AICoachSingleNormalTrainPresenter) {
            (mPresenter as AICoachSingleNormalTrainPresenter).bindTkbAccount()
            (mPresenter as AICoachSingleNormalTrainPresenter).let {
                it.startMtqqConnect(mSingleTrainBean!!.videoId);
            }
        }

        // Asks the coach module to retry record uploads.
        ModuleHub.moduleCoach().retryUploadRecord()
    }

    /**
     * Cancels the progress timer, closes the dialogs it tracks, releases both video views, the
     * orientation sensor and the model config, and unregisters from EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()

        YDLog.logError(TAG, "onDestroy()")
        mTimeRecorder.cancelTask()
        mInterceptDialog?.dismiss()
        mTimeToShortInterceptDialog?.dismiss()
        mLeaveReasonDialog?.dismiss()
        mNetErrorDialog?.dismiss()
        mAssetErrorDialog?.dismiss()
        ToastUtil.release()
        findViewById<ScalableVideoViewAsyn>(R.id.svv_coach)?.release()
        findViewById<VideoGLSurfaceView2>(R.id.video_view)?.release();
        OrientationSensor.stop();

        AiCoachModelConfig.getInstance().release()
        EventBus.getDefault().unregister(this)
    }



    /**
     * Pauses both video views and the gravity confirm view while a dialog is up; onDialogResume
     * restarts the coach video, the gravity view and the GL video.
     */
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

    /**
     * Debug builds only: shows key point confidences and the live pose score history for the
     * normal presenter. Release builds and other presenters return at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PoseResultUpdateEvent) {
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

    /**
     * A new count is published through the normal presenter, shown as the grade and sent to the
     * effects.
     */
    @SuppressLint("SetTextI18n")
    override fun onKNNCountUpdate(value: Int, confidence: Float) {
        (mPresenter as? AICoachSingleNormalTrainPresenter?)?.publishTrainingMsg(value.toFloat());
        showGrade(value);
        showEffect(value.toString())
    }

    /**
     * On success the calories go into the completion message and the result screen opens with the
     * record, which must then be non-null. On failure a zero-calorie completion is sent. Both
     * cases finish the activity.
     */
    override fun reportResult(reportCourseResult: AICoachRecordDetail?, isSuc: Boolean) {
        if (isSuc) {
            YDLog.logError(TAG, "reportResult success")
            sendSportCompleteMsg(reportCourseResult!!.calories)
            AICoachNewResultActivity.open(this, reportCourseResult)
            finish()
        } else {
            sendSportCompleteMsg(0)
            YDLog.logError(TAG, "reportResult fail")
            finish()
        }
    }

    /**
     * Each stop after setup opens the back-from-background dialog, mode 3, and then tells the
     * presenter whether an exit dialog is showing.
     */
    override fun onStop() {
        super.onStop()
        if (!::mPresenter.isInitialized) return // no video to train (yet)

        YDLog.logError(TAG, "onStop()")
        showInterceptDialog(3, isScoreOrMatchTrain())


        val isInBackground = (mInterceptDialog?.isShowing() == true) || mLeaveReasonDialog?.isShowing() == true ||
                mTimeToShortInterceptDialog?.isShowing() == true

        mPresenter.setMIsDialogInBackground(isInBackground)
    }


    /**
     * Maps each status to its layout and reports the page shown for 10, 15 and 16 as 1, 2 and 3.
     * Status 20 also sends the recognition-success report once, with the time since entering. Any
     * other value does nothing.
     */
    override fun setTrainingStatus(status: Int) {
        YDLog.logError(TAG, "setTrainingStatus() status is $status")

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
                if (!mReportRecognizeSucc) {
                    mReportRecognizeSucc = true
                    Report.reportEventPriority(256, 27, 1
                            , mSingleTrainBean!!.videoId, System.currentTimeMillis() - mEnterAcTs, mFromNative)
                }
                setStatusTraining()
            }

        }
    }


    /*展示正确运动方向动画图*/
    fun setGestureCountDownStatus() {
        // Uses the mipmap gesture image; cancelGestureCountDownStatus puts the drawable one back.
        findViewById<GifImageView>(R.id.giv_gesture).setImageResource(R.mipmap.bg_gesture_right)
        findViewById<GifImageView>(R.id.giv_gesture).visibility = View.VISIBLE
    }

    /**
     * Shows the asset load failure dialog unless the activity is finishing or another tracked
     * dialog is showing, and pauses the presenter when it does. If this overload builds the dialog
     * first, its button finishes the activity directly.
     */
    fun showAssetErrorDLg() {
        if (isFinishing()) {
            return
        }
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
        if (getDlgShowing()) {
            return
        }
        Task.call({
            mAssetErrorDialog!!.show()
            mPresenter.onDialogPause()
        }, Task.UI_THREAD_EXECUTOR)

    }

    /**
     * Removing the pending hide first means each show restarts the 3000 ms delay. Hidden buttons
     * become INVISIBLE and keep their layout space.
     */
    fun showBottomOptView(isShow: Boolean) {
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

    /** The count-down again, of the kind last shown. */
    private fun showCountDownView() {
        showCountDownView(mCountDownType)
    }

    /** The count-down has ended: training starts (or goes on) the way the count-down was started. */
    private fun onCountDownEndAction(activity: AICoachSingleTrainActivity) {
        activity.findViewById<CountDownView>(R.id.count_down_view).visibility = View.GONE
        val presenter = activity.mPresenter
        // A count-down that ends while training is already running, such as the one after the
        // come-on animation, only hides itself.
        if (presenter.status == 20) {
            return
        }
        if (presenter is AICoachSingleNormalTrainPresenter) {
            presenter.enterTrain(activity.mCountDownType)
        } else {
            presenter.setStatus(20)
        }
    }

    /**
     * Hides the prompts, records the type for onCountDownEndAction and showComeonGif, and starts
     * the count-down with this activity as its listener.
     */
    override fun showCountDownView(type: Int) {
        findViewById<CountDownView>(R.id.count_down_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_lala_name).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_begain).visibility = View.GONE
        findViewById<GifImageView>(R.id.giv_gesture).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_example_pose).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_warn_tip).visibility = View.GONE
        findViewById<View>(R.id.pull_up_bar).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tips).text = ""
        mCountDownType = type
        findViewById<CountDownView>(R.id.count_down_view).setCountDownListener(this)
        findViewById<CountDownView>(R.id.count_down_view).start()
    }



    /**
     * Shows the course name in the name label. A name with exactly one 啦啦操 is rewritten to that
     * word, a line break and the text after it, so A啦啦操B becomes 啦啦操 over B and the part before it
     * is dropped. Names with two or more occurrences stay as they are.
     */
    fun showExamName() {

        findViewById<TextView>(R.id.tv_envirnoment_tip).visibility = View.GONE
        val tvName = findViewById<TextView>(R.id.tv_lala_name)
        tvName.visibility = View.VISIBLE

        val courseName = mPresenter.getCurrentVideoInfo()!!.videoName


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
     * Pauses training and shows a new fail dialog with the remaining time. Its button finishes the
     * sport and reports, but only while the dialog is still showing and the activity is not
     * finishing.
     */
    override fun showChallageFail(surplusTime: String) {
        mPresenter.onDialogPause();
        aiChallegeFailDialog = AiChallegeFailDialog(this,
                surplusTime, object : AiChallegeFailDialog.OnFinishBtnClickListener {
            override fun onClick() {
                aiChallegeFailDialog?.let { dialog ->
                    if (!isFinishing) {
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

    /**
     * Makes the fps label visible on first use, then shows the rate, for example 24 fps.
     */
    override fun showFps(frameRate: Int) {
        if (findViewById<TextView>(R.id.mFpsTextView).visibility == View.GONE) {
            findViewById<TextView>(R.id.mFpsTextView).visibility = View.VISIBLE

        }
        findViewById<TextView>(R.id.mFpsTextView).text = frameRate.toString() + " fps"
    }

    /**
     * Clothes recognition prompt: swaps the example pose for the clothes image and shows the
     * prompt; showClothesRecSuc hides the image and turns the text to the success colour.
     */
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


    /**
     * Shows the count according to the bean's mode: time-limited in the right value, count-limited
     * in the left value, free mode in the right value. Near the goal, when limitNum - value <= 10
     * during status 20, the left and goal texts turn to gradient and the come-on animation plays;
     * limitNum 50 and value 41 leave 9, so it triggers.
     */
    fun showGrade(value: Int) {
        if (findViewById<View>(R.id.tv_right_grade_value) != null && !isFinishing) {
            mSingleTrainBean?.let {
                if (it.mode == TrainMode.MODEL_TIME_LIMIT.ordinal) {
                    findViewById<YDMsgView>(R.id.tv_right_grade_value).text = value.toString()
                } else if (it.mode == TrainMode.MODEL_NUM_LIMIT.ordinal) {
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
     * Presenter entry point; the match flag is worked out here with isScoreOrMatchTrain.
     */
    override fun showInterceptDialog(modeTrainFinish: Int) {
        YDLog.logError("AICoachSingleTrainActivity", "showInterceptDialog() modeTrainFinish is $modeTrainFinish")
        showInterceptDialog(modeTrainFinish, isScoreOrMatchTrain())
    }


    /**
     * 设置提示信息
     */
    override fun showLightTip(status: LightStatus) {
        // Shows the red low-light warning. LOW and STRONG set their own portrait or landscape
        // text, and other statuses keep the previous text. In landscape the tip bar is 80dp tall.
        if (!isScreenVertical) {
            findViewById<TextView>(R.id.tv_envirnoment_tip).layoutParams.height =
                ScreenUtils.dip2px(this, 80f)
        }
        findViewById<ImageView>(R.id.iv_warn_tip).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_warn_tip).setImageResource(R.mipmap.ic_light_low)
        findViewById<TextView>(R.id.tv_envirnoment_tip).setBackgroundResource(R.color.color_FE3D32)
        findViewById<TextView>(R.id.tv_envirnoment_tip).visibility = View.VISIBLE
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
        // Built once, and its button finishes the activity. It is shown as a fragment with the
        // TAG_NET_ERROR_DLG tag unless another tracked dialog is already up.
        if (this.isFinishing) return
        mIsNetError = true
        if (mNetErrorDialog == null) {
            mNetErrorDialog = YoDoCommonDialog.Builder(this)
                .setTitle("加载失败")
                .setContent("当前网络情况不佳，请在网络良好的情况下重新尝试")
                .setPositiveText("知道了")
                .setOnPositiveClickListener { view ->
                    finish()
                }.create()
        }
        if (getDlgShowing() == false) {
            Task.call({
                mNetErrorDialog?.show(supportFragmentManager, "TAG_NET_ERROR_DLG")
            }, Task.UI_THREAD_EXECUTOR)
        }
    }


    /**
     * 显示频繁的手机晃动错误
     */

    override fun showShakeTip() {
        // Same red tip bar as the light tip, with the shake icon and the shake text in white.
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

    /**
     * The listener is set again on every call. Exit sends a zero-calorie completion, reports and
     * finishes, while continue resumes and goes back to the pose recognition layout. Training is
     * paused while the dialog shows, and its texts are set after show.
     */
    fun showTimeToShortDialog() {
        if (mTimeToShortInterceptDialog == null) {
            mTimeToShortInterceptDialog = AITimeTooShortInterceptDialog(this)
        }
        mTimeToShortInterceptDialog!!.setListener(object : OnTimeTooShortListener {
            override fun onClickNegative() {
                mTimeToShortInterceptDialog!!.dismiss()
                YDLog.logError(
                    "AICoachSingleTrainActivity",
                    "dialog",
                    "finish",
                    "MODE_TRAIN_TIME_TOO_SHORT"
                )
                sendSportCompleteMsg(0)
                reportFinishBiz()
                finish()
            }

            override fun onClickPositive() {
                mTimeToShortInterceptDialog!!.dismiss()
                mPresenter.onDialogResume()
                setStatusRecognizePose()
            }
        })
        mPresenter.onDialogPause()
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


    /**
     * An empty tip hides the bar only when it shows one of the two stand-the-device texts, so
     * other warnings stay up. A non-empty tip is shown in white on the red bar, 80dp tall in
     * landscape.
     */
    override fun showWarnTip(tip: String) {
        findViewById<TextView>(R.id.tv_envirnoment_tip)?.let {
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


    /**
     * Sends the completion with its calories, opens the web result page through the main module
     * when there is one, and finishes.
     */
    fun toLalaCaoResultPage(url: String, calories: Int) {
        sendSportCompleteMsg(calories)
        ModuleHub.moduleMain()?.toActivityWebDetail(this, url)
        finish()
    }

    /**
     * Writes seconds as minutes:seconds, padding minutes below 10 and seconds below 10 with a
     * zero: 125 gives 02:05, 605 gives 10:05, 3725 gives 62:05.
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

    /**
     * Routes a grade by the video info's matchRules. Rule 0 goes through showGrade and needs a
     * numeric string, since parseInt throws otherwise. Rule 2 outside time-limit mode goes to the
     * left value, shrunk to 34sp past five characters, and returns after its own effect update.
     * Rules 1, 4 and 5 go to the right value, and any other case only updates the effects.
     */
    override fun updateGrade(value: String, unit: String) {
        YDLog.logError("AICoachSingleTrainActivity", "updateGrade() $value $unit")
        when {
            mPresenter.getCurrentVideoInfo()!!.matchRules == 0 -> {
                showGrade(Integer.parseInt(value))
            }
            mPresenter.getCurrentVideoInfo()!!.mode != TrainMode.MODEL_TIME_LIMIT.ordinal && mPresenter.getCurrentVideoInfo()!!.matchRules == 2 -> {
                if (value.length > 5) {
                    findViewById<GradientTextView>(R.id.tv_left_grade_value).setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 34f
                    )
                }
                findViewById<GradientTextView>(R.id.tv_left_grade_value).text = value
                showEffect(value)
                return
            }
            mPresenter.getCurrentVideoInfo()!!.matchRules == 1 -> {
                findViewById<YDMsgView>(R.id.tv_right_grade_value).text = value
            }
            mPresenter.getCurrentVideoInfo()!!.matchRules == 4 -> {
                findViewById<YDMsgView>(R.id.tv_right_grade_value).text = value
            }
            mPresenter.getCurrentVideoInfo()!!.matchRules == 5 -> {
                findViewById<YDMsgView>(R.id.tv_right_grade_value).text = value
            }
        }
        showEffect(value)
    }

    /**
     * Values longer than six characters are shrunk to 28sp.
     */
    @SuppressLint("SetTextI18n")
    override fun updateHighestRecord(value: String, unit: String) {
        if (value.length > 6) {
            findViewById<TextView>(R.id.tv_highest_record).setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        }
        findViewById<TextView>(R.id.tv_highest_record).text = value
    }

    /**
     * The progress is given out of 100.
     */
    override fun updateProgress(progress: Int) {
        findViewById<NewProgressbar>(R.id.top_progress_bar).setProgress(progress, 100)
    }

    /**
     * Shows the remaining time in the left value as mm:ss. From 10 down to 1 second, the stroke
     * labels and gradient bar appear and the come-on animation is requested. At 0 or above 10
     * seconds, rule 1 resets the style once, guarded by mCanResetProStyle. For example, 9 gives
     * 00:09 and 75 gives 01:15.
     */
    override fun updateProgressTime(second: Int) {
        // 十秒起进度条变色动效
        if (mSingleTrainBean?.let { it != null } == true) {
            if (second <= 10 && second != 0) {
                mCanResetProStyle = true
                findViewById<YDMsgView>(R.id.tv_stroker_one).visibility = View.VISIBLE
                findViewById<YDMsgView>(R.id.tv_stroker_two).visibility = View.VISIBLE
                findViewById<NewProgressbar>(R.id.top_progress_bar)
                    .setGradientColor(R.color.color_AD11D5_40, R.color.color_FF8613)
                showComeonGif()
            } else if (mPresenter?.getCurrentVideoInfo()?.let { it?.matchRules == 1 } == true && mCanResetProStyle == true) {
                findViewById<YDMsgView>(R.id.tv_stroker_one).visibility = View.GONE
                findViewById<YDMsgView>(R.id.tv_stroker_two).visibility = View.GONE
                findViewById<NewProgressbar>(R.id.top_progress_bar).resetGradientColor()
                mComeOnAnimationIsShow = false
                mCanResetProStyle = false
            }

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

    /**
     * Elapsed time goes to the left value only in free mode with rule 0, and to the right value
     * otherwise.
     */
    override fun updateSportTime(second: Long) {
        mSingleTrainBean?.let {
            if (it.mode != TrainMode.MODEL_TIME_LIMIT.ordinal && it.mode != TrainMode.MODEL_NUM_LIMIT.ordinal && mPresenter.getCurrentVideoInfo()!!.matchRules == 0) {
                updateAllSportTime(second, findViewById<GradientTextView>(R.id.tv_left_grade_value))
            } else {
                updateAllSportTime(second, findViewById<YDMsgView>(R.id.tv_right_grade_value))
            }
        }
    }


    /**
     * One dialog serves every exit mode: abNormalFinishTrain uses 0, 2 and 4, onStop uses 3, and
     * mode 3's short-time branch uses 1. The listener is replaced on each call so that it captures
     * this mode and isMatch. The presenter is paused before the dialog shows, and the texts are
     * set after show.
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

                // Negative button: 0 opens the leave-reason dialog, and 1 exits with a
                // zero-calorie completion. 2 finishes the sport, or for a match exits without
                // finishing it. 3 exits for a match, and otherwise finishes when the cost time is
                // over 10 or reopens as mode 1. 4 resumes.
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
                        } else {
                            sendSportCompleteMsg(0)
                            reportFinishBiz()

                            finish()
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
                            // Example: a cost time of 8 is not over 10, so the dialog reopens in
                            // mode 1 instead of calling finishSport.
                            if (mPresenter.getCostTime() > 10) {
                                mPresenter.finishSport()
                                //提交记录
                                reportFinishBiz()
                            } else {
                                showInterceptDialog(1, isMatch)
                            }
                        }
                    }

                    4 -> {
                        mPresenter.onDialogResume()
                    }

                }

            }

            override fun onClickPositive() {
                YDLog.logError("AICoachSingleTrainActivity", "showInterceptDialog() onClickPositive")
                mInterceptDialog!!.dismiss()

                // Positive button: 0 finishes if the cost time is over 10 and otherwise shows the
                // time-too-short dialog. 1 resumes and returns to pose recognition. 2 and 3
                // restart a match or resume otherwise, and 4 exits with a zero-calorie completion.
                when (mode) {
                    0 -> {
                        if (mPresenter.getCostTime() > 10) {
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
                            // A match restart resets the presenter and the coach video and clears
                            // the video's completion listener; the training layout is rebuilt only
                            // if the presenter is already at status 20.
                            mFirstStartTraining = true
                            mPresenter.restart()
                            findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).reset()
                            findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).setOnCompletionListener(null)
                            if (mPresenter.status == 20) {
                                setStatusTraining()
                            }
                        } else {
                            mPresenter.onDialogResume()
                            if (isCustomTrain()) {
                                // Custom trains go back through the presenter to status 15, while
                                // the others only redraw the pose recognition layout.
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

        // The presenter is paused even when the activity is finishing and the dialog is not shown.
        mPresenter.onDialogPause()

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        if (!isFinishing) {
            dialog.show()

            mSingleTrainBean?.apply {
                AiCoachSingleReport.eventEndDialog(videoId)
            }

            when (mode) {
                0 -> {
                    mInterceptDialog!!.setTitle("训练结束，是否误判？")
                    mInterceptDialog!!.setPositive("结束训练")
                    mInterceptDialog!!.setNegative("误判反馈")

                }

                1 -> {
                    mInterceptDialog!!.setTitle("本次${mPresenter.getCurrentVideoInfo()?.videoName}的时间太短了，无法保存。真的不再运动一会吗？")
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

    /**
     * Reports once, the first time part of the body is in the frame, then forwards every result to
     * handlePoseEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BDResultUpdateEvent) {
        if (!mReportRecognizeBody && Pose.isPartBodyInScreen(event.poseResult)) {
            mReportRecognizeBody = true
            Report.reportEventPriority(256, 26,
                    1, mSingleTrainBean!!.videoId, System.currentTimeMillis() - mEnterAcTs, mFromNative)
        }

        handlePoseEvent(event, this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetVideoPathEvent) {
        mPresenter.setVideoPath(event.path)
    }

    /**
     * Keeps only the latest video pose; handlePoseEvent compares camera poses against it for rules
     * 4 and 5.
     */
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
         * Holds the activity weakly, so the listener left on the model config does not keep a
         * destroyed activity in memory; onError shows the asset dialog only while the activity can
         * still be reached.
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
