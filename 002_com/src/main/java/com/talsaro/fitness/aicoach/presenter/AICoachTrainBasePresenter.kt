/*
 * Base presenter for an AI-coached training screen: it runs a camera-fed GL render loop and adds
 * rep counting, voice prompts, photo capture, frame-rate checks and anti-cheat sampling on top of
 * it. Lifecycle callbacks open and close the camera, and each onDrawFrame call pulls the camera
 * texture through BaseDetectHelper, receives KNN count updates, then feeds frame deltas, snapshots
 * and cheat samples to their helpers. Most per-frame branches are gated by the shared train status
 * number, the paused flags and the recognizer that subclasses set. The camera opens only after
 * both onSurfaceCreated and onActivityResume have run, and videoInfo2 must be assigned before
 * frames are drawn because the count callback reads it. Subclasses fill in the empty contract
 * hooks such as timeOver and processData.
 */
package com.talsaro.fitness.aicoach.presenter

import android.content.Context
import android.graphics.Bitmap
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES20
import android.os.Build
import android.text.TextUtils

import bolts.Task

import com.peldetia.posenet.OnKNNCountListener
import com.talsaro.common.utils.UrlUtils
import com.talsaro.fitness.aicoach.antiCheating.AntiCheatingHelper
import com.talsaro.fitness.aicoach.antiCheating.OnCheatResultListener
import com.talsaro.fitness.aicoach.bean.AICoachConfig
import com.talsaro.fitness.aicoach.bean.CourseResultBean
import com.talsaro.fitness.aicoach.bean.FrameDelta
import com.talsaro.fitness.aicoach.cameraBD.CameraListener
import com.talsaro.fitness.aicoach.cameraBD.CameraProxy
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract
import com.talsaro.fitness.aicoach.core.BaseDetectHelper
import com.talsaro.fitness.aicoach.core.TaskInitListener
import com.talsaro.fitness.aicoach.core.knn.classification.Utils
import com.talsaro.fitness.aicoach.imodel.ISportPoseRecognize
import com.talsaro.fitness.aicoach.media.AICoachTrainVoice
import com.talsaro.fitness.aicoach.model.TrainingModel
import com.talsaro.fitness.aicoach.player.CoachVoicePalyer
import com.talsaro.fitness.aicoach.report.AiModelReplaceReport
import com.talsaro.fitness.aicoach.utils.AICoachUtils
import com.talsaro.fitness.aicoach.utils.SizedQueue
import com.talsaro.fitness.aicoach.utilsBD.AppUtils
import com.talsaro.fitness.aicoach.utilsBD.OrientationSensor
import com.talsaro.fitness.aicoach.view.ShakeDetector
import com.talsaro.fitness.aicoach.voice.VoiceData
import com.talsaro.fitness.aicoach.widget.PreviewSuccessEvent
import com.talsaro.fitness.biz.UserPriBiz
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo
import com.talsaro.sport.common.Configs
import com.talsaro.fitness.base.controller.tools.YDLog
import com.talsaro.fitness.base.controller.file.PathMgr
import com.talsaro.fitness.base.controller.AppInstance

import java.nio.IntBuffer
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

abstract class AICoachTrainBasePresenter(
        @JvmField protected val mContext: Context,
        @JvmField protected val mView: AICoachCourseTrainContract.View
) : AICoachCourseTrainContract.Presenter {
    companion object {
        const val TAG = "AICoachTrainBasePresenter"
        /**
         * Milliseconds between snapshots in onDrawFrame; with TAKE_PHOTO_MAX_COUNT the third and
         * last snapshot comes more than 6 s after the first.
         */
        const val TAKE_PHOTO_INTERVAL_TIME = 3000
        const val TAKE_PHOTO_MAX_COUNT = 3
        /**
         * Milliseconds between processData calls, which allows roughly 13 bitmaps per second at
         * most.
         */
        const val CREATE_BITMAP_INTERVAL_TIME = 75
        //是否打印检测机型功能帧数
        const val CHECK_DEVICE_FUNC_FRAME_SHOW = false
        //是否持续检测机型功能
        const val CONTINUE_CHECK_DEVICE_FUNC = false
        //检测机型帧数
        const val CHECK_FRAME_COUNT = 50
        //检测帧率间隔
        const val CHECK_FRAME_INTERVAL_TIME = 160
        /**
         * Number of 50-sample averages judgeDeviceFunction takes before isContinueCheckDeviceFunc
         * turns false.
         */
        const val CHECK_DEVICE_FUNC_MAX_CNT = 3

        /**
         * Number of low averages after which the view is told the device is slow and the check
         * ends.
         */
        const val CHECK_DEVICE_FUNC_LOW_MAX_CNT = 2

        /**
         * Size passed to frameDelteQueue; computeFrameRate only walks as many of these deltas as
         * it needs to reach one second.
         */
        const val SUM_FRAME_QUEUE_SIZE = 300 //队列长度
    }

    private val mBaseDetectHelper = BaseDetectHelper(mContext)
    protected val mCameraProxy = CameraProxy(mContext)
    /**
     * Written by subclasses through trainStatus and read during rendering; the code compares it
     * with plain numbers such as 5, 15 and 20.
     */
    @Volatile
    private var mTrainStatus = 0

    protected var mIsPaused = false
    /**
     * Set from the anti-cheat callback and read by subclasses through isCheated.
     */
    @Volatile
    private var mIsCheated = false //是否检测到作弊

    /**
     * While true, onDrawFrame returns before touching the camera texture, and preview callbacks
     * stop requesting renders; switchCamera clears it on the UI thread.
     */
    @Volatile
    protected var mIsCameraSwitching = false

    /**
     * Set in onSurfaceCreated alongside its GL calls and read by openCamera from lifecycle
     * callbacks.
     */
    @Volatile
    private var mIsSurfaceCreated = false
    /**
     * When true, onActivityResume leaves voices and the light sensor paused, so a dialog that
     * paused them stays in charge of resuming them.
     */
    private var mIsDialogInBackground = false
    private var mLastTakePictureTime = 0L
    private var mCurTakePictureCount = 0
    @JvmField protected var mPhotoFileDir = ""
    /**
     * Time of the last processData call; the rope cheat sampling also reads it to pick frames that
     * just produced a bitmap.
     */
    private var mLastCreateBitmapTime = 0L //上次创建Bitmap时间
    private var mScrapBitmap: Bitmap? = null //拍照Bitmap
    /**
     * Width used by getCurrentFrameBitmap; onSurfaceChanged only ever raises it, and it also
     * scales rope cheat data.
     */
    private var mFrameWidth: Int = 0 //skeleton中Frame默认宽
    private var mFrameHeight: Int = 0 //skeleton中Frame默认高
    /**
     * Timestamp of the previous drawn frame while device checks run; 0 means no frame has been
     * seen yet.
     */
    private var lastFrameTime = 0L //上次帧时间
    private var frameRate = 0 //每秒帧率
    private var mLastCheckFrameTime = 0L
    /**
     * Count of completed 50-sample averages; the device check stops at CHECK_DEVICE_FUNC_MAX_CNT.
     */
    private var mCheckDeviceFuncCnt = 0
    private var mCheckDeviceFuncFinish = false
    private var mSensorManager: SensorManager? = null
    /**
     * Count of averages at or below minFrameRate.
     */
    private var mCheckDeviceFuncLowCnt = 0
    /**
     * Time of the last accepted KNN count, used to spot gaps of over a minute between reps.
     */
    protected var lastKnnCntTs = 0L
    protected var needReportLongDurationUnCnt = false
    protected var reportLongDurationUnCntDuration = 0L
    /**
     * Makes the light sensor report fire only once per presenter.
     */
    private var isReportLightValue = false
    protected var reportLongDurationUnCntValue = 0

    private lateinit var configInfo: AICoachConfig.Infos
    private lateinit var videoInfo: AICoachMainInfo.Infos.VideoInfos

    private val mCountVoice = AICoachTrainVoice()
    @JvmField protected val mTipVoice = AICoachTrainVoice()

    @JvmField protected val mBackgroundVoice = CoachVoicePalyer()
    private var mCourseResultBean: CourseResultBean = CourseResultBean()
    private var mLocalVideoPath: String = ""
    /**
     * Set by onMatchPoseSucc and consumed by the next KNN count, so each pose match lets through
     * at most one count.
     */
    private var bMatchPoseSucc = false
    private var isShowShake = false
    private var mDetectRope = false
    /**
     * Frames counted since the last anti-cheat cycle reset; drives the collect, detect and reset
     * phases in onDrawFrame.
     */
    private var mLastCheckCheatFrameCount: Long = 0

    fun getMBackgroundVoice(): CoachVoicePalyer {
        return mBackgroundVoice
    }

    @Volatile
    protected var mCheatReason = ""
    protected var mDialogPaused = false
    protected var knnGrade = 0
    /**
     * Number of SDK counts rejected because no pose match preceded them; it is subtracted from
     * every later raw count.
     */
    protected var knnCheckUnvalidNum: Int = 0
    private var currentScore: Int = 0
    private var existKnnNetCsv = false
    /**
     * Recognizer grade seen on the previous cheat-checked frame, so a full cheat check only runs
     * when the grade changes.
     */
    private var lastGrade = 0f
    /**
     * Starts true; setUseKnnSumSwitch may replace it from remote config.
     */
    protected var mUseKnnSum = true
    private var mShakeStatus = ShakeStatus.NORMAL


    private val mAntiCheatingHelper = AntiCheatingHelper()
    protected var mCameraOrientation = Camera.CameraInfo.CAMERA_FACING_FRONT
    protected var mSportPoseRecognize: ISportPoseRecognize? = null
    protected var mShakeDetector: ShakeDetector? = null
    /**
     * Timer that hides the shake tip about 3 s after it appears.
     */
    private var shakeTimeRecorder = TimeRecorder()

    /**
     * Light sensor listener, registered in onDialogResume and unregistered in onDialogPause.
     */
    private val mSensorEventListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            // Readings are ignored until the status exceeds 5.
            if (getStatus() <= 5) {
                return
            }
            // Only the first reading is reported, scaled by 100 and truncated; for example 3.57
            // lux becomes 357.
            if (event != null && event.values.size > 0 && !isReportLightValue) {
                isReportLightValue = true
                AiModelReplaceReport.eventDeviceLightValue((event.values[0] * 100).toInt());
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

        }
    }


    private var isFirst = true
    /**
     * Maps a digit or the multipliers 10, 100 and 1000 to a bundled voice asset; speakNumber and
     * speakTime build phrases from these words.
     */
    private var voicePathMap = HashMap<Int, String>()


    /**
     * The newest delta is added at the front, so iteration in computeFrameRate starts from the
     * latest frame.
     */
    private var frameDelteQueue = SizedQueue<FrameDelta>(SUM_FRAME_QUEUE_SIZE)
    /**
     * Holds frame-rate samples until CHECK_FRAME_COUNT is reached; judgeDeviceFunction clears it
     * after each average.
     */
    private var checkFrameQueue = SizedQueue<Int>(CHECK_FRAME_COUNT)
    /**
     * Frame-rate threshold; when config is present the default 12 is replaced by min_frame_fps,
     * and optInt yields 0 if that key is missing.
     */
    private var minFrameRate = 12

    protected var trainStatus: Int
        get() = mTrainStatus
        set(status) {
            mTrainStatus = status
        }

    override fun getStatus(): Int {
        return mTrainStatus
    }

    /**
     * Once true, KNN count updates are dropped in onDrawFrame.
     */
    private var mHasReportRecord = false//是否上报过录制完成的时间

    private var mBaiduAuthToken = ""
    protected var baiduAuthToken: String
        get() = mBaiduAuthToken
        set(token) {
            mBaiduAuthToken = token
        }

    protected fun getShakeStatus(): ShakeStatus {
        return mShakeStatus
    }

    protected fun setShakeStatus(status: ShakeStatus) {
        mShakeStatus = status
    }

    init {
        voicePathMap[0] = "ai_coach/voice/zero.mp3"
        voicePathMap[1] = "ai_coach/voice/one.mp3"
        voicePathMap[2] = "ai_coach/voice/two.mp3"
        voicePathMap[3] = "ai_coach/voice/three.mp3"
        voicePathMap[4] = "ai_coach/voice/four.mp3"
        voicePathMap[5] = "ai_coach/voice/five.mp3"
        voicePathMap[6] = "ai_coach/voice/six.mp3"
        voicePathMap[7] = "ai_coach/voice/seven.mp3"
        voicePathMap[8] = "ai_coach/voice/eight.mp3"
        voicePathMap[9] = "ai_coach/voice/nine.mp3"
        voicePathMap[10] = "ai_coach/voice/ten.mp3"
        voicePathMap[100] = "ai_coach/voice/hundred.mp3"
        voicePathMap[1000] = "ai_coach/voice/thousand.mp3"
        // Only the manager is fetched here; the light sensor listener is registered later in
        // onDialogResume.
        mSensorManager = mContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager;

        // The token arrives asynchronously; until then mBaiduAuthToken stays empty and the
        // anti-cheat helper has no token.
        TrainingModel.getInstance().getYDAuthToken { resp ->
            if (resp != null && resp.ok()) {
                mBaiduAuthToken = resp.data().optString("access_token")
                mAntiCheatingHelper.setAuthToken(mBaiduAuthToken)
            }
        }
        // The helper's verdict only sets flags here; subclasses read them through isCheated and
        // cheatReason.
        mAntiCheatingHelper.setOnCheatResultListener(object : OnCheatResultListener {
            override fun onCheated(reason: String) {
                YDLog.logError(TAG, "检测到作弊，作弊理由 " + reason)
                mIsCheated = true
                mCheatReason = reason
            }
        })
        // Malformed JSON is swallowed and leaves the default threshold in place.
        if (!Configs.getInstance().aiDeviceJudgeParams.equals("")) {
            try {
                val obj = JSONObject(Configs.getInstance().aiDeviceJudgeParams)
                minFrameRate = obj.optInt("min_frame_fps")
            } catch (e: Throwable) {

            }
        }

    }

    /**
     * With CONTINUE_CHECK_DEVICE_FUNC false, this is true only while fewer than three averages
     * have been taken; onDrawFrame uses it to stop frame timing and rate computation.
     */
    fun isContinueCheckDeviceFunc(): Boolean {

        return CONTINUE_CHECK_DEVICE_FUNC || mCheckDeviceFuncCnt < CHECK_DEVICE_FUNC_MAX_CNT
    }

    /**
     * The check is over after three averages or two low ones, whichever comes first.
     */
    fun isDeviceFuncCheckOver(): Boolean {

        return mCheckDeviceFuncCnt >= CHECK_DEVICE_FUNC_MAX_CNT || mCheckDeviceFuncLowCnt >= CHECK_DEVICE_FUNC_LOW_MAX_CNT
    }

    /**
     * Sums the newest deltas until they reach 1000 ms and takes the number summed as frames per
     * second; for example 25 deltas of 40 ms reach 1000 and give 25. If all queued deltas add up
     * to less than a second, frameRate keeps its previous value.
     */
    fun computeFrameRate() {
        var sum = 0L
        var index = 0
        loop@ for (frame in frameDelteQueue) {
            sum += frame.millsDelta
            index++
            if (sum >= 1000) {
                frameRate = index
                break@loop
            }
        }
    }

    /**
     * Samples the current frame rate at most every 160 ms until 50 samples fill checkFrameQueue,
     * then averages them and counts low averages; works only when the status is at least 15 and
     * the check is not over.
     */
    fun judgeDeviceFunction() {
        if (getStatus() < 15 ||
                isDeviceFuncCheckOver()) {
            return
        }
        var osVersion = 0
        try {
            // The major version is the text before the first dot of Build.VERSION.RELEASE, so
            // 7.1.2 gives 7; any parse failure leaves 0.
            var version = UrlUtils.encode(Build.VERSION.RELEASE);
            if (!TextUtils.isEmpty(version)) {
                val list = version.split('.')
                if (list.size > 0) {
                    osVersion = list[0].toInt()
                }
            }
        } catch (e: Throwable) {

        }
        // Sampling continues only for a major version below 8, including the 0 left by a failed
        // parse.
        if (osVersion >= 8) return
        if (System.currentTimeMillis() - mLastCheckFrameTime > CHECK_FRAME_INTERVAL_TIME && checkFrameQueue.size < CHECK_FRAME_COUNT) {
            mLastCheckFrameTime = System.currentTimeMillis()
            // A zero rate means computeFrameRate has not yet covered a full second, so no sample
            // is taken; the timer has already been reset, so the next try waits another interval.
            if (frameRate == 0) {
                return
            }
            YDLog.logError(TAG, "judgeDeviceFunction", frameRate)
            checkFrameQueue.addFirst(frameRate)
        }
        // Every full queue counts as one attempt, even if its total turns out to be 0.
        if (checkFrameQueue.size == CHECK_FRAME_COUNT) {
            mCheckDeviceFuncCnt++
            var iterator = checkFrameQueue.iterator()
            var frameRateTotal = 0
            while (iterator.hasNext()) {
                frameRateTotal += iterator.next()
            }
            checkFrameQueue.clear()
            if (frameRateTotal == 0) return
            // Integer division; for example 50 samples summing to 590 give 11, which is at or
            // below the default threshold of 12 and counts as low.
            val averageRate = frameRateTotal / CHECK_FRAME_COUNT
            YDLog.logError(TAG, "平均帧率为 ", averageRate, " minFrameRate ", minFrameRate, " os version ", osVersion)
            if (averageRate <= minFrameRate) {
                mCheckDeviceFuncLowCnt++
            }
            // Once the low limit is reached, the view is told on the UI thread, and
            // isDeviceFuncCheckOver then makes later calls return at once.
            if (mCheckDeviceFuncLowCnt >= CHECK_DEVICE_FUNC_LOW_MAX_CNT) {
                Task.call({
                    mView.deviceFucLow(averageRate)
                }, Task.UI_THREAD_EXECUTOR)
            }
        }
    }

    /**
     * Builds a spoken duration from seconds using tens of seconds only: 30 plays three, ten,
     * second, and 90 plays one, minute, three, ten, second. A whole number of minutes such as 120
     * ends at minute.
     */
    protected open fun speakTime(time: Int) {
        val contents = mutableListOf<String>()
        if (time / 60 == 0) {
            if (time == 10) {
                contents.add("ai_coach/voice/ten.mp3")
            } else {
                var value = voicePathMap.get(time / 10)
                if (value != null) {
                    contents.add(value!!)
                }
                contents.add("ai_coach/voice/ten.mp3")
            }
            contents.add("ai_coach/voice/second.mp3")
        } else {
            var value = voicePathMap.get(time / 60)
            if (value != null) {
                contents.add(value!!)
            }
            contents.add("ai_coach/voice/minute.mp3")
            // Remaining seconds are spoken only when nonzero, and their units digit is never
            // spoken.
            if (time % 60 != 0) {
                if ((time % 60) == 10) {
                    contents.add("ai_coach/voice/ten.mp3")
                } else {
                    var value = voicePathMap.get(time % 60 / 10)
                    if (value != null) {
                        contents.add(value!!)
                    }
                    contents.add("ai_coach/voice/ten.mp3")
                }
                contents.add("ai_coach/voice/second.mp3")
            }
        }
        // Played as a tip voice with data type 0, priority 1 and forced playback over equal
        // priority, by the argument order playVoiceData uses.
        mTipVoice.play(contents, 0, 1, true, null)
    }

    /**
     * Builds the spoken words for a count up to 999: 15 gives ten, five; 25 gives two, ten, five;
     * 250 gives two, hundred, five, ten; 305 gives three, hundred, zero, five. Numbers of 1000 or
     * more match no branch and pass an empty list to play.
     */
    fun speakNumber(number: Int) {
        val contents = mutableListOf<String>()
        // Values 0 to 10 map straight to one word; negative values find no entry and add nothing.
        if (number <= 10) {
            var value = voicePathMap.get(number)
            if (value != null) {
                contents.add(value!!)
            }
        } else if (11 <= number && number < 20) {
            var value = voicePathMap.get(10)
            if (value != null) {
                contents.add(value!!)
            }
            value = voicePathMap.get(number - 10)
            if (value != null) {
                contents.add(value!!)
            }
        } else if (20 <= number && number < 100) {
            val tenValue = voicePathMap.get(number / 10)
            if (tenValue != null) {
                contents.add(tenValue)
            }
            val value = voicePathMap.get(10)
            if (value != null) {
                contents.add(value)
            }
            if (number % 10 != 0) {
                val bitValue = voicePathMap.get(number % 10)
                if (bitValue != null) {
                    contents.add(bitValue!!)
                }
            }
        } else if (100 <= number && number < 1000) {
            var value = voicePathMap.get(number / 100)
            if (value != null) {
                contents.add(value!!)
            }
            contents.add("ai_coach/voice/hundred.mp3")
            if (number % 100 > 0) {
                var tensValue = number % 100
                // A tens digit of zero is spoken as zero followed by the units, for example 107
                // gives one, hundred, zero, seven.
                if (tensValue < 10) {
                    val zeroValue = voicePathMap.get(0)
                    if (zeroValue != null) {
                        contents.add(zeroValue!!)
                    }
                    val bitValue = voicePathMap.get(number % 10)
                    if (bitValue != null) {
                        contents.add(bitValue!!)
                    }
                } else {
                    val _tensValue = voicePathMap.get(number % 100 / 10)
                    if (_tensValue != null) {
                        contents.add(_tensValue!!)
                    }
                    val tenValue = voicePathMap.get(10)
                    if (tenValue != null) {
                        contents.add(tenValue)
                    }
                    if (number % 10 != 0) {
                        val bitValue = voicePathMap.get(number % 10)
                        if (bitValue != null) {
                            contents.add(bitValue)
                        }
                    }
                }
            }
        }
        mTipVoice.play(contents, 0, 1, true, null)
    }


    protected val baseDetectHelper get() = mBaseDetectHelper

    protected var configInfo2: AICoachConfig.Infos
        get() = configInfo
        set(configInfo) {
            this.configInfo = configInfo
        }

    protected var videoInfo2: AICoachMainInfo.Infos.VideoInfos
        get() = videoInfo
        set(videoInfo) {
            this.videoInfo = videoInfo
        }

    protected var isCheated: Boolean
        get() = mIsCheated
        set(isCheat) {
            mIsCheated = isCheat
        }

    protected val antiCheatingHelper get() = mAntiCheatingHelper

    /**
     * Delegates to the detect helper, keyed by video id.
     */
    fun getSdkMode(vidoeId: Int) = mBaseDetectHelper.getSdkMode(vidoeId)

    fun initSdk(listener: TaskInitListener) {
        mBaseDetectHelper.initSDKModules(listener)
    }

    /**
     * mIsPaused is cleared before openCamera because openCamera refuses to run while paused.
     */
    override fun onActivityResume() {
        mIsPaused = false
        openCamera()
        //后台播放语音
        if (!mIsDialogInBackground) {
            // Resumes tip and background voices and re-registers the light sensor unless a dialog
            // keeps them paused.
            onDialogResume()
        }
        mShakeDetector?.start()
    }

    /**
     * Also pauses voices and unregisters the light sensor, so nothing plays or samples while the
     * screen is stopped.
     */
    override fun onActivityStop() {
        mIsPaused = true
        closeCamera()
        onDialogPause()
        mShakeDetector?.stop()
    }

    /**
     * Releases voices, SDK modules, anti-cheat resources, the last snapshot and the shake timer;
     * the camera itself is closed in onActivityStop.
     */
    override fun onActivityDestroy() {
        stopRecord()
        mTipVoice.release()
        mBackgroundVoice.release()
        mBaseDetectHelper.destroySDKModules()
        mCountVoice.release()
        //作弊
        mAntiCheatingHelper.release()
        //释放bitmap
        mScrapBitmap?.recycle()
        mScrapBitmap = null
        shakeTimeRecorder.cancelTask()
        mShakeDetector?.unregisterOnShakeListener(mOnShakeListener)
    }

    /**
     * Frame size only grows, so the stored width and height are the largest seen rather than the
     * latest pair; for example 1080x1920 followed by 1920x1080 leaves 1920x1920.
     */
    fun onSurfaceChanged(width: Int, height: Int) {
        YDLog.logError(TAG, "onSurfaceChanged  ==width ", width, " ==height ", height)
        if (mFrameWidth < width) {
            mFrameWidth = width
        }
        if (mFrameHeight < height) {
            mFrameHeight = height
        }
        // In landscape the detector always gets the longer side first, so 1080x1920 is passed as
        // 1920x1080.
        if (!mView.isScreenVertical()) {
            //横屏时按宽大于高传入
            if (width < height) {
                mBaseDetectHelper.onSurfaceChanged(height, width)
            } else {
                mBaseDetectHelper.onSurfaceChanged(width, height)
            }
        } else {
            mBaseDetectHelper.onSurfaceChanged(width, height)
        }
    }

    /**
     * The argument is not used here.
     */
    open fun onSurfaceCreated(isDealCheating: Int) {
        GLES20.glEnable(GLES20.GL_DITHER)
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        mIsSurfaceCreated = true
        // Opens the camera if the activity is already resumed; otherwise onActivityResume will do
        // it.
        openCamera()
    }

    /**
     * Runs once per rendered frame: clears the screen, renders the camera texture through the
     * detector, then handles frame timing, snapshots, the processData bitmap and cheat sampling,
     * in that order.
     */
    open fun onDrawFrame() {
        if (mIsCameraSwitching) return
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        // Without a valid camera only the clear is drawn, and none of the timing, snapshot or
        // cheat work below runs.
        if (!mCameraProxy.isCameraValid) {
            return
        }
        //更新相机图像数据
        mCameraProxy.updateTexture()
        // Device orientation and the facing flag are passed so the detector can rotate and mirror
        // its input.
        val orientation = OrientationSensor.getOrientation()
        mBaseDetectHelper.setIsFront(isFrontCamera())
        //渲染纹理
        val textureId = mBaseDetectHelper.processTexture(mCameraProxy.getPreviewTexture(), orientation, object : OnKNNCountListener {
            override fun onCountUpdate(count: Int, confidence: Float) {
                YDLog.logError(TAG, "onCountUpdate " + count)
                // Counts are ignored once the recording result has been reported.
                if (isHasReportRecord)
                    return
                // Raw count minus rejected counts; for example a raw 7 with 2 rejected gives 5.
                knnGrade = count - knnCheckUnvalidNum
                // Counting only applies to videos with a pose file, one of the built-in ids, or a
                // flagged network csv, and only when useKnnSum() returns true.
                if (containKnnCsv(videoInfo.videoId) || isExistKnnNetCsv) {
                    if (useKnnSum()) {
                        if (isMatchPoseSucc()) {
                            // Consuming the match flag means a second count without a new pose
                            // match is rejected.
                            bMatchPoseSucc = false
                            mSportPoseRecognize?.updateKnnCount(knnGrade)
                            // A limitNum below 1 means no limit; otherwise counts above it are
                            // neither shown nor spoken.
                            if (videoInfo.limitNum < 1 || videoInfo.limitNum >= knnGrade) {
                                mView.onKNNCountUpdate(knnGrade, confidence)
                                // Unless mode is 1, every multiple of 5 such as 5, 10 or 15 is
                                // spoken; every other count plays a short beep without forced
                                // playback.
                                if (videoInfo.mode != 1 && knnGrade % 5 == 0) {
                                    speakNumber(knnGrade)
                                } else {
                                    val list = mutableListOf<String>()
                                    list.add("ai_coach/voice/counter_didi.mp3")
                                    mTipVoice.play(list, 0, 1, false, null)
                                }
                                // A count of 0 only stamps the time; for later counts, the first
                                // gap of over 60 s is kept with its duration and count for a later
                                // report, and after that no more timestamps are taken.
                                if (knnGrade == 0) {
                                    lastKnnCntTs = System.currentTimeMillis()
                                } else {
                                    if (!needReportLongDurationUnCnt) {
                                        val duration = System.currentTimeMillis() - lastKnnCntTs
                                        if (duration > 60000) {
                                            needReportLongDurationUnCnt = true
                                            reportLongDurationUnCntDuration = duration
                                            reportLongDurationUnCntValue = knnGrade
                                        }
                                        lastKnnCntTs = System.currentTimeMillis()
                                    }
                                }
                                //限时模式下，识别数量达到最大数量，则直接完成
                                if (videoInfo.limitNum > 0 && knnGrade == videoInfo.limitNum) {
                                    // Reaching the limit exactly ends the session through
                                    // timeOver, which subclasses implement.
                                    timeOver()
                                }
                            }
                        } else {
                            // A count without a preceding pose match is rejected and remembered,
                            // so every later raw count is reduced by one more.
                            knnCheckUnvalidNum += 1
                            knnGrade -= 1
                        }
                    }
                }
            }
        })
        // -1 means there is no texture to draw.
        if (textureId != -1) {
            mBaseDetectHelper.drawFrame(textureId)
        }


        // Records one delta per frame; the first frame only sets the reference time.
        if (isContinueCheckDeviceFunc()) {
            //计算帧率
            val curFrameTime = System.currentTimeMillis()
            if (lastFrameTime == 0L) {
                lastFrameTime = curFrameTime
            } else {
                val delta = FrameDelta(curFrameTime - lastFrameTime)
                frameDelteQueue.addFirst(delta)
            }
            lastFrameTime = curFrameTime
        }

        // Snapshots are only taken for users flagged as recorders, and only in statuses 20 and 22
        // to 25.
        if (UserPriBiz.getInstance(AppInstance.uid()).isRecorder()) {
            when (mTrainStatus) {
                20,
                22,
                23,
                24,
                25 -> {
                    // Up to three snapshots, more than 3000 ms apart, and none while paused; for
                    // example frames at 0 s, 2 s and 3.1 s take snapshots at 0 s and 3.1 s.
                    if (!mIsPaused && this.mCurTakePictureCount < TAKE_PHOTO_MAX_COUNT && System.currentTimeMillis() - mLastTakePictureTime > TAKE_PHOTO_INTERVAL_TIME) {
                        // The detector's own bitmap is preferred; otherwise the current
                        // framebuffer is read, which needs this GL context.
                        mLastTakePictureTime = System.currentTimeMillis()
                        //截图
                        mScrapBitmap = if (mBaseDetectHelper.getCustomBitmap() != null) {
                            mBaseDetectHelper.getCustomBitmap()
                        } else {
                            getCurrentFrameBitmap()
                        }
                        // Saving happens off the render thread; the first save also creates the
                        // directory named after the snapshot time, which later snapshots reuse.
                        Task.callInBackground {
                            if (mCurTakePictureCount == 0) {
                                mPhotoFileDir = PathMgr.tmpCoachDir(mLastTakePictureTime.toString(), mPhotoFileDir)
                            }
                            this@AICoachTrainBasePresenter.mCurTakePictureCount++
                            AICoachUtils.saveTenBitmap(mScrapBitmap, mContext, mPhotoFileDir)
                        }
                    }
                }
            }
        }

        //位图创建, 供子类使用
        if (System.currentTimeMillis() - mLastCreateBitmapTime > CREATE_BITMAP_INTERVAL_TIME) {
            // Subclasses receive the detector's bitmap at most once every 75 ms; nothing is passed
            // when the detector has none.
            mLastCreateBitmapTime = System.currentTimeMillis()
            mBaseDetectHelper.getCustomBitmap()?.let { bitmap -> processData(bitmap) }
        }

        //独立检测作弊
        if (mSportPoseRecognize != null
                && mAntiCheatingHelper.needCheatDetectAll()
                && mTrainStatus == 20 && !mIsPaused && mSportPoseRecognize!!.getGrade() > 0) {
            //新的知名动作训练，作弊检测
            if (mSportPoseRecognize!!.getGrade() != lastGrade && mAntiCheatingHelper.needCheatDetect()) {
                // The general check runs only when the recognizer grade changed since the last
                // checked frame and more frames than the helper's interval have passed; it then
                // hands over the current frame and skeleton and resets the frame counter.
                if (mLastCheckCheatFrameCount > mAntiCheatingHelper.getIntervalFrameCount()) {
                    mLastCheckCheatFrameCount = 0
                    //检测作弊
                    mAntiCheatingHelper.setCurrentOriginBitmap(getCurrentFrameBitmap())
                    mAntiCheatingHelper.setCurrentSkeletonResult(mBaseDetectHelper.getSkeletonResult())
                    mAntiCheatingHelper.cheatDetect()
                }
            }
            //跳绳
            if (Build.VERSION.SDK_INT >= 24 && mAntiCheatingHelper.needCheatRope() && videoInfo2.videoId == 45) {
                // For video 45 on API 24 and up, the rope check runs in three phases of the frame
                // counter: below the detect count it collects data from frames that just produced
                // a processData bitmap, between the detect and interval counts it runs hasRope
                // once per cycle when the score differs from lastGrade, and at the interval count
                // it resets counter, flag and data.
                if (mLastCheckCheatFrameCount < mAntiCheatingHelper.getDetectFrameCount() &&
                        System.currentTimeMillis() - mLastCreateBitmapTime < CREATE_BITMAP_INTERVAL_TIME) {
                    YDLog.debegE(TAG, "mAntiCheatingHelper() 无绳跳  收集作弊数据  " + mLastCheckCheatFrameCount)
                    // Frame width is divided by preview height and frame height by preview width;
                    // for example a 1080-wide frame over a 1080-high preview gives 1.0.
                    mAntiCheatingHelper.antiCheatingRopeData(
                            mBaseDetectHelper.getCustomBitmap(),
                            mFrameWidth * 1f / mCameraProxy.getPreviewHeight(),
                            mFrameHeight * 1f / mCameraProxy.getPreviewWidth(),
                            mBaseDetectHelper.getOpenGLRender().resizeRatio
                    )

                } else if (mLastCheckCheatFrameCount >= mAntiCheatingHelper.getDetectFrameCount() && mLastCheckCheatFrameCount < mAntiCheatingHelper.getIntervalFrameCount()){
                   if (mSportPoseRecognize!!.getScore() != lastGrade && !mDetectRope) {
                       YDLog.debegE(TAG, "mAntiCheatingHelper()  无绳跳  作弊检测 " + mLastCheckCheatFrameCount + " ")
                       mAntiCheatingHelper.antiCheatingHasRope()
                       mDetectRope = true
                   }
                }else if(mLastCheckCheatFrameCount >= mAntiCheatingHelper.getIntervalFrameCount()){

                    mLastCheckCheatFrameCount = 0
                    mDetectRope = false
                    mAntiCheatingHelper.resetCheatingRopeData()
                }
            }
            // Counts every frame that passes the outer gate, whether or not a check ran.
            mLastCheckCheatFrameCount++
            lastGrade = mSportPoseRecognize!!.getGrade()
        }

        // Rate computation and device judgement stop together with frame timing once the device
        // check has finished.
        if (isContinueCheckDeviceFunc()) {
            computeFrameRate()
            judgeDeviceFunction()
        }

        return
    }

    /**
     * Sets detector input size and texture orientation for the newly opened camera, then starts
     * the preview; callers queue it onto the GL thread.
     */
    fun onCameraOpenSuccess() {
        var flipHorizontal = mCameraProxy.isFlipHorizontal
        // In HR support mode the image is never mirrored, even for the front camera.
        if (AppUtils.getSupportMode() == AppUtils.SupportMode.HR) {
            //手势识别禁止镜像
            flipHorizontal = false
        }
        // Portrait passes preview width and height with the camera's orientation; landscape swaps
        // them and uses rotation 0.
        if (mView.isScreenVertical()) {
            //竖屏
            mBaseDetectHelper.setImageSize(mCameraProxy.previewWidth, mCameraProxy.previewHeight)
            mBaseDetectHelper.adjustTextureBuffer(mCameraProxy.orientation, flipHorizontal, false)
        } else {
            //横屏
            mBaseDetectHelper.setImageSize(mCameraProxy.previewHeight, mCameraProxy.previewWidth)
            mBaseDetectHelper.adjustTextureBuffer(0, flipHorizontal, false)
        }
        // Each preview frame asks the GL view to render, except while a camera switch is running.
        mCameraProxy.startPreview {
            if (!mIsCameraSwitching) {
                mView.getGlSurfaceView()?.requestRender()
            }
        }
        // Broadcasts PreviewSuccessEvent on the default EventBus after the preview starts.
        EventBus.getDefault().post(PreviewSuccessEvent())
    }

    /**
     * Also called from onActivityStop; sets mDialogPaused for subclasses.
     */
    override fun onDialogPause() {
        mDialogPaused = true
        mTipVoice.pause()
        mBackgroundVoice.pause()
        mView.onDialogPause()
        //注销传感器
        mSensorManager?.unregisterListener(mSensorEventListener)
    }

    /**
     * Registers the light sensor at normal delay; each registration is balanced by onDialogPause.
     */
    override fun onDialogResume() {
        mDialogPaused = false
        mTipVoice.start()
        mBackgroundVoice.start()
        mView.onDialogResume()
        //注册光线传感器事件
        mSensorManager?.registerListener(mSensorEventListener, mSensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL)
    }


    /**
     * Toggles between front and back camera; ignored on single-camera devices or while a switch is
     * in progress.
     */
    fun switchCamera(listener: CameraListener) {
        if (Camera.getNumberOfCameras() == 1 || mIsCameraSwitching) {
            return
        }
        // CAMERA_FACING_BACK is 0 and CAMERA_FACING_FRONT is 1, so 1 minus the value flips facing.
        mCameraOrientation = 1 - mCameraOrientation
        mIsCameraSwitching = true
        // The change runs on the GL thread; on success the old texture is deleted and input
        // reconfigured there too, and only then is the switch flag cleared on the UI thread, so
        // drawing resumes with the new camera.
        mView.getGlSurfaceView()?.queueEvent {
            mCameraProxy.changeCamera(mCameraOrientation, object : CameraListener {
                override fun onOpenSuccess() {
                    mView.getGlSurfaceView()?.queueEvent {
                        mCameraProxy.deleteTexture()
                        onCameraOpenSuccess()
                        Task.call({
                            mIsCameraSwitching = false
                            listener.onOpenSuccess()
                        }, Task.UI_THREAD_EXECUTOR)
                    }
                }

                override fun onOpenFail() {
                    Task.call({
                        mIsCameraSwitching = false
                        listener.onOpenFail()
                    }, Task.UI_THREAD_EXECUTOR)
                }
            })
        }
    }

    /**
     * Opens the camera with the current facing once the surface exists and the activity is not
     * paused; onSurfaceCreated and onActivityResume both call it, so whichever runs last succeeds.
     */
    fun openCamera() {
        if (!mIsSurfaceCreated || mIsPaused) return
        mCameraProxy.openCamera(mCameraOrientation, object : CameraListener {
            override fun onOpenSuccess() {
                // Configuration is queued to the GL thread because it touches textures, while
                // CameraSuccessCallBack runs directly in the callback and subclasses may override
                // it.
                mView.getGlSurfaceView()?.queueEvent {
                    onCameraOpenSuccess()
                }
                CameraSuccessCallBack()
            }

            override fun onOpenFail() {
            }
        })
    }

    fun closeCamera() {
        // Texture deletion is queued to the GL thread, while the camera is closed at once.
        mView.getGlSurfaceView()?.queueEvent {
            mCameraProxy.deleteTexture()
        }
        mCameraProxy.closeCamera()
    }

    //相机哦成功回调
    open fun CameraSuccessCallBack(){

    }

    fun isFrontCamera(): Boolean {
        return mCameraOrientation == Camera.CameraInfo.CAMERA_FACING_FRONT
    }

    /**
     * Reads the whole current framebuffer at the stored frame size and converts it to an ARGB
     * bitmap, so it must run on the GL thread with a current context.
     */
    fun getCurrentFrameBitmap(): Bitmap {
        val w = mFrameWidth
        val h = mFrameHeight
        val buffer = IntArray(w * h)
        val colors = IntArray(w * h)
        //拿到每个像素点的Rgb值
        val intBuffer = IntBuffer.wrap(buffer)
        intBuffer.position(0)
        // Each int holds bytes in R, G, B, A memory order, which reads as ABGR on little-endian
        // devices.
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer)
        // GL rows start at the bottom, so row i goes to row h - i - 1 to put the image upright.
        for (i in 0 until h) {
            for (j in 0 until w) {
                val pix = buffer[i * w + j]
                // Swaps bits 16 to 23 with bits 0 to 7 to turn ABGR into ARGB while keeping alpha
                // and green; for example red read as 0xFF0000FF becomes 0xFFFF0000.
                var pb = pix shr 16 and 0xff
                var pr = pix shl 16 and 0x00ff0000
                var pix1 = pix and -0xff0100 or pr or pb
                //把颜色一一对应回去
                colors[(h - i - 1) * w + j] = pix1
            }
        }
        val bitmap = Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888)
        return bitmap
    }

    /**
     * Recording calls do nothing unless the current user is flagged as a recorder.
     */
    fun restartRecord() {
        YDLog.logDebegV2("basePresenter", "restartRecord isrRecord =" + !UserPriBiz.getInstance(AppInstance.uid()).isRecorder())
        if (!UserPriBiz.getInstance(AppInstance.uid()).isRecorder()) return
        mCameraProxy.restartRecord()
    }

    fun startRecord() {
        YDLog.logDebegV2("basePresenter", "startRecord isrRecord =" + !UserPriBiz.getInstance(AppInstance.uid()).isRecorder())

        if (!UserPriBiz.getInstance(AppInstance.uid()).isRecorder()) return
        mCameraProxy.startRecordVideo()
    }

    fun pauseRecord() {
        YDLog.logDebegV2("basePresenter", "pauseRecord  isrRecord =" + !UserPriBiz.getInstance(AppInstance.uid()).isRecorder())

        if (!UserPriBiz.getInstance(AppInstance.uid()).isRecorder()) return
        mCameraProxy.pauseRecord()
    }

    fun stopRecord() {
        YDLog.logDebegV2("basePresenter", "stopRecord isrRecord =" + !UserPriBiz.getInstance(AppInstance.uid()).isRecorder())

        if (!UserPriBiz.getInstance(AppInstance.uid()).isRecorder()) return
        mCameraProxy.stopRecordVideo()
    }

    /**
     * Hook called from onDrawFrame at most every 75 ms; empty here.
     */
    open fun processData(bitmap: Bitmap?) {
    }

    override fun updateFailLineId(failLineId: List<com.talsaro.fitness.aicoach.pose.Pose.LineId>?) {
    }

    override fun timeOver() {
    }

    override fun peopleNotInScreen() {
    }

    override fun recognizeSuc(pin: Int) {
    }

    override fun updateCostTime(time: Long) {
    }

    override fun updateGrade(grade: Float) {
    }

    override fun normalOver() {
    }

    override fun reRecognize() {
    }

    override fun getCoachVideoPlayTime(): Float {
        return 0f
    }

    /**
     * Tip voices are only accepted in statuses 20 and 15; otherwise false is returned and nothing
     * plays.
     */
    override fun playVoiceData(voicePathList: VoiceData): Boolean {
        if (mTrainStatus != 20 && mTrainStatus != 15) {
            return false
        }
        // Forwards the data type, priority and same-priority force flag from the VoiceData.
        return mTipVoice.play(voicePathList.voiceData, voicePathList.dataType, voicePathList.voicePriority,
                voicePathList.isSamePriorityForcePlay, null, 3000)
    }

    /**
     * 初始化ShakeDetector
     */
    fun initShakeDetector() {
        // Must be called before onActivityResume can start the detector, since mShakeDetector is
        // null until then.
        mShakeDetector = ShakeDetector(mContext)
        mShakeDetector?.registerOnShakeListener(mOnShakeListener)
    }

    /**
     * Forwards each shake reading to the recognizer; during status 20 a shake also plays a warning
     * and shows a tip that a 3 s timer with 1 s ticks later hides.
     */
    private val mOnShakeListener = ShakeDetector.OnShakeListener { hearShake ->
        mSportPoseRecognize?.checkShake(hearShake)
        if (hearShake && getStatus() == 20) {
            mTipVoice.play("ai_coach/voice/105.mp3", 0, 20000, false, null, 8000)
            //检测中检测到晃动手机,UI提示
            if (!isShowShake) {
                // isShowShake keeps repeated shakes from restarting the timer while the tip is
                // shown.
                isShowShake = true
                mView.showShakeTip()
                shakeTimeRecorder.apply {
                    setMaxTime(3000)
                    setPeriodTime(1000)
                    startTask(object : OnCompleteListener {
                        override fun onUpdateTime(millisUntilFinished: Long) {
                            //do nothing
                        }

                        override fun onComplete() {
                            // Back on the UI thread the tip is hidden only if the latest reading
                            // was not a shake; either way the flag is cleared, so the next shake
                            // restarts the timer.
                            Task.call({
                                //判断当前是否处在晃动
                                if (getShakeStatus() == ShakeStatus.SHAKE) {
                                    //处于晃动状态则需要重新修正倒计时
                                    isShowShake = false
                                } else {
                                    //非晃动状态则隐藏
                                    isShowShake = false
                                    mView.hideShakeTip()
                                }
                            }, Task.UI_THREAD_EXECUTOR)

                        }

                    })
                }
            }
        }
        //记录晃动状态
        mShakeStatus = if (hearShake) {
            // The recorded status is updated after the tip logic, so the timer's completion check
            // sees the latest reading.
            ShakeStatus.SHAKE
        } else {
            ShakeStatus.NORMAL
        }
    }

    /**
     * Only raises the flag; the next KNN count consumes it.
     */
    override fun onMatchPoseSucc(poseMatchrate: Float) {
        if (!bMatchPoseSucc) {
            bMatchPoseSucc = true
        }
    }


    protected fun isMatchPoseSucc(): Boolean {
        return bMatchPoseSucc
    }

    protected fun setMatchPoseSucc(matchPoseSucc: Boolean) {
        bMatchPoseSucc = matchPoseSucc
    }

    protected var localVideoPath: String
        get() = mLocalVideoPath
        set(localVideoPath) {
            mLocalVideoPath = localVideoPath
        }

    protected var courseResultBean: CourseResultBean
        get() = mCourseResultBean
        set(courseResultBean) {
            mCourseResultBean = courseResultBean
        }

    protected fun getCurrentScore(): Int {
        return currentScore
    }

    protected fun setCurrentScore(score: Int) {
        currentScore = score
    }

    protected var isHasReportRecord: Boolean
        get() = mHasReportRecord
        set(hasReportRecord) {
            mHasReportRecord = hasReportRecord
        }

    protected fun setFrameHeight(height: Int) {
        mFrameHeight = height
    }

    protected fun setFrameWidth(width: Int) {
        mFrameWidth = width
    }

    protected fun getFrameHeight(): Int {
        return mFrameHeight
    }

    protected fun getFrameWidth(): Int {
        return mFrameWidth
    }

    fun setMPhotoFileDir(photoFileDir: String) {
        mPhotoFileDir = photoFileDir
    }

    /**
     * 是否需要开启knn统计
     * 1 开启
     */
    fun setUseKnnSumSwitch() {
        try {
            var json = JSONObject(Configs.getInstance().getAiUseKnnSwitchParams())
            // A missing use_knn key reads as 0 and turns counting off; a parse error keeps the
            // previous value.
            mUseKnnSum = json.optInt("use_knn") == 1
            YDLog.logError("AICoachTrainBasePresenter", "use_knn  =====  ", json.optInt("use_knn"))
        } catch (e: Throwable) {
        }
    }

    /**
     * A null path leaves the current one unchanged.
     */
    open fun setVideoPath(filePath: String?) {
        filePath?.apply {
            YDLog.logDebegV2("AICoachCourseTrainPresenter", "setVideoPath: start $this")
            mLocalVideoPath = this
        }
    }


    /**
     * True when a pose file path exists for the id or the id is one of a fixed set; a null id
     * gives false.
     */
    open fun containKnnCsv(videoId: Int?): Boolean {
        return !TextUtils.isEmpty(videoId?.let { Utils.getPoseFilePath(it) }) ||
                (videoId == 2 || videoId == 33 || videoId == 12 || videoId == 1 || videoId == 44 || videoId == 4 || videoId == 5 || videoId == 11 || videoId == 40)
    }

    protected var isExistKnnNetCsv: Boolean
        get() = existKnnNetCsv
        set(exist) {
            existKnnNetCsv = exist
        }

    fun setMIsDialogInBackground(mIsDialogInBackground: Boolean) {
        this.mIsDialogInBackground = mIsDialogInBackground
    }

    fun getMPhotoFileDir(): String {
        return mPhotoFileDir
    }

    fun getMContext(): Context {
        return mContext
    }

    fun getMTipVoice(): AICoachTrainVoice {
        return mTipVoice
    }

    fun getMView(): AICoachCourseTrainContract.View {
        return mView
    }

    fun getMIsDialogInBackground(): Boolean {
        return mIsDialogInBackground
    }

    /**
     * Returns null instead of throwing while videoInfo is still uninitialized.
     */
    fun getCurrentVideoInfo(): AICoachMainInfo.Infos.VideoInfos? {
        return if (::videoInfo.isInitialized) {
            videoInfo2
        } else null
    }


    protected val isPaused get() = mIsPaused

    protected val isDialogPaused get() = mDialogPaused

    protected var sportPoseRecognize: ISportPoseRecognize?
        get() = mSportPoseRecognize
        set(recognize) {
            mSportPoseRecognize = recognize
        }

    /** The result that finishSport uploads, which saveReportData fills. */
    protected val reportData get() = mCourseResultBean

    protected var isUseKnnSum: Boolean
        get() = mUseKnnSum
        set(useKnnSum) {
            mUseKnnSum = useKnnSum
        }

    protected val cameraProxy get() = mCameraProxy

    protected val cheatReason get() = mCheatReason

    protected val isNeedReportLongDurationUnCnt get() = needReportLongDurationUnCnt
}
