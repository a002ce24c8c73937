package com.talsaro.fitness.aicoach.view

import android.opengl.GLSurfaceView
import android.os.Build
import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsaro.common.net.NetResult
import com.talsaro.common.uibase.ShadowApp
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract
import com.talsaro.fitness.aicoach.customtrain.CustomTrainDetect
import com.talsaro.fitness.aicoach.effect.EffectManager
import com.talsaro.fitness.aicoach.effect.LottiesEffectManager
import com.talsaro.fitness.aicoach.model.TrainingModel
import com.talsaro.fitness.aicoach.presenter.AICoachSingleBaseTrainPresenter
import com.talsaro.fitness.aicoach.presenter.AICoachSingleNormalTrainPresenter
import com.talsaro.fitness.aicoach.presenter.AICoachSinglePingPongTrainPresenter
import com.talsaro.fitness.aicoach.presenter.AICoachSingleShuttleCockTrainPresenter
import com.talsaro.fitness.aicoach.presenter.TrainMode
import com.talsaro.fitness.aicoach.report.AiSingleFlowPathReport
import com.talsaro.fitness.aicoach.utils.AICoachUtils
import com.talsaro.sport.aicoach.R
import com.talsaro.sport.bean.AICoachMainInfo
import com.talsaro.sport.common.Configs
import com.talsaro.sport.common.NetStatusObserver
import com.talsaro.sport.common.YDLog
import com.talsaro.sport.controller.account.AppInstance
import com.talsaro.yuebase.ui.widget.ToastUtil
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import org.json.JSONObject

/**
 * Single-exercise training screen. It picks a presenter by videoId, draws through a GLSurfaceView
 * and prepares the course from the fetched video info.
 */
class AICoachSingleTrainActivity : AICoachTrainBaseActivity(), AICoachCourseTrainContract.View, CountDownView.CountDownListener {

    companion object {
        private const val TAG = "AICoachSingleTrainActivity"
    }

    internal var mSingleTrainBean: SingleTrainBean? = null
    private lateinit var mPresenter: AICoachSingleBaseTrainPresenter
    private var mEffectManager: EffectManager? = null
    private var mlottiesEffectManager: LottiesEffectManager? = null
    //是否使用lotties动画
    private var useLottiesAnimation = 0
    private var mCountDownType = 1
    
    internal fun getVideoInfo() {
        YDLog.debegE(TAG, "getVideoInfo()")
        // When offline, no request is sent and the screen closes at once.
        if (!NetStatusObserver.lastStatus().connected) {
            dismissProgress()
            ToastUtil.showToast(ShadowApp.context(), NetResult.netUnConnected().msg())
            finish()
            return
        }
        mPresenter.getVideoInfo(mSingleTrainBean!!, object : TrainingModel.OnNetListener<AICoachMainInfo.Infos.VideoInfos>() {

            override fun onFail(errMsg: String?) {
                AiSingleFlowPathReport.eventRequestCourseInfo(mSingleTrainBean!!.videoId, false)
                YDLog.logError(TAG, "getVideoInfo() onFail and errMessage is $errMsg")
                showNetErrorDLg()
            }

            override fun onSuccess(data: AICoachMainInfo.Infos.VideoInfos?) {
                // The response can arrive after the screen has started finishing; nothing is
                // touched then.
                if (isFinishing) {
                    return
                }

                if (data != null) {
                    YDLog.debegE(TAG, "getVideoInfo() onSuccess")
                    AiSingleFlowPathReport.eventRequestCourseInfo(mSingleTrainBean!!.videoId, true)
                    YDLog.debegE(TAG, "getVideoInfo() data.extra_conf : ${data.extra_conf}")
                    // A missing or malformed extra_conf throws inside runCatching and is ignored,
                    // leaving the previous value (0 on the first load).
                    runCatching {
                        JSONObject(data.extra_conf).apply {
                            useLottiesAnimation = optInt("use_lotties_animation", 0)
                        }
                    }.onFailure {

                    }
                    YDLog.debegE(TAG, "getVideoInfo() useLottiesAnimation : $useLottiesAnimation")
                    // Effects are enabled when use_lotties_animation is exactly 1, or any value of
                    // at least 1 with an out-school login. For example, 2 turns effects on only
                    // for that login. Otherwise neither effect manager is created.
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


                    data.matchId = mSingleTrainBean!!.matchId
                    data.pageType = mSingleTrainBean!!.pageType
                    data.limitTime = mSingleTrainBean!!.limitTime
                    data.limitNum = mSingleTrainBean!!.limitNum
                    // The bean's difficulty replaces pattern only outside a group (groupId 0).
                    if(mSingleTrainBean!!.groupId == 0){
                        data.pattern = mSingleTrainBean!!.difficulty
                    }
                    // A time limit takes priority over a count limit. With limitTime 60 and
                    // limitNum 20 the mode is time-limited. The enum ordinal is stored, so
                    // reordering TrainMode changes the value.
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
                    mPresenter.videoInfo = data
                    getConfigInfo(mSingleTrainBean!!.videoId)

                    val ss = AICoachUtils.getformateHigh(data.highRecord, data.matchRules)
                    updateHighestRecord(ss[0], ss[1])
                    // Ids that load a custom detector get mode -1 whatever their match rules are.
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

    private fun init() {
        when (mSingleTrainBean!!.videoId) {
            36 -> {
                // These ids need API 24 or later. Returning here leaves the presenter unassigned
                // and skips the lifecycle observer, renderer and permission check.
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
                // Unlike the default branch, id 45 gets no shake detector.
                mPresenter = AICoachSingleNormalTrainPresenter(this, this)
            }
            else -> {
                mPresenter = AICoachSingleNormalTrainPresenter(this, this)
                mPresenter.initShakeDetector()
            }
        }
        YDLog.logError(TAG, "use fitcore sdk : ${mPresenter.getSdkMode(mSingleTrainBean!!.videoId)}")
        
        // The presenter receives this activity's lifecycle events from here on.
        lifecycle.addObserver(mPresenter)

        // The GL ES version must be set before setRenderer, which also starts the GL thread that
        // runs these callbacks.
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

        mPresenter.status = 5
        checkCameraPermission()

    }

    /**
     * These are the same ids for which init loads a CustomTrainDetect model.
     */
    private fun isCustomTrain() = (mSingleTrainBean!!.videoId == 36
            || mSingleTrainBean!!.videoId == 59)


    /**
     * A missing or unparsable config, or an absent key, yields false, since optInt defaults to 0.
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
     * This is false until the presenter holds video info.
     */
    private fun isMatchScoreTrain(): Boolean {
        val info = mPresenter.currentVideoInfo
        return info != null && info.matchRules == 1
    }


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
        // A null bean makes this comparison false, so the method returns true.
        if (mSingleTrainBean?.matchId == 0) {
            val info = mPresenter.currentVideoInfo
            return info != null && info.matchRules == 1
        }
        return true
    }

}
