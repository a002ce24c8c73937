/*
 * Feeds the sample's key-point frames through BaseDetectHelper.processTexture and checks what the
 * counters make of them. Each frame's pose comes back over the EventBus as a BDResultUpdateEvent:
 * onEvent stores it in poses, then hands it to onPose. seededCounter points onPose at the
 * angle-rule counter's checkPose, so it must run before feedFrames. The KNN test instead passes a
 * listener straight to processTexture, and the licence test feeds no frames. setUp and tearDown
 * set and clear the frames property and the bus registration that every test depends on.
 */
package com.talsaro.fitness.aicoach

import android.app.Application
import android.os.Looper
import com.bytedance.labcv.effectsdk.BytedEffectConstants
import com.bytedance.labcv.effectsdk.SkeletonDetect
import com.peldetia.posenet.OnKNNCountListener
import com.peldetia.posenet.data.VideoIdContants
import com.talsaro.fitness.aicoach.bean.AICoachConfig
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract
import com.talsaro.fitness.aicoach.core.BaseDetectHelper
import com.talsaro.fitness.aicoach.core.TaskInitListener
import com.talsaro.fitness.aicoach.core.knn.classification.Utils
import com.talsaro.fitness.aicoach.manager.LicInterface
import com.talsaro.fitness.aicoach.manager.LicManager
import com.talsaro.fitness.aicoach.model.SportPoseRecognizeDelegate
import com.talsaro.fitness.aicoach.model.TrainingModel
import com.talsaro.fitness.aicoach.pose.Pose
import com.talsaro.fitness.aicoach.voice.VoiceData
import com.talsaro.fitness.testing.Backend
import com.talsaro.fitness.testing.SignedIn
import com.talsaro.sport.config.ConfigInfoManager
import java.io.File
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.talsaro.fitness.aicoach.widget.BDResultUpdateEvent

/**
 * Counting from key points: the sample frames (stubs/labcv) go through the detector chain (BaseDetectHelper, the
 * labcv stand-in, OpenGLRender's BDResultUpdateEvent) into the angle-rule counter or the KNN counter. The frames
 * are 6 squats with a half squat as the fourth, 10 frames without a body, then 4 jumping jacks. Counting starts
 * behind the licence check: at the detector the SDK's start makes, not through its init.
 */
@RunWith(RobolectricTestRunner::class)
class PoseCountingTest {
    /**
     * SkeletonDetect reads its frames from this file's path through the system property, and
     * feedFrames counts the same file's lines to know how many frames to draw.
     */
    private val frames = File("stubs/labcv/squats_jumping_jacks.txt")
    private lateinit var app: Application
    @get:Rule
    val signedIn = SignedIn("20260001", "123456")
    /**
     * Every pose posted during one test, in order; the not-in-screen assertion counts over this
     * list rather than over the counter's callbacks.
     */
    private val poses = ArrayList<Array<FloatArray>>()
    /**
     * Does nothing until seededCounter sets it, so in the KNN and licence tests the poses are only
     * recorded.
     */
    private var onPose: (Array<FloatArray>) -> Unit = {}

    /**
     * The default bus calls this only while the test is registered in setUp; the pose is stored
     * before onPose runs, so it is kept even if the counter throws.
     */
    @Subscribe
    fun onEvent(event: BDResultUpdateEvent) {
        poses.add(event.poseResult)
        onPose(event.poseResult)
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // Set before any detector is built, so the first SkeletonDetect already reads the sample;
        // system properties are JVM-wide, hence the clear in tearDown.
        System.setProperty(SkeletonDetect.FRAMES_PROPERTY, frames.path)
        // The default bus is a process-wide singleton, so tearDown must unregister or a finished
        // test instance would keep receiving later tests' events.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        System.clearProperty(SkeletonDetect.FRAMES_PROPERTY)
    }

    @Test
    fun squatsAreCountedByTheSeededAngleRulesAndNotTheHalfSquat() {
        val presenter = RecordingPresenter()
        // Must come before feedFrames, since it is what routes the bus's poses into the counter.
        val counter = seededCounter(presenter)

        feedFrames(detector(), null)

        // Recognition succeeds once, and its hook completes the count-down; only the poses after
        // that are counted.
        assertEquals(1, presenter.recognized)
        // One grade per counted squat, rising by one each time; six squats with the half squat
        // left out give five.
        assertEquals(listOf(1f, 2f, 3f, 4f, 5f), presenter.grades)
        assertEquals(5f, counter.grade)
        // The frames without a body: the view's check sees no body, the counter reports it once.
        assertEquals(10, poses.count { !Pose.isPartBodyInScreen(it) })
        // Ten bodiless frames produce one report, not ten.
        assertEquals(1, presenter.notInScreen)
        // With getLimitNum left at 0, the test expects neither end callback to fire.
        assertEquals(0, presenter.over)
    }

    @Test
    fun aCountGoalEndsTheSportAtTheGoal() {
        val presenter = RecordingPresenter()
        // getLimitNum now returns 3.
        presenter.goal = 3
        seededCounter(presenter)

        feedFrames(detector(), null)

        // The grades stop at 3 although more squats follow; over sums timeOver and normalOver, so
        // 1 means exactly one end of either kind.
        assertEquals(listOf(1f, 2f, 3f), presenter.grades)
        assertEquals(1, presenter.over)
    }

    @Test
    fun squatsAreCountedByKnnAgainstTheShippedSamples() {
        val helper = detector()
        helper.setVideoId(VideoIdContants.VIDEO_DEEP_SQUAT)
        helper.setTrainState(true)
        // The video id must be set before the KNN processor is built; the pose-name prefix comes
        // from Utils for that same video.
        helper.initKnnProcessor("", Utils.getPoseNamePrefix(VideoIdContants.VIDEO_DEEP_SQUAT))
        val counts = ArrayList<Int>()

        // Here the count comes through the listener passed on each frame, not through a presenter.
        feedFrames(helper, object : OnKNNCountListener {
            override fun onCountUpdate(count: Int, confidence: Float) {
                counts.add(count)
            }
        })

        // One callback per new count and none for the half squat; a repeated or extra count would
        // break the list comparison.
        assertEquals(listOf(1, 2, 3, 4, 5), counts)
    }

    @Test
    fun withoutALicenceTheCheckAndTheSdkRefuse() {
        // Records which callback ran, with the code on failure.
        var check = ""
        val licManager = LicManager()
        licManager.licInterface = object : LicInterface {
            override fun fail(code: Int, msg: String) {
                check = "fail $code"
            }

            override fun success() {
                check = "success"
            }
        }
        licManager.getModelReady(app)
        assertEquals("fail ${LicManager.CODE_NO_LICENSE}", check)

        // The seeded gray-release setting keeps the labcv detector, whose start checks its licence.
        ConfigInfoManager.getInstance().queryConfigInfo()
        // The config query is asynchronous; this waits until the publish parameters have arrived,
        // since the detector choice reads them.
        Backend.await { ConfigInfoManager.getInstance().configInfo["ai_tflite_publish_params"] }
        // Stays empty if neither callback runs, so the final assertion also catches a missing
        // callback.
        var start = ""
        BaseDetectHelper(app, 0).initSDKModules(object : TaskInitListener {
            override fun onSuccess() {
                start = "success"
            }

            override fun onFail() {
                start = "fail"
            }
        })
        assertEquals("fail", start)
    }

    /** The counter of the seeded squats video, its rules fetched as the training does; recognition then counts. */
    private fun seededCounter(presenter: RecordingPresenter): SportPoseRecognizeDelegate {
        val video = AICoachMainInfo.Infos.VideoInfos()
        // The seeded video row goes through the same JSON parsing that the app applies to server
        // data.
        video.parseJson(JSONObject(signedIn.server().store().find("ai_videos", "video_id", 7).toString()))
        var config: AICoachConfig.Infos? = null
        TrainingModel.getInstance().getConfigInfos(JSONArray("[7]"), object : TrainingModel.OnNetListener<List<AICoachConfig.Infos>> {
            override fun onSuccess(data: List<AICoachConfig.Infos>?) {
                config = data!![0]
            }

            override fun onFail(errMsg: String?) {
                // Throwing makes a failed fetch fail the test instead of leaving config null.
                throw AssertionError(errMsg)
            }
        }, 0, 0, 0)
        // Waits for the asynchronous config answer.
        Backend.await { config }
        val counter = SportPoseRecognizeDelegate()
        counter.init(presenter, video, config, video.limitTime, 0)
        // Completing the count-down as soon as recognition succeeds starts counting without
        // waiting out a timer.
        presenter.onRecognized = { counter.completeCountDown() }
        // Until recognition succeeds, the poses go to this check rather than to counting.
        counter.startRecognizeCheck()
        onPose = { counter.checkPose(it) }
        return counter
    }

    /** A camera as the detection sees it (portrait 720 x 1280) with the skeleton on. */
    private fun detector(): BaseDetectHelper {
        val helper = BaseDetectHelper(app, 0)
        helper.initSkeletonDetect()
        helper.onSurfaceChanged(720, 1280)
        helper.setImageSize(1280, 720)
        helper.setSkeletonOn(true)
        return helper
    }

    /** One GL frame for each line of the sample, 66 ms apart. */
    private fun feedFrames(helper: BaseDetectHelper, listener: OnKNNCountListener?) {
        // Blank lines and lines starting with # are not frames, so they are left out of the count.
        val count = frames.readLines().count { it.isNotBlank() && !it.startsWith("#") }
        repeat(count) {
            helper.processTexture(0, BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0, listener)
            // Advancing the main looper between frames lets posted events and delayed tasks run,
            // as they would between real camera frames.
            shadowOf(Looper.getMainLooper()).idleFor(66, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Counts each counter callback; the rest of the contract returns fixed values or does nothing.
     */
    private class RecordingPresenter : AICoachCourseTrainContract.Presenter {
        val grades = ArrayList<Float>()
        var recognized = 0
        var notInScreen = 0
        var over = 0
        var goal = 0
        /**
         * Set by seededCounter to complete the count-down.
         */
        var onRecognized: () -> Unit = {}

        override fun recognizeSuc(reRecognize: Int) {
            recognized++
            onRecognized()
        }

        override fun updateGrade(grade: Float) {
            grades.add(grade)
        }

        override fun peopleNotInScreen() {
            notInScreen++
        }

        override fun timeOver() {
            over++
        }

        /**
         * Shares a counter with timeOver, so tests can't tell a time end from a count end.
         */
        override fun normalOver() {
            over++
        }

        override fun getLimitNum() = goal
        /**
         * False keeps the counter on its angle rules.
         */
        override fun useKnnSum() = false
        override fun onActivityStop() {}
        override fun onActivityDestroy() {}
        override fun onActivityResume() {}
        override fun onDialogPause() {}
        override fun onDialogResume() {}
        override fun playVoiceData(voiceData: VoiceData) = false
        override fun reRecognize() {}
        override fun needReStartCheckAngle() = false
        override fun checkAngleSuccessed() = false
        override fun updateFailLineId(failLineId: List<Pose.LineId>?) {}
        override fun getCoachVideoPlayTime() = 0f
        override fun reStartCheckAngle() {}
        override fun onMatchPoseSucc(index: Float) {}
        override fun checkNeedSwitchScreen() = false
        override fun getSwitchScreenVoicePath() = ""
        override fun updateCostTime(costTime: Long) {}
        /**
         * Fixed; setStatus ignores writes, so the counter always reads this same value.
         */
        override fun getStatus() = 20
        override fun setStatus(status: Int) {}
    }
}
