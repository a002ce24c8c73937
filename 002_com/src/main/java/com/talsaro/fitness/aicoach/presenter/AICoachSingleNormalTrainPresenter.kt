/*
 * Runs one AI-coached training session for a single user on top of
 * AICoachSingleBaseTrainPresenter. It builds a pose recognizer from the video and config data,
 * then moves the session through numbered training states. Each state triggers voice tips and view
 * updates. Grades, timing and skeleton frames go to the view and, when the activity was entered by
 * QR, out over MQTT through TkbMqttManager. A second BaseDetectHelper processes coach-video
 * textures, while the inherited baseDetectHelper supplies camera skeletons, face bitmaps and KNN
 * counting. setVideoInfo must come before setConfigInfo, because setConfigInfo reads videoInfo2
 * and creates sportPoseRecognize; after that, recognizeSuc, startSport and enterTrain lead to
 * status 20, where scoring, timers and frame sampling run.
 */
package com.talsaro.fitness.aicoach.presenter

import android.content.Context
import android.hardware.SensorManager
import android.opengl.GLES20
import android.text.TextUtils
import android.view.OrientationEventListener
import androidx.annotation.UiThread
import bolts.Task
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talsaro.common.uibase.ShadowApp
import com.talsaro.common.utils.TimeUtil
import com.talsaro.fitness.aicoach.antiCheating.FaceVerify
import com.talsaro.fitness.aicoach.bean.AICoachConfig
import com.talsaro.fitness.aicoach.bean.Detect
import com.talsaro.fitness.aicoach.bean.DetectInfo
import com.talsaro.fitness.aicoach.bean.MqttMsgInfo
import com.talsaro.fitness.aicoach.bean.MqttSkeletonInfo
import com.talsaro.fitness.aicoach.bean.SportInfo
import com.talsaro.fitness.aicoach.bean.TkbCodeParamInfo
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract
import com.talsaro.fitness.aicoach.core.BaseDetectHelper
import com.talsaro.fitness.aicoach.core.knn.classification.Utils
import com.talsaro.fitness.aicoach.media.AICoachTrainVoice
import com.talsaro.fitness.aicoach.model.SportPoseRecognizeDelegate
import com.talsaro.fitness.aicoach.model.TrainingModel
import com.talsaro.fitness.aicoach.pose.Pose
import com.talsaro.fitness.aicoach.report.AiCoachSingleReport
import com.talsaro.fitness.aicoach.report.AiSingleFlowPathReport
import com.talsaro.fitness.aicoach.sdk.AiKnnCsvConfig
import com.talsaro.fitness.aicoach.sdk.CSVDownloadListener
import com.talsaro.fitness.aicoach.utils.AICoachUtils
import com.talsaro.fitness.aicoach.utils.ScreenUtils
import com.talsaro.fitness.aicoach.utilsBD.OrientationSensor
import com.talsaro.fitness.aicoach.view.AICoachSingleTrainActivity
import com.talsaro.sport.aicoach.R
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo
import com.talsaro.fitness.base.controller.tools.YDLog
import com.talsaro.fitness.base.controller.AppInstance
import com.talsaro.yuebase.mqtt.MqttConnectListener
import com.talsaro.yuebase.mqtt.TkbMqttManager
import java.math.BigDecimal
import java.util.TreeMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Presenter for the normal (non-multi-user) single training screen; most view calls made from
 * timer, sensor or recognizer callbacks are posted with Task.UI_THREAD_EXECUTOR so they run on the
 * main thread.
 */
class AICoachSingleNormalTrainPresenter(mContext: Context, mView: AICoachCourseTrainContract.View) :
    AICoachSingleBaseTrainPresenter(mContext, mView) {

    /**
     * Created lazily by checkDeviceOritation and disabled in onActivityDestroy.
     */
    private var mOrientationListener: OrientationEventListener? = null
    /**
     * Last device orientation snapped to 0, 90, 180 or 270 degrees.
     */
    private var mOrientation = 0

    /**
     * True while the one-second gesture countdown from checkGesture is pending; cleared when the
     * gesture is lost or startSport runs.
     */
    private var mIsGestureCountDown = false
    /**
     * A countdown starts only when this differs from mLastGestureOrientation and is not NONE, so
     * holding the same pose across frames does not restart it.
     */
    private var mCurrentGestureOrientation: Enum<GestureOrientation> = GestureOrientation.NONE
    private var mLastGestureOrientation: Enum<GestureOrientation> = GestureOrientation.NONE
    /**
     * Shared by the gesture countdown (1000 ms) and the pre-start sequence in recognizeSuc (4000
     * ms), so cancelTask from either path, or from onActivityStop or normalOver, stops whichever
     * one is running.
     */
    private val mTimeRecorder = TimeRecorder()
    /**
     * Runs the time-limit countdown started by startRecordTime.
     */
    private var mTrainTime = TimeRecorder()
    /**
     * Ensures startRecordTime starts mTrainTime at most once per presenter.
     */
    private var mTimerIsStart = false
    private var isStartRecord = false //是否开始记录训练数据
    private var isMiddleExam = false //是否开启中考模式
    /**
     * False until the countdown view has been shown once; later successful recognitions skip the
     * countdown and call enterTrain directly.
     */
    private var mCountDownEd = false

    /**
     * Milliseconds between skeleton publishes, set to 1000 / rate in bindTkbAccount (rate 5 gives
     * 200 ms); 0 disables sending in onDrawFrame.
     */
    private var mMqttSendSkeletonRate = 0
    /**
     * Wall-clock time of the last skeleton publish, compared in onDrawFrame.
     */
    private var mLastSendSkeletonTime = 0L
    private var mTkbCodeParamInfo: TkbCodeParamInfo? = null

    /**
     * Separate from the camera's baseDetectHelper; it processes frames of the coach video texture.
     */
    private var mVideoBaseDetectHelper: BaseDetectHelper = BaseDetectHelper(mContext)


    /**
     * One entry per successful single-face detection: true when the emotion type was happy.
     */
    private var mIsHappyList: ArrayList<Boolean> = ArrayList()
    /**
     * Frames skipped between face detection requests; 20 unless face_detect_interval in extra_conf
     * is non-zero.
     */
    private var mIntervalFrameCount = 20
    private var mCurrentFrameCount = 0

    companion object {
        const val TAG = "AiCoachSingleTrainPresenter"
        private const val TKB_CODE_PARAM_INFO = "tkb_code_param_info"
    }


    /**
     * Recording is restarted once the camera reports it is ready.
     */
    override fun CameraSuccessCallBack() {
        restartRecord()
    }


    /**
     * 计算笑脸得分
     */
    private fun sumFaceScore(): Float {
        // With no samples the lowest tier is returned directly, which also avoids dividing by
        // zero.
        if (mIsHappyList.size == 0) {
            return 30f
        }
        var happyCount = 0f
        for (isHappy in mIsHappyList) {
            if (isHappy) happyCount++
        }
        // Example: 10 samples with 5 happy give 0.5, which falls in the 80-point tier.
        val happyPercent = happyCount / mIsHappyList.size
        YDLog.logError("AiCoachSingleTrainPresenter","mIsHappyList "+mIsHappyList.size+"  happy count=="+happyCount+"  percent == "+happyPercent+" ")
        //根据笑的百分比得分
        when {
            // Tiers: at least 0.6 gives 100, 0.4 up to 0.6 gives 80, 0.2 up to 0.4 gives 60,
            // anything lower gives 30; 3 happy out of 10 scores 60.
            happyPercent >= 0.6 -> return 100f
            (happyPercent >= 0.4 && happyPercent< 0.6) -> return 80f
            (happyPercent >= 0.2 && happyPercent < 0.4) -> return 60f
            else -> return 30f
        }
    }

    /**
     * 检测拉拉操的笑脸
     */
    private fun checkLalacaoEmotion() {

            // Sampling happens only in status 20, while not paused, with a custom bitmap
            // available, and for matchRules 4 or 5. The counter grows each frame and fires once it
            // exceeds mIntervalFrameCount, so with the default of 20 a request goes out every 21st
            // frame.
            if (trainStatus == 20&&!isPaused && baseDetectHelper.customBitmap != null && (videoInfo2.matchRules==4||videoInfo2.matchRules==5)) {
                mCurrentFrameCount++
                if (mCurrentFrameCount > mIntervalFrameCount) {
                    YDLog.logError(TAG,"mCurrentFrameCount "+mCurrentFrameCount)
                    mCurrentFrameCount = 0
                    // The face detection request runs in the background, so the draw thread is not
                    // blocked; its result is appended to mIsHappyList later.
                    Task.callInBackground {
                        val faceDetectResult =
                            FaceVerify.faceDetect(baseDetectHelper.customBitmap, baiduAuthToken)
                        faceDetectResult?.let {
                            // Only error_code 0 is read further; other codes are just logged and
                            // add no sample.
                            val error_code = it.optInt("error_code")
                            if (error_code == 0) {
                                val resultObj = it.optJSONObject("result")
                                YDLog.logError(TAG,"face detect success")
                                resultObj?.let {
                                    val faceList = it.optJSONArray("face_list")
                                    // Only a result with exactly one face counts; zero or several
                                    // faces add nothing and so do not change the happy percentage.
                                    if(faceList!=null&&faceList.length()==1){
                                        val oneFaceObj = faceList.get(0) as JSONObject
                                        val emtionObj = oneFaceObj.optJSONObject("emotion")
                                        val emotion = emtionObj.optString("type")
                                        if(emotion.equals("happy"))
                                            mIsHappyList.add(true)
                                        else
                                            mIsHappyList.add(false)
                                    }
                                }

                            }else{
                                YDLog.logError(TAG,"face detect fail "+error_code)
                            }

                        }
                    }
                }
            }

    }
    /**
     * Gesture start is used only in middle-exam mode and only while status is 16; in every other
     * case frames are ignored.
     */
    @UiThread
    override fun checkGesture(poseResult: Array<FloatArray>) {
        if (isMiddleExam) {
            if (trainStatus == 16) {
                // The repeat-tips report is sent only when play returns true.
                val isPlay = mTipVoice.play(
                    "ai_coach/voice/383.mp3",
                    0,
                    20000,
                    false,
                    null,
                    5000
                )
                if (isPlay) {
                    AiCoachSingleReport.eventGesturePageRepeatTips(videoInfo2.videoId,1)
                }
                // Row 1 of the skeleton is read at points 2, 4, 5 and 7. If any of these is zero
                // or negative, the pose counts as lost: the pending countdown is cancelled and, if
                // one was running, setStatus re-applies the current status to reset the view.
                if (poseResult[1][2] <= 0 || poseResult[1][4] <= 0 || poseResult[1][5] <= 0 || poseResult[1][7] <= 0) {
                    mTimeRecorder.cancelTask()
                    if (mIsGestureCountDown) {
                        mIsGestureCountDown = false
                        setStatus(trainStatus)
                    }
                    mCurrentGestureOrientation = GestureOrientation.NONE
                    return
                }
                // The previous direction is saved before recomputing, so the check below can
                // detect a change.
                mLastGestureOrientation = mCurrentGestureOrientation
                // LEFT needs point 4 below point 2 and point 7 not below point 5 in row 1. For
                // example 2=300, 4=250, 5=300, 7=320 gives LEFT. RIGHT is the mirror case, and any
                // other combination resets like a lost pose.
                if (poseResult[1][4] - poseResult[1][2] < 0 && poseResult[1][7] - poseResult[1][5] >= 0) {
                    mCurrentGestureOrientation = GestureOrientation.LEFT
                } else if (poseResult[1][4] - poseResult[1][2] > 0 && poseResult[1][7] - poseResult[1][5] <= 0) {
                    mCurrentGestureOrientation = GestureOrientation.RIGHT
                } else {
                    mTimeRecorder.cancelTask()
                    if (mIsGestureCountDown) {
                        mIsGestureCountDown = false
                        setStatus(trainStatus)
                    }
                    mCurrentGestureOrientation = GestureOrientation.NONE
                }
                // A new non-NONE direction reports success and starts a 1000 ms countdown whose
                // completion calls startSport.
                if (mCurrentGestureOrientation != GestureOrientation.NONE && mCurrentGestureOrientation != mLastGestureOrientation) {
                    AiCoachSingleReport.eventRecognizeSucceed(videoInfo2.videoId ,2)
                    // Requires the view to be AICoachSingleTrainActivity; the cast throws
                    // otherwise.
                    val view = mView as AICoachSingleTrainActivity
                    mIsGestureCountDown = true
                    mTimeRecorder.maxTime = 1000L
                    view.setGestureCountDownStatus()
                    mTimeRecorder.startTask(object : OnCompleteListener {
                        override fun onComplete() {
                            startSport(view)
                        }

                        override fun onUpdateTime(updateTime: Long) {

                        }
                    })
                }
            }
        }
    }

    /**
     * Single-source check; does nothing until initRecognizeMode has created the recognizer.
     */
    override fun checkPose(result: Array<FloatArray>) {
        sportPoseRecognize?.checkPose(result)
    }

    /**
     * Compares the coach video skeleton with the camera skeleton; the video result may be null.
     */
    fun checkPose(videoResult: Array<FloatArray>?, cameraResult: Array<FloatArray>) {
        sportPoseRecognize?.checkPose(videoResult, cameraResult)
    }

    /**
     * 生成打点数据并交给识别器
     * @param len
     */
    fun genarateFreePointData(len: Long) {
        // Nothing is generated before setConfigInfo has stored configInfo2.
        if (configInfo2 == null) {
            return
        }
        var infosMap = TreeMap<Float, AICoachConfig.Infos>()//打点配置

        // Configured beat times are used when matchTimes is set; otherwise one beat per whole
        // second of the video is generated.
        infosMap = if (TextUtils.isEmpty(videoInfo2.matchTimes)) {
            //获取默认的打点时间
            getDefaultBeatMapByDuration(len)
        } else {
            getBeatMapByConfig(len)
        }
        // The map is handed to the recognizer only for matchRules 4 or 5; for other rules it is
        // built and then dropped.
        if (sportPoseRecognize != null) {
            if (videoInfo2.matchRules == 4 || 5 == videoInfo2.matchRules) {
                sportPoseRecognize?.setVideoCheckData(infosMap)
            }
        }
    }

    /**
     * 此方法根据配置的节拍时间生成打点数据
     * @param len
     * @return
     */
    private fun getBeatMapByConfig(len: Long): TreeMap<Float, AICoachConfig.Infos> {
        // A TreeMap keyed by seconds keeps the beats in ascending time order.
        val infosMap = TreeMap<Float, AICoachConfig.Infos>()
        val beatTime = videoInfo2.matchTimes;
        // matchTimes is a comma-separated list of milliseconds. For example "1500,3000,9000" with
        // len 5000 produces keys 1.5 and 3.0; 9000 exceeds len and is dropped.
        val beatTimeArry = beatTime.split(",")
        YDLog.logError(TAG, "matchTimes " + videoInfo2.matchTimes)
        if (beatTimeArry.isEmpty()) return infosMap
        var rulesJSONArray: JSONArray? = null
        //根据节拍获取节拍的评分规则
        if (!TextUtils.isEmpty(videoInfo2.matchTimeRules)) {
            try {
                // Malformed rule JSON is swallowed, leaving rulesJSONArray null, so beats get no
                // per-beat rules.
                rulesJSONArray = JSONArray(videoInfo2.matchTimeRules)
            } catch (e: Throwable) {
            }

        }
        val matchSocreRate = getMatchSocoreRate()
        for (s in beatTimeArry) {
            if (s.toFloat() <= len) {
                // Per-beat rules are looked up by the beat time in milliseconds.
                val movementInfos = addVideoMatchRule(matchSocreRate, rulesJSONArray, configInfo2, s.toInt())
                infosMap[s.toFloat() / 1000] = movementInfos
            }
        }
        return infosMap
    }

    /**
     * 拼装打点详情数据
     * @param matchSocreRate 内部评分因子
     * @param rulesJSONArray 节拍匹配规则
     * @param beatTime 节拍时间
     * @return
     */
    private fun addVideoMatchRule(matchSocreRate: AICoachConfig.Infos.MatchSocreRate, rulesJSONArray: JSONArray?, configInfo1: AICoachConfig.Infos, beatTime: Int): AICoachConfig.Infos {
        // Builds a fresh Infos per beat, copying the shared fields from the config. All beats of
        // one map get the same MatchSocreRate instance.
        val movementInfos = AICoachConfig.Infos()
        movementInfos.attitudeRules = configInfo1.attitudeRules
        movementInfos.group_id = configInfo1.group_id
        movementInfos.videoId = configInfo1.videoId
        movementInfos.videoUrl = configInfo1.videoUrl
        movementInfos.move_type = configInfo1.move_type
        movementInfos.matchSocreRate = matchSocreRate
        // A null or empty rule array returns the copy without videoMatchRlues.
        if (rulesJSONArray != null && rulesJSONArray.length() > 0) {
            val size = rulesJSONArray.length()
            for (i in 0 until size) {
                try {
                    val obj = rulesJSONArray.get(i) as JSONObject
                    // The first entry whose match_time equals beatTime wins and returns
                    // immediately, even when its match_rule array is empty. Entries that throw
                    // while being read are skipped.
                    if (obj.optInt("match_time") == beatTime) {
                        val jsonArray = obj.optJSONArray("match_rule")
                        if (jsonArray.length() > 0) {
                            val gson = Gson()
                            // A TypeToken is needed so Gson can deserialize the generic List
                            // element type.
                            val type = object : TypeToken<List<AICoachConfig.Infos.VideoMatchRlues>>() {}.type
                            val list: List<AICoachConfig.Infos.VideoMatchRlues> = gson.fromJson(jsonArray.toString(), type)
                            movementInfos.videoMatchRlues = list
                        }
                        return movementInfos
                    }
                } catch (ex: Throwable) {
                }
            }
        }

        return movementInfos
    }

    /**
     * 根据时长生成每秒一个的打点数据
     * @param len
     * @return
     */
    private fun getDefaultBeatMapByDuration(len: Long): TreeMap<Float, AICoachConfig.Infos> {
        // Produces one beat per second, keyed by the second number.
        val infosMap = TreeMap<Float, AICoachConfig.Infos>()
        var rulesJSONArray: JSONArray? = null
        //根据节拍获取节拍的评分规则
        if (!TextUtils.isEmpty(videoInfo2.matchTimeRules)) {
            try {
                rulesJSONArray = JSONArray(videoInfo2.matchTimeRules)
            } catch (ex: Throwable) {
            }
        }
        val matchSocreRate = getMatchSocoreRate()
        // The loop runs from 1 while i is below len / 1000. For len 5500, dataCount is 5 and the
        // keys are 1 to 4; the second count itself is used as match_time for the rule lookup.
        var i = 1L
        val dataCount = len / 1000
        while (i < dataCount) {
            val movementInfos = addVideoMatchRule(matchSocreRate, rulesJSONArray, configInfo2, i.toInt())
            infosMap[i.toFloat()] = movementInfos
            i++
        }


        return infosMap
    }

    /**
     * 获取节拍内部评分因子
     * @return
     */
    private fun getMatchSocoreRate(): AICoachConfig.Infos.MatchSocreRate {
        // Reads ten_degree, twenty_degree and thirty_degree from extra_conf.match_score_rate. A
        // missing object throws inside the try and leaves the defaults; a missing key yields NaN
        // from optDouble.
        val matchSocreRate = AICoachConfig.Infos.MatchSocreRate()
        if (!TextUtils.isEmpty(videoInfo2.extra_conf)) {
            try {
                val extraConf = JSONObject(videoInfo2.extra_conf)
                val match_score_rate = extraConf.optJSONObject("match_score_rate")
                matchSocreRate.tenDegree = match_score_rate.optDouble("ten_degree").toFloat()
                matchSocreRate.twentyDegree = match_score_rate.optDouble("twenty_degree").toFloat()
                matchSocreRate.thirtyDegree = match_score_rate.optDouble("thirty_degree").toFloat()
            } catch (ex: Throwable) {
            }
        }
        return matchSocreRate
    }

    /**
     * In portrait the width and height are swapped before sizing the video helper; the texture
     * buffer is adjusted the same way in both orientations.
     */
    fun initVideoBaseDetectHelper(width: Int, height: Int) {
        if (mView.isScreenVertical()) {
            mVideoBaseDetectHelper.setImageSize(height, width)
            mVideoBaseDetectHelper.adjustTextureBuffer(0, false, false)
        } else {
            mVideoBaseDetectHelper.setImageSize(width, height)
            mVideoBaseDetectHelper.adjustTextureBuffer(0, false, false)
        }
    }

    /**
     * Completion of the match video ends the session the same way as timeOver.
     */
    fun matchVideoPlayComplete() {
        finishSport()
    }

    /**
     * Branches are checked in order: matchRules 1 finishes; video 29 in time-limit mode compares
     * remaining time; everything else checks elapsed time.
     */
    override fun normalOver() {
        YDLog.logError(TAG, "normalOver:" + (videoInfo2.matchRules == 1))
        Task.call({
            if (videoInfo2.matchRules == 1) {
                finishSport()
            } else if (videoInfo2.videoId == 29 && videoInfo2.mode == TrainMode.MODEL_TIME_LIMIT.ordinal) {
                sportPoseRecognize?.let {
                    // Remaining seconds are formatted as mm:ss with zero padding, for example 125
                    // gives "02:05" and 605 gives "10:05". When no time is left, the intercept
                    // dialog is shown instead.
                    val remainTime = videoInfo2.limitTime - it.costTime//限时时间减去已用运动时间
                    if (remainTime > 0) {
                        val remainTimeStr = if (remainTime / 60 < 10) {
                            if (remainTime % 60 < 10) "0" + remainTime / 60 + ":0" + remainTime % 60 else "0" + remainTime / 60 + ":" + remainTime % 60
                        } else {
                            if (remainTime % 60 < 10) "${remainTime / 60}:0${remainTime % 60}" else "${remainTime / 60}:${remainTime % 60}"
                        }
                        // The shared recorder is cancelled so a pending countdown cannot fire
                        // behind the failure view.
                        mTimeRecorder.cancelTask()
                        mView.showChallageFail(remainTimeStr)
                    } else {
                        mView.showInterceptDialog(0)
                    }
                }
            } else {
                YDLog.logError(TAG, "normalOver=", "showInterceptDialog")
                sportPoseRecognize?.let {
                    // Sessions under 10 units of costTime get the too-short dialog instead of the
                    // intercept dialog; this also requires the view to be the activity.
                    if(it.costTime<10){
                        (mView as AICoachSingleTrainActivity).showTimeToShortDialog()
                    }else{
                        mView.showInterceptDialog(0)
                    }
                }

            }
        }, Task.UI_THREAD_EXECUTOR)
    }

    /**
     * Releases the recognizer, the limit timer, the video helper's SDK modules, the orientation
     * listener and the MQTT manager.
     */
    override fun onActivityDestroy() {
        super.onActivityDestroy()
        sportPoseRecognize?.unit()
        mTrainTime.cancelTask()
        mVideoBaseDetectHelper.destroySDKModules()
        mOrientationListener?.disable()
        TkbMqttManager.getInstance().onDestroy()
    }

    override fun onActivityStop() {
        super.onActivityStop()
        // Pauses recording and cancels the shared recorder, so a pending gesture or pre-start
        // countdown does not complete after the screen stops.
        pauseRecord()
        mTimeRecorder.cancelTask()
    }

    override fun onDialogPause() {
        super.onDialogPause()
        sportPoseRecognize?.pause()
        // Event 3 is published only while no report has been recorded yet.
        if (!isHasReportRecord) {
            publishMsgByEvent(3, 0)
        }
    }

    override fun onDialogResume() {
        super.onDialogResume()
        sportPoseRecognize?.let {
            it.continueSport()
        }
        // Event 1 is published on every resume, without the report check used in onDialogPause.
        publishMsgByEvent(1, 0)
    }

    override fun onDrawFrame() {
        super.onDrawFrame()
        // Runs once per camera frame: face sampling, then a throttled skeleton publish. With a 200
        // ms interval, frames within 200 ms of the last send are skipped.
        checkLalacaoEmotion()
        if (mMqttSendSkeletonRate > 0) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - mLastSendSkeletonTime > mMqttSendSkeletonRate) {
                mLastSendSkeletonTime = currentTimeMillis
                sendMqttSkeletonInfo()
            }
        }
    }

    fun onDrawFrameVideo(textureId: Int) {
        // The texture is processed with the current sensor orientation; a result of -1 means
        // nothing is drawn for that frame.
        val processTexId: Int = mVideoBaseDetectHelper.processTexture(textureId, OrientationSensor.getOrientation(), null)
        if (processTexId != -1) {
            mVideoBaseDetectHelper.drawFrame(processTexId)
        }
    }

    fun onVideoSurfaceChanged(width: Int, height: Int) {
        // In landscape the larger side is always passed as width, so a reported 1080x1920 becomes
        // 1920x1080; portrait passes the sizes unchanged.
        if (!mView.isScreenVertical()) {
            if (width < height) {
                mVideoBaseDetectHelper.onSurfaceChanged(height, width)
            }else{
                mVideoBaseDetectHelper.onSurfaceChanged(width, height)
            }
        } else {
            mVideoBaseDetectHelper.onSurfaceChanged(width, height)
        }
    }

    fun onVideoSurfaceCreated() {
        // Enables dithering and clears to fully transparent black.
        GLES20.glEnable(GLES20.GL_DITHER)
        GLES20.glClearColor(0f, 0f, 0f, 0f)
    }

    override fun peopleNotInScreen() {
        YDLog.logDebegV2(TAG, "peopleNotInScreen:");
        if (videoInfo2.limitTime != 0) {

        }
    }

    fun publishMsgByEvent(event: Int, calories: Int) {
        // Status messages are published only when the activity was entered by QR.
        val isFromQrEnter = mView is AICoachSingleTrainActivity && (mView as AICoachSingleTrainActivity).isFromQrEnter
        if (isFromQrEnter) {
            var grade = 0
            var costTime = 0
            var sportTime = 0
            var score = 0f
            sportPoseRecognize?.let {
                sportTime = it.sportTime.toInt()
                costTime = it.costTime.toInt()
                score = it.grade
                // grade is filled only for matchRules 0, using the KNN count when KNN counting
                // applies to this video; other rules send 0 with the recognizer's score.
                if (videoInfo2.matchRules == 0) {
                    grade = if (containKnnCsv(videoInfo2.videoId) && useKnnSum()) {
                        knnGrade
                    } else {
                        it.grade.toInt()
                    }
                }
            }
            // Publish failures are swallowed so a status message never breaks the session.
            try {
                publishMqttMsg(videoInfo2.videoId, grade, costTime, sportTime, score, event, calories,null)
            } catch (e: Throwable) {
            }
        }
    }

    fun publishTrainingMsg(grade: Float) {
        // Nothing is sent once a report has been recorded, and nothing is sent without a skeleton.
        if (isHasReportRecord) return
        val isFromQrEnter = mView is AICoachSingleTrainActivity && (mView as AICoachSingleTrainActivity).isFromQrEnter
        if (isFromQrEnter) {
            val poseResult = baseDetectHelper.skeletonResult
            if (poseResult == null || poseResult.isEmpty()) return
            val detects = ArrayList<Detect>()
            val count = poseResult[0].size
            // Each Detect pairs row 0 and row 1 of the skeleton for one point, and is sent with
            // the screen size.
            for (i in 0 until count) {
                val detect = Detect(poseResult[0][i], poseResult[1][i])
                detects.add(detect)
            }
            val detectInfo = DetectInfo(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext), detects)
            var grade1 = 0
            var costTime = 0
            var sportTime = 0
            var score = 0f
            // grade is read according to matchRules. For 0 it is an integer count. For 1 it is a
            // score rounded half-up to two decimals, so 87.345 gives 87.35. For 2 it is taken as
            // milliseconds, so 65400 becomes sportTime 65. Other rules send zeros apart from the
            // skeleton.
            when (videoInfo2.matchRules) {
                0 -> {
                    grade1 = grade.toInt()
                    sportPoseRecognize?.let {
                        costTime = it.costTime.toInt()
                        sportTime = it.sportTime.toInt()
                    }
                }
                1 -> {
                    // The BigDecimal is built from the string form so the rounding works on the
                    // printed decimal value, not the binary float.
                    score = BigDecimal(grade.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                    sportPoseRecognize?.let {
                        costTime = it.costTime.toInt()
                        sportTime = it.sportTime.toInt()
                    }
                }
                2 -> {
                    sportTime = (grade.toInt())/1000
                    sportPoseRecognize?.let {
                        costTime = it.costTime.toInt()
                    }
                }
            }

            // Event code 2 marks these per-grade training messages.
            publishMqttMsg(videoInfo2.videoId, grade1, costTime, sportTime, score, 2, 0, detectInfo)
        }
    }

    private fun publishMqttMsg(videoId: Int, grade: Int, costTime: Int, sportTime: Int, score: Float, event: Int, earn: Int, detectInfo: DetectInfo?) {
        // Nothing is sent until bindTkbAccount has stored an account that has a suser.
        mTkbCodeParamInfo?.let {
            val suser = it.suser
            if (suser != null) {
                val sportInfo = SportInfo(videoId, grade, costTime, sportTime, score, event, earn, detectInfo)
                // The timestamp is in whole seconds; the message is published under the user's
                // sUserId and the stored province.
                val mqttMsgInfo = MqttMsgInfo(suser.sUserId, suser.userId, suser.sUsername, suser.sex, suser.grade, (System.currentTimeMillis() / 1000).toInt(), sportInfo)
                val sportDataJson = Gson().toJson(mqttMsgInfo)
                TkbMqttManager.getInstance().publish(sportDataJson, suser.sUserId, it.province)
            }
        }

    }

    fun bindTkbAccount() {
        // The stored JSON is keyed per signed-in uid; an empty value leaves the account unbound
        // and skeleton sending disabled.
        val codeParamInfoStr = ShadowApp.preferences().getString(TKB_CODE_PARAM_INFO + AppInstance.uidStr(), "")
        if (!TextUtils.isEmpty(codeParamInfoStr)) {
            try {
                mTkbCodeParamInfo = Gson().fromJson(codeParamInfoStr, TkbCodeParamInfo::class.java)
                mTkbCodeParamInfo?.let {
                    // For example rate 4 gives a 250 ms skeleton interval.
                    mMqttSendSkeletonRate = 1000 / it.rate
                    it.suser?.let { suser -> TrainingModel.getInstance().bindTkbAccount(suser.sUserId, suser.sUsername, suser.sex, suser.grade) }
                }

            } catch (e: Exception) {
            }
        }
    }

    override fun reRecognize() {
        // Status 15 is re-applied on the UI thread, which replays the adjust tip and restarts the
        // recognition check.
        Task.call({ setStatus(15) }, Task.UI_THREAD_EXECUTOR)
    }

    override fun recognizeSuc(reRecognize: Int) {
        AiCoachSingleReport.eventRecognizeSucceed(videoInfo2.videoId ,1)
        AiSingleFlowPathReport.eventPostCheckResult(videoInfo2.videoId ,2)
        YDLog.logDebegV2(TAG, "recognizeSuc " + reRecognize)
        Task.call({
            // In middle-exam mode, before recording has started, success only moves to status 16
            // so the user must confirm with a gesture.
            if (isMiddleExam) {
                if (!isStartRecord) {
                    setStatus(16)
                    return@call
                }
            }
            YDLog.logError(TAG, "recognizeSuc " + videoInfo2.ticketId)
            // matchRules 4 or 5 with a positive ticketId runs a 4000 ms pre-start sequence the
            // first time. The clothes-recognized view appears when exactly 2000 ms are left, the
            // exam name at exactly 1000 ms, and the countdown view on completion.
            if ((videoInfo2.matchRules == 4 || videoInfo2.matchRules == 5) && videoInfo2.ticketId > 0) {
                if (!mCountDownEd) {
                    // If the view is not the activity, the first success in this branch shows
                    // nothing and mCountDownEd stays false.
                    if (mView is AICoachSingleTrainActivity) {
                        (mView as AICoachSingleTrainActivity).showClothesRec()
                        mTimeRecorder.maxTime = 4000L
                        mTimeRecorder.startTask(object : OnCompleteListener {
                            override fun onComplete() {
                                //倒计时
                                Task.call({
                                    mCountDownEd = true
                                    mView.showCountDownView(1)
                                }, Task.UI_THREAD_EXECUTOR)

                            }

                            override fun onUpdateTime(leftTime: Long) {
                                Task.call({
                                    if (leftTime == 2000L) {
                                        (mView as AICoachSingleTrainActivity).showClothesRecSuc()
                                    } else if (leftTime == 1000L) {
                                        (mView as AICoachSingleTrainActivity).showExamName()
                                    }

                                }, Task.UI_THREAD_EXECUTOR)

                            }
                        })

                    }

                } else {
                    enterTrain(1)
                }

            } else {
                // Other sessions show countdown view 1 and publish event 1 on the first success;
                // later successes enter training directly.
                if (!mCountDownEd) {
                    mCountDownEd = true
                    mView.showCountDownView(1)
                    publishMsgByEvent(1, 0)
                } else {
                    enterTrain(1)
                }
            }

        }, Task.UI_THREAD_EXECUTOR)
    }

    override fun restart() {
        // Calls the base resume, not this class's onDialogResume, so neither continueSport nor the
        // event 1 publish happens here before the recognizer restarts.
        super.onDialogResume()
        sportPoseRecognize?.restart()
    }

    override fun saveReportData() {
        sportPoseRecognize?.let {
            var sportTime = it.sportTime
            var grade = it.grade
            // Sessions that are neither a match (isMatch not 1) nor linked to a positive matchId
            // divide the matchRules 2 grade by 1000, so 65400 becomes 65.4. Match sessions instead
            // multiply sportTime by 1000.
            if (videoInfo2.isMatch != 1 && videoInfo2.matchId <= 0) {
                if (videoInfo2.matchRules == 2) {
                    grade /= 1000f
                }
            } else {
                sportTime *= 1000L
            }
            // Report fields are written only when sportTime is non-zero; when KNN counting
            // applies, its count overrides grade, action_times and score.
            if (sportTime != 0L) {
                reportData.gradle = grade
                reportData.cost_time = sportTime
                reportData.nature_time = it.costTime
                reportData.aim_value = it.aimTime
                reportData.action_times = it.grade.toInt()
                reportData.video_id = videoInfo2.videoId
                reportData.score = it.grade
                reportData.start_ts = it.startTime
                if (containKnnCsv(videoInfo2.videoId) && useKnnSum()) {
                    YDLog.logError(TAG, "saveReportData  knn  grade " + knnGrade)
                    reportData.gradle = knnGrade.toFloat()
                    reportData.action_times = knnGrade
                    reportData.score = knnGrade.toFloat()
                }
                YDLog.logError(TAG, "saveReportData " + it.startTime + " score " + it.score + "  grade:  + " + grade)
                YDLog.logError(TAG, "saveReportData " + it.startTime + "  " + TimeUtil.formatTime(it.startTime / 100))
                reportData.resultDetailData = it.sportDetail
            }
            // The face score is computed for matchRules 4 and 5 even when sportTime is zero.
            if (videoInfo2.matchRules == 4 || videoInfo2.matchRules == 5) {
                faceScore = sumFaceScore()
                YDLog.logError(TAG, "lalacao face score " + faceScore)
            }
        }
    }

    fun enterTrain(isChallenge: Int) {
        // The gesture path (2) enters status 20 first and plays a tip; the recognizer is
        // restarted, marked recognized and released from its countdown only in the tip's
        // completion callback. Any other value releases the countdown immediately.
        if (isChallenge == 2) {
            if (!isStartRecord) {
                startRecord()
                isStartRecord = true
            }
            setStatus(20)
            mTipVoice.play("ai_coach/voice/513.mp3", 0, 20000, true, { _ ->
                sportPoseRecognize?.let {
                    it.restart()
                    it.doRecognizeSucc(false)
                    it.completeCountDown()
                }
            })
        }else{
            sportPoseRecognize?.completeCountDown()
            if (!isStartRecord) {
                startRecord()
                isStartRecord = true
            }
            setStatus(20)
        }
        // Both paths start recording at most once and start the limit timer, which is itself
        // guarded against running twice.
        startRecordTime()

    }

    /**
     * Same decision as the non-ticket branch of recognizeSuc, but it uses countdown view 2 and
     * enterTrain(2); it also clears the gesture countdown state on the view.
     */
    fun startSport(view: AICoachSingleTrainActivity) {
        Task.call({
            mIsGestureCountDown = false
            view.cancelGestureCountDownStatus()
            if (!mCountDownEd) {
                mCountDownEd = true
                mView.showCountDownView(2)
                publishMsgByEvent(1, 0)
            } else {
                enterTrain(2)
            }

        }, Task.UI_THREAD_EXECUTOR)
    }

    override fun setStatus(status: Int) {
        // trainStatus is stored first because checkGesture, checkLalacaoEmotion and
        // sendMqttSkeletonInfo read it on later frames.
        trainStatus = status
        YDLog.debegE(TAG, "setStatus() " + status)
        when (status) {
            // Entering 20 starts orientation monitoring and, if KNN counting applies and has not
            // counted yet, shows a zero count.
            20 -> {
                checkDeviceOritation()
                if (containKnnCsv(videoInfo2.videoId) && useKnnSum() && knnGrade == 0) {
                    mView.onKNNCountUpdate(0, 1f)
                }

            }
            15 -> {
                mTipVoice.play("ai_coach/voice/adjust_body.mp3", 0, 20000, true, null)
                AiSingleFlowPathReport.eventPostCheckResult(videoInfo2.videoId ,1)
                sportPoseRecognize?.startRecognizeCheck()
            }
            // Status 10 starts the background audio, looped through a proxy URL when one is
            // returned, and plays the placement tips; video 44 gets a two-file tip list.
            10 -> {
                val audioUrl = getProxyUrl(videoInfo2.audio_url)
                if (audioUrl.isNotEmpty()) {
                    mBackgroundVoice.setDataSource(audioUrl)
                    mBackgroundVoice.prepare { _ ->
                        mBackgroundVoice.setLooping(true)
                        mBackgroundVoice.start() }
                }
                if (videoInfo2.videoId == 44) {
                    mTipVoice.play(mutableListOf("ai_coach/voice/pullup_before_tip.mp3", "ai_coach/voice/click_next.mp3"), 20000, 20000, true, null)
                } else {
                    mTipVoice.play(AICoachTrainVoice.PLAVE_PHONE, 0, 20000, true, null)
                }
            }
            16 -> {
                mTipVoice.play("ai_coach/voice/383.mp3", 0, 20000, true, null)
                sportPoseRecognize?.pause()
            }
            else -> {
            }
        }
        // The view is told about every status, including ones with no case above.
        mView.setTrainingStatus(status)
    }

    /**
     * The listener is created once and enabled on each call, but only when the sensor can report
     * orientation.
     */
    fun checkDeviceOritation() {

        if (mOrientationListener == null) {
            mOrientationListener = object : OrientationEventListener(mContext, SensorManager.SENSOR_DELAY_NORMAL) {
                override fun onOrientationChanged(orientation: Int) {
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return
                    }
                    // Rounds to the nearest quarter turn: 44 gives 0, 46 gives 90, and 330 gives
                    // 360, which wraps to 0.
                    val temp = (orientation + 45) / 90 * 90 % 360

                    if (mOrientation != temp) {
                        mOrientation = temp
                    }
                    // Portrait expects 0 and landscape expects 270. Any other value shows a
                    // warning, plays a tip and flags the recognizer; a matching value clears the
                    // warning. Each sensor event posts one UI task.
                    if (mView.isScreenVertical() && mOrientation != 0) {
                        Task.call({
                            mView.showWarnTip(mContext.resources.getString(R.string.ai_device_vertical_stand))
                            mTipVoice.play("ai_coach/voice/_10.mp3", 0, 20000, false, null, 1000L)
                            sportPoseRecognize?.checkOrientation(true)
                        }, Task.UI_THREAD_EXECUTOR)
                    } else if (!mView.isScreenVertical() && mOrientation != 270) {
                        Task.call({
                            mView.showWarnTip(mContext.resources.getString(R.string.ai_device_land_stand))
                            mTipVoice.play("ai_coach/voice/9.mp3", 0, 20000, false, null, 1000L)
                            sportPoseRecognize?.checkOrientation(true)
                        }, Task.UI_THREAD_EXECUTOR)
                    } else {
                        Task.call({
                            mView.showWarnTip("")
                            sportPoseRecognize?.checkOrientation(false)
                        }, Task.UI_THREAD_EXECUTOR)
                    }
                }
            }
        }
        if (mOrientationListener?.canDetectOrientation() == true) {
            mOrientationListener!!.enable()
        }
    }

    /**
     * The order of calls matters. judgeKnn runs before updateGrade, which returns early when KNN
     * counting is on. isMiddleExam is set before the recognizer is built, and the KNN processor is
     * prepared only if judgeKnn left counting enabled.
     */
    override fun setConfigInfo(groupId: Int, data: AICoachConfig.Infos) {
        configInfo2 = data
        judgeKnn(groupId)
        updateGrade(0f)
        isMiddleExam = (videoInfo2.mode == 1)

        initRecognizeMode(videoInfo2, configInfo2, videoInfo2.limitTime)
        needGetTkbAccountInfo()
        if (isUseKnnSum) {
            initKnn(groupId)
        }
    }

    override fun setVideoInfo(data: AICoachMainInfo.Infos.VideoInfos) {
        super.setVideoInfo(data)
        // matchRules 4 or 5 turn on custom-bitmap detection for the camera helper, and skeleton
        // and video detection for the video helper, before its SDK modules are initialized.
        if (data.matchRules == 4 || data.matchRules == 5) {
            baseDetectHelper.isDetectCustom = true
            mVideoBaseDetectHelper.isDetectSkeleton = true
            mVideoBaseDetectHelper.setVideoDetect(true)
            mVideoBaseDetectHelper.initSDKModules { }
            try {
                //人脸检测的帧间隔
                val interval = JSONObject(videoInfo2.extra_conf).optInt("face_detect_interval")
                // A missing, zero or unparsable face_detect_interval keeps the current interval.
                if (interval != 0) {
                    mIntervalFrameCount = interval
                }
            } catch (e: Throwable) {
            }
        }
    }

    override fun setVideoPath(videoPath: String?) {
        // A null path is stored as an empty string locally but passed as null into videoInfo2.
        localVideoPath = videoPath ?: ""
        videoInfo2.local_video_Path = videoPath
    }

    /**
     * Reads csv_url and pose_name_prefix from the config's extra_conf. With no URL the bundled
     * file is used; otherwise the download listener decides.
     */
    private fun initKnn(groupId: Int) {
        var url = ""
        var namePrefix = ""
        try {
            var extraConfObj: JSONObject?
            if (groupId == 0) {
                extraConfObj = JSONObject(configInfo2.extra_conf)
            } else {
                extraConfObj = JSONObject(configInfo2.extra_conf)
            }
            url = extraConfObj.optString("csv_url")
            namePrefix = extraConfObj.optString("pose_name_prefix")

        } catch (e: Throwable) {
        }
        if (TextUtils.isEmpty(url)) {
            useLocalCsvFile()
            return
        }
        val csvConfig = AiKnnCsvConfig.instance
        csvConfig.downloadCsv(url, object : CSVDownloadListener {

            // onError, onCheckError and onStart all fall back to the bundled file; only onComplete
            // uses the downloaded CSV and sets isExistKnnNetCsv. initKnnProcessor can therefore
            // run first with the bundled prefix and again with the downloaded file.
            override fun onError() {
                useLocalCsvFile()
            }

            override fun onCheckStart() {

            }

            override fun onCheckError() {
                useLocalCsvFile()
            }

            override fun onComplete() {
                YDLog.logError(TAG, "use knn  id:", videoInfo2.videoId, ",url:", url)
                var filePath = csvConfig.getCsvPath(url)
                baseDetectHelper.initKnnProcessor(filePath, namePrefix)
                isExistKnnNetCsv = true
            }

            override fun onStart() {
                useLocalCsvFile()
            }

        })
    }

    private fun useLocalCsvFile():Boolean {
        // A bundled pose file for this video allows KNN with an empty path and the bundled prefix;
        // without one, KNN counting is switched off.
        if (!TextUtils.isEmpty(Utils.getPoseFilePath(videoInfo2.videoId))) {
            YDLog.logError(TAG, "use knn client id:", videoInfo2.videoId)
            var namePrefix = Utils.getPoseNamePrefix(videoInfo2.videoId)
            baseDetectHelper.initKnnProcessor("", namePrefix)
            return true
        } else {
            isUseKnnSum = false
            return false
        }


    }

    private fun judgeKnn(groupId: Int) {
        // Group 0 starts from the base switch and also requires use_knn == 1. Other groups require
        // both a known KNN CSV for the video and use_knn == 1. A JSON failure leaves the previous
        // value.
        if (groupId == 0) {
            setUseKnnSumSwitch()
            if (isUseKnnSum) {
                try {
                    var extraConfObj = JSONObject(configInfo2.extra_conf)
                    isUseKnnSum = extraConfObj.optInt("use_knn") == 1
                } catch (e: Throwable) {
                }
            }
        } else {
            try {
                var extraConfObj = JSONObject(configInfo2.extra_conf)
                isUseKnnSum = containKnnCsv(videoInfo2.videoId) && extraConfObj.optInt("use_knn") == 1
            } catch (e: Throwable) {
            }

        }
    }

    private fun needGetTkbAccountInfo() {
        //获取账号列表
        val tkbAccount = ShadowApp.preferences().getString("tkb_account_select" + AppInstance.uidStr(), "")
        if (TextUtils.isEmpty(tkbAccount)) {
            TrainingModel.getInstance().getTkbAccountList()
        }
    }

    private fun initRecognizeMode(currentVideoInfo: AICoachMainInfo.Infos.VideoInfos?, currentConfig: AICoachConfig.Infos?, limitTime: Int) {
        // A new delegate is created on every call. With no attitude rules the error view is shown
        // and the delegate stays uninitialized.
        sportPoseRecognize = SportPoseRecognizeDelegate()
        val attitudeRules = currentConfig?.attitudeRules
        if (attitudeRules!!.size <= 0) {
            mView.errorView()
            return
        }
        sportPoseRecognize?.init(this, currentVideoInfo, currentConfig, limitTime, 0)

    }

    /**
     * 开启计时
     */
    override fun startRecordTime() {
        // Runs only in time-limit mode and only once. limitTime is in seconds and becomes
        // milliseconds, with a 1000 ms tick; the view receives whole seconds left, so 59999 ms
        // shows 59.
        if (videoInfo2.mode == TrainMode.MODEL_TIME_LIMIT.ordinal && !mTimerIsStart) {
            mTimerIsStart = true
            mTrainTime.maxTime =  (videoInfo2.limitTime * 1000L)
            mTrainTime.setPeriodTime(1000)
            mTrainTime.startTask(object : OnCompleteListener {
                override fun onUpdateTime(leftTime: Long) {
                    YDLog.logError(TAG, "leftTime==== " + leftTime)
                    Task.call({ mView.updateProgressTime(((leftTime / 1000).toInt())) }, Task.UI_THREAD_EXECUTOR)

                }

                override fun onComplete() {

                }
            })
        }
    }

    override fun stopRecognize() {
        sportPoseRecognize?.stop()
    }

    override fun updateCostTime(costTime: Long) {
        // Ignored once a report has been recorded.
        if (isHasReportRecord) return
        Task.call({
            // With a time limit, progress is a percentage: 30 of 120 gives 25. With only a count
            // limit, or with no limits and matchRules other than 1, the elapsed time is shown
            // instead.
            if (videoInfo2.limitTime > 0) {
                mView.updateProgress(((costTime.toFloat() / videoInfo2.limitTime) * 100).toInt())
            } else if (videoInfo2.limitNum > 0) {
                mView.updateSportTime(costTime)
            } else if (videoInfo2.limitTime == 0 && videoInfo2.limitNum == 0 && videoInfo2.matchRules != 1) {
                mView.updateSportTime(costTime)
            }
            // In middle-exam mode, video 45 plays a tip exactly at elapsed values 10, 20, 30, 45
            // and 60.
            if (isMiddleExam) {
                when (videoInfo2.videoId) {
                    45 -> {
                        if (costTime == 10L)
                            mTipVoice.play("ai_coach/voice/514.mp3", 0, 20000, false, null)
                        else if (costTime == 20L)
                            mTipVoice.play("ai_coach/voice/515.mp3", 0, 20000, false, null)
                        else if (costTime == 30L)
                            mTipVoice.play("ai_coach/voice/516.mp3", 0, 20000, false, null)
                        else if (costTime == 45L)
                            mTipVoice.play("ai_coach/voice/517.mp3", 0, 20000, false, null)
                        else if (costTime == 60L)
                            mTipVoice.play("ai_coach/voice/518.mp3", 0, 20000, false, null)
                    }

                }
            }
        }, Task.UI_THREAD_EXECUTOR)
    }

    override fun timeOver() {
        YDLog.logError(TAG, "timeOver")
        finishSport()
    }

    override fun updateGrade(grade: Float) {
        YDLog.logError(TAG, "updateGrade: " + grade)
        // Grades from the recognizer are ignored while KNN counting applies to this video; the KNN
        // path updates the view itself.
        if (containKnnCsv(videoInfo2.videoId) && useKnnSum()) return

        publishTrainingMsg(grade)
        // The formatter returns two display values chosen by matchRules, which go to the view on
        // the UI thread.
        val data = AICoachUtils.getformateGrade(grade, videoInfo2.matchRules)
        Task.call({ mView.updateGrade(data[0], data[1])

            }, Task.UI_THREAD_EXECUTOR)
    }
    override fun updateFailLineId(failLineId: List<Pose.LineId>?) {
        Task.call({ mView.updateFailLineId(failLineId) }, Task.UI_THREAD_EXECUTOR)
    }

    override fun useKnnSum(): Boolean {
        return isUseKnnSum
    }

    /**
     * Returns 0 before the recognizer exists.
     */
    override fun getGrade(): Int {
        sportPoseRecognize?.let {
            return it.grade.toInt()
        }
        return 0

    }

    override fun getLimitNum(): Int {
        return videoInfo2.limitNum
    }
    /**
     * This presenter has no angle check or screen switching, so these overrides return fixed
     * values.
     */
    override fun checkAngleSuccessed(): Boolean {
        return false
    }

    override fun checkNeedSwitchScreen(): Boolean {
        return false
    }

    override fun needReStartCheckAngle(): Boolean {
        return false
    }

    override fun reStartCheckAngle() {
    }

    override fun getSwitchScreenVoicePath(): String {
        return ""
    }

    /**
     * Returns 0 before the recognizer exists.
     */
    override fun getCostTime(): Int {
        sportPoseRecognize?.let {
            return it.costTime.toInt()
        }
        return 0
    }

    override fun isCountPreAction(): Boolean {
        try {
            val extraConf = JSONObject(videoInfo2.extra_conf)
            // Only count_pre_action == 2 returns true; any other value, or unparsable extra_conf,
            // returns false.
            if (extraConf.optInt("count_pre_action") == 2) {
                return true
            }
        } catch (ex: Throwable) {
        }
        return false
    }

    override fun getCoachVideoPlayTime(): Float {
        return mView.getCoachVideoPlayTime()
    }

    private fun sendMqttSkeletonInfo() {
        val isFromQrEnter = mView is AICoachSingleTrainActivity && (mView as AICoachSingleTrainActivity).isFromQrEnter
        // Skeletons are sent only for QR sessions in status 20 while not paused, and only when a
        // skeleton exists.
        if (isFromQrEnter && trainStatus == 20 && !isPaused) {
            val poseResult = baseDetectHelper.skeletonResult
            if (poseResult == null || poseResult.isEmpty()) return
            val detects = ArrayList<Detect>()
            val count = poseResult[0].size
            for (i in 0 until count) {
                val detect = Detect(poseResult[0][i], poseResult[1][i])
                detects.add(detect)
            }
            val detectInfo = DetectInfo(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext), detects)
            publishMqttMsg(detectInfo)
        }
    }

    private fun publishMqttMsg(detectInfo: DetectInfo) {
        mTkbCodeParamInfo?.let {
            val suser = it.suser
            if (suser != null) {
                // Event code 5 marks skeleton-only messages, which use the same account fields and
                // topic arguments as training messages.
                val sportInfo = MqttSkeletonInfo(suser.sUserId, suser.userId, suser.sUsername, suser.sex, suser.grade, (System.currentTimeMillis() / 1000).toInt(), 5, detectInfo)
                val sportDataJson = Gson().toJson(sportInfo)
                TkbMqttManager.getInstance().publish(sportDataJson, suser.sUserId, it.province)
            }

        }
    }


    fun startMtqqConnect(isFromQrEnter: Int) {
        // On every successful connect, an initial message is published with zeroed grade and time
        // fields and no skeleton.
        TkbMqttManager.getInstance().initMqttConnect()
        TkbMqttManager.getInstance().setMqttConnectListener(object : MqttConnectListener {
                override fun connectSuccess() {
                    publishMqttMsg(isFromQrEnter, 0, 0, 0, 0f, 0, 0,null)
                }


        })
    }

    /** The key points of the last detected frame (the debug overlay), null before the first. */
    fun getCurrentKeyPoint(): Pose? = baseDetectHelper.skeletonResult?.let { Pose(it) }
}
