package com.talsaro.fitness.aicoach.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talsaro.fitness.aicoach.bean.AICoachCheatDetectInfo
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.cameraBD.CameraListener
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract
import com.talsaro.fitness.aicoach.effect.EffectManager
import com.talsaro.fitness.aicoach.effect.LottiesEffectManager
import com.talsaro.fitness.aicoach.manager.LicInterface
import com.talsaro.fitness.aicoach.manager.LicManager
import com.talsaro.fitness.aicoach.model.TrainingModel
import com.talsaro.fitness.aicoach.presenter.AICoachSingleBaseTrainPresenter
import com.talsaro.fitness.aicoach.presenter.AICoachSingleNormalTrainPresenter
import com.talsaro.fitness.aicoach.presenter.TimeRecorder
import com.talsaro.fitness.aicoach.report.AiCoachSingleReport
import com.talsaro.fitness.aicoach.report.AiSingleFlowPathReport
import com.talsaro.fitness.aicoach.sdk.AiCoachModelConfig
import com.talsaro.fitness.aicoach.widget.LeaveReasonDialog
import com.talsaro.sport.aicoach.R
import com.talsaro.sport.common.YDLog
import com.talsaro.sport.ui.dialog.YoDoCommonDialog
import com.talsaro.sport.widget.tab.YDMsgView

class AICoachSingleTrainActivity : AICoachTrainBaseActivity(),
    AICoachCourseTrainContract.View,
    CountDownView.CountDownListener {

    companion object {

        const val TAG = "AICoachSingleTrainActivity"

        /**
         * Coach display modes passed to selectCoachMode. MODE_NONE (-1) marks no selection.
         */
        private const val MODE_SEE_MYSELF = 0
        private const val MODE_SEE_COACH = 1
        private const val MODE_FOLLOW_COACH = 2
        private const val MODE_NONE = -1

        private const val SINGLE_TRAIN_BEAN = "single_train_bean"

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

    private var aiChallegeFailDialog: AiChallegeFailDialog? = null

    private var hasShowBottomOptView = false

    private var lastCompleteTime = 0L

    private var mAssetErrorDialog: YoDoCommonDialog? = null

    private var mEffectManager: EffectManager? = null

    private var mEnterAcTs = 0L

    private var mFromNative = 0

    private var mInterceptDialog: AICoachSingleTrainInterceptDialog? = null

    private var mIsNetError = false

    private var mLeaveReasonDialog: LeaveReasonDialog? = null

    private var mNetErrorDialog: YoDoCommonDialog? = null

    private lateinit var mPresenter: AICoachSingleBaseTrainPresenter

    private var mReportRecognizeBody = false

    private var mReportRecognizeSucc = false

    private var mTimeToShortInterceptDialog: AITimeTooShortInterceptDialog? = null

    /**
     * Volatile, so a write from one thread is visible to readers on other threads without locking.
     */
    @Volatile
    private var mVideoResult: Array<FloatArray>? = null

    private var maxTime = 0

    private var mlottiesEffectManager: LottiesEffectManager? = null

    private var useLottiesAnimation = 0

    private val mTimeRecorder = TimeRecorder()// 计时器

    private var mFirstStartTraining = true // 第一次进入训练

    var mSingleTrainBean: SingleTrainBean? = null // 课程基本信息

    private var mCountDownType = 1

    private var mDeviceLowDialog: YoDoCommonDialog? = null // 设备性能警告提示弹框

    private var mComeOnAnimationIsShow = false // Come On 动画是否在显示

    private var mCanResetProStyle = true

    private val dismissBottomOptRunnable = Runnable{
        if (!isFinishing) {
            hasShowBottomOptView = false
            showBottomOptView(hasShowBottomOptView)
        }
    }

    // 模块资源是否存在
    private fun checkResource() {
        YDLog.logError(TAG, "checkResource()")

        // The progress indicator is raised before the download and license checks, which report
        // back asynchronously.
        showProgress(null, true, Int.MAX_VALUE, null)

        val mModelConfig = AiCoachModelConfig.getInstance()
        // The bean must already be set here, or the !! throws. It is the only source of the video
        // id for download, reporting and SDK setup.
        mModelConfig.downLoadModelByVideoId(mSingleTrainBean!!.videoId)
        mModelConfig.setMListener(MyDownLoadListener(this))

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
                // The SDK is only initialised after the license/model check succeeds. A failed
                // check shows the asset error dialog instead.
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
            // Confirm the exit first, then report the quit. Presenter status maps to the report
            // code: 10→1, 15→2, 16→3, 20→4. Any other status reports nothing.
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
            val presenter = mPresenter
            // Only the normal-train presenter can start a sport from this button. With any other
            // presenter the click does nothing and reports nothing.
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
            val context = v.context
            val dialog = AIActionGuideDialog(context, mSingleTrainBean!!.videoId)
            dialog.show()
        }

        findViewById<ImageView>(R.id.iv_switch_camera).setOnClickListener { v ->
            mPresenter.switchCamera(object : CameraListener {
                override fun onOpenSuccess() {
                    YDLog.logError(TAG, "相机切换成功")
                    val btnSwitchCamera = findViewById<ImageView>(R.id.iv_switch_camera)
                    // The icon shows the opposite camera, so after switching to the front camera
                    // it shows the back-camera image.
                    btnSwitchCamera.setImageResource(if (mPresenter.isFrontCamera) R.mipmap.ic_back_camera else R.mipmap.ic_font_camera)
                }

                override fun onOpenFail() {
                    YDLog.logError(TAG, "相机切换失败")
                }
            })
        }

        // 竖屏隐藏跟着教练锻炼按钮
        if (isScreenVertical()) {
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
        findViewById<TextView>(R.id.pull_up_next).setOnClickListener { v ->
            // 进入点击下一项运动
            mPresenter.setStatus(15)
        }

        getRootView().setOnClickListener{
            // Each root tap toggles the bottom bar. dismissBottomOptRunnable hides it again unless
            // the activity is finishing.
            hasShowBottomOptView = !hasShowBottomOptView
            showBottomOptView(hasShowBottomOptView)
        }

    }

    private fun abNormalFinishTrain() {
        YDLog.logError(TAG, "abNormalFinishTrain()")
        // A match-score train, or one with zero cost time, always gets intercept type 4 with
        // false. The score/match flag is only passed for the type 2 and type 0 cases below.
        if (isMatchScoreTrain()) {
            YDLog.logError(TAG, "abNormalFinishTrain() isMatchScore true!")
            showInterceptDialog(4, false)
            return
        }
        if (mPresenter.costTime == 0) {
            YDLog.logError(TAG, "abNormalFinishTrain() costTime is 0")
            showInterceptDialog(4, false)
            return
        }
        // Custom trains use intercept type 2 and all others use type 0. Both pass whether the
        // train is scored or a match.
        if (isCustomTrain()) {
            showInterceptDialog(2, isScoreOrMatchTrain())
        } else {
            showInterceptDialog(0, isScoreOrMatchTrain())
        }
    }


    private fun getCheatDetectInfo() {
        YDLog.debegE(TAG, "getCheatDetectInfo()")
        mPresenter.getCheatDetectInfo(mSingleTrainBean!!.videoId, object : TrainingModel.OnNetListener<AICoachCheatDetectInfo?> {
            override fun onFail(errMsg: String?) {
                AiSingleFlowPathReport.eventRequestCheatConfig(
                    mSingleTrainBean!!.videoId,
                    false
                )
                YDLog.logError(TAG, "getCheatDetectInfo() onFail and errMessage is $errMsg")
                showNetErrorDLg()
            }

            override fun onSuccess(data: AICoachCheatDetectInfo?) {
                // A result arriving after the activity began finishing is dropped, so nothing is
                // reported or applied.
                if (isFinishing) {
                    return
                }
                YDLog.debegE(TAG, "getCheatDetectInfo() onSuccess")

                // A null payload counts as a failed cheat-config request. The presenter is only
                // given non-null data.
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
}
