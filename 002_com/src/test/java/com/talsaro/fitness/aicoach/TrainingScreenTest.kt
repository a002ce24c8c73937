package com.talsaro.fitness.aicoach

import android.app.Dialog
import android.content.Intent
import android.hardware.Camera
import android.opengl.GLSurfaceView
import android.os.Looper
import android.widget.TextView
import com.bytedance.labcv.effectsdk.SkeletonDetect
import com.talsaro.fitness.aicoach.bean.CourseTrainBean
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.core.TaskInitListener
import com.talsaro.fitness.aicoach.presenter.AICoachSingleBaseTrainPresenter
import com.talsaro.fitness.aicoach.view.AICoachCourseTrainActivity
import com.talsaro.fitness.aicoach.view.AICoachSingleTrainActivity
import com.talsaro.fitness.aicoach.view.InitSdkCallback
import com.talsaro.fitness.aicoach.widget.PreviewSuccessEvent
import com.talsaro.fitness.testing.Backend
import com.talsaro.fitness.testing.SignIn
import com.talsaro.gson.GsonUtils
import com.talsaro.sport.aicoach.R
import com.talsaro.sport.config.ConfigInfoManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The training screen from the SDK's start to the result, fed with camera frames from a key-point file: the
 * trainee stands still, then does the sample's squats (6, the fourth a half squat); a course's squats, then its
 * jumping jacks, one screen each. Runs begin behind the licence check: the detector is the one the SDK's start
 * makes, and the screen goes on from InitSdkCallback's success.
 * The test plays the device: its front camera, and the GL thread that draws the frames (66 ms apart); the
 * camera permission's prompt stays unanswered, since answering it goes on to the licence check.
 */
@RunWith(RobolectricTestRunner::class)
class TrainingScreenTest {
    private val sample = File("stubs/labcv/squats_jumping_jacks.txt").readLines().filter { it.isNotBlank() && !it.startsWith("#") }
    private val squats = sample.subList(0, sample.indexOf("-"))
    private val jumpingJacks = sample.subList(sample.lastIndexOf("-") + 1, sample.size)
    private lateinit var server: StubServer
    private lateinit var training: ActivityController<out AICoachSingleTrainActivity>
    private lateinit var activity: AICoachSingleTrainActivity
    private lateinit var presenter: AICoachSingleBaseTrainPresenter
    private var previewStarted = false
    private var seededRecords = 0

    @Subscribe
    fun onEvent(event: PreviewSuccessEvent) {
        previewStarted = true
    }

    @Before
    fun setUp() {
        server = Backend.start()
        seededRecords = server.store().list("ai_records").size()
        SignIn.school("20260001", "123456")
        // The server's config, as the main screen has read it before a training opens.
        ConfigInfoManager.getInstance().queryConfigInfo()
        Backend.await { ConfigInfoManager.getInstance().configInfo["ai_tflite_publish_params"] }
        val info = Camera.CameraInfo()
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT
        ShadowCamera.addCameraInfo(0, info)
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        training.pause().stop().destroy()
        EventBus.getDefault().unregister(this)
        System.clearProperty(SkeletonDetect.FRAMES_PROPERTY)
        server.stop()
        SignIn.visitor()
    }

    @Test
    fun aSquatSessionWithACountGoalEndsAtTheGoalAndShowsTheResult() {
        val gl = startTraining("""{"video_id": 7, "move_type": 1, "limit_num": 3, "mode": 3}""", squats)

        // the goal reached, the record is uploaded; the server's answer (real time) opens the result and ends the screen
        drawFrames(gl) { presenter.getGrade() >= 3 }

        val result = Backend.await { resultScreen() }
        assertTrue(activity.isFinishing)
        val screen = Robolectric.buildActivity(AICoachNewResultActivity::class.java, result).setup().get()
        val record = newRecords().single()
        assertEquals(3, record["action_times"].asInt)
        // start_ts in seconds, as the history reads it: the training began moments ago
        assertEquals(System.currentTimeMillis() / 1000.0, record["start_ts"].asDouble, 60.0)
        assertEquals("3", screen.findViewById<TextView>(R.id.tv_sport_cnt).text.toString())
        assertEquals("00:%02d".format(record["cost_time"].asInt), screen.findViewById<TextView>(R.id.tv_sport_time).text.toString())
    }

    @Test
    fun leavingEarlyAsksFirstThenEndsTheTrainingAndReportsIt() {
        val gl = startTraining("""{"video_id": 7, "move_type": 1}""", squats + List(300) { squats[0] })
        drawFrames(gl) { presenter.getCostTime() > 10 }

        activity.findViewById<android.view.View>(R.id.iv_exit).performClick()

        val ask = ShadowDialog.getLatestDialog()
        assertEquals("训练结束，是否误判？", ask.findViewById<TextView>(R.id.tv_dialog_title).text.toString())
        assertTrue(Backend.await { report("quit_click") }!!.contains("\"page\":\"4\""))
        click(ask, R.id.tv_dialog_positive)
        Backend.await { resultScreen() }
        assertEquals(5, newRecords().single()["action_times"].asInt)
        // The finish report: event 256/28 of video 7 with its match rule, time and count.
        assertTrue(Backend.await { report("256,28,1,7,") }!!.contains(",0,0,${presenter.getCostTime()},5\""))
    }

    @Test
    fun aTrainingTooShortToKeepAsksToGoOnAndUploadsNothing() {
        val gl = startTraining("""{"video_id": 7, "move_type": 1}""", squats)
        drawFrames(gl) { presenter.getGrade() >= 1 && presenter.getCostTime() > 0 }

        activity.findViewById<android.view.View>(R.id.iv_exit).performClick()
        click(ShadowDialog.getLatestDialog(), R.id.tv_dialog_positive)

        val tooShort = ShadowDialog.getLatestDialog()
        assertEquals("训练时间过短无法生成记录\n加油坚持一下吧!", tooShort.findViewById<TextView>(R.id.tv_dialog_title).text.toString())
        click(tooShort, R.id.tv_dialog_negative)
        assertTrue(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertEquals(0, newRecords().size)
        assertNull(resultScreen())
    }

    @Test
    fun aCourseTrainsItsVideosInTurnThenPostsTheCourseAndShowsIt() {
        val course = Intent().putExtra("course_train_bean", CourseTrainBean(1, 0))
        drawFrames(startTraining(AICoachCourseTrainActivity::class.java, course, squats)) { activity.isFinishing }
        val next = Backend.await { resultScreen() }!!
        training.pause().stop().destroy()
        // the last video's goal reached, the course is posted; its answer opens the result
        drawFrames(startTraining(AICoachCourseTrainActivity::class.java, next, jumpingJacks)) { presenter.getGrade() >= 3 }

        val screen = Robolectric.buildActivity(AICoachNewResultActivity::class.java, Backend.await { resultScreen() }).setup().get()
        val record = server.store().list("ai_course_records").single().asJsonObject
        assertEquals(listOf(7, 2), record["action_infos"].asJsonArray.map { it.asJsonObject["video_id"].asInt })
        assertEquals(listOf(3, 3), record["action_infos"].asJsonArray.map { it.asJsonObject["action_times"].asInt })
        assertEquals(2, screen.findViewById<android.view.ViewGroup>(R.id.ll_action_list).childCount)
        assertTrue(screen.findViewById<TextView>(R.id.tv_course_name).text.contains("Legs and jumps"))
    }

    /**
     * Opens the training of bean (as JSON) with a camera that sees the trainee stand still, then frames; goes on
     * from the SDK's start to the camera's preview. The GL renderer the screen gave its view.
     */
    private fun startTraining(beanJson: String, frames: List<String>) = startTraining(AICoachSingleTrainActivity::class.java,
        Intent().putExtra("single_train_bean", GsonUtils.getGson().fromJson(beanJson, SingleTrainBean::class.java)), frames)

    /** The same for a screen of that class and intent, which may load its video first (a course's). */
    private fun startTraining(screen: Class<out AICoachSingleTrainActivity>, intent: Intent, frames: List<String>): GLSurfaceView.Renderer {
        val file = File.createTempFile("frames", ".txt")
        file.deleteOnExit()
        file.writeText((List(80) { frames[0] } + frames).joinToString("\n"))
        System.setProperty(SkeletonDetect.FRAMES_PROPERTY, file.path)
        previewStarted = false
        training = Robolectric.buildActivity(screen, intent).setup()
        activity = training.get()
        Backend.await { activity.mSingleTrainBean }
        presenter = ReflectionHelpers.getField(activity, "mPresenter")
        // The SDK's start makes the detector; its licence refuses, and the screen goes on from the success path.
        presenter.initSdk(object : TaskInitListener {
            override fun onSuccess() {}
        })
        InitSdkCallback(activity).onSuccess()
        Backend.await { presenter.status.takeIf { it == 10 } }
        val renderer = ReflectionHelpers.getField<GLSurfaceView.Renderer>(activity.findViewById(R.id.gl_surface_view), "mRenderer")
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, 720, 1280)
        Backend.await { previewStarted.takeIf { it } }
        return renderer
    }

    /** Draws camera frames, 66 ms apart, until done (at most 60 s). */
    private fun drawFrames(gl: GLSurfaceView.Renderer, done: () -> Boolean) {
        for (i in 0 until 900) {
            if (done()) return
            gl.onDrawFrame(null)
            shadowOf(Looper.getMainLooper()).idleFor(66, TimeUnit.MILLISECONDS)
        }
        throw AssertionError("not done after 60 s of frames, status ${presenter.status}")
    }

    /** The screen the training started (past the camera permission's prompt, left unanswered). */
    private fun resultScreen(): Intent? {
        var next = shadowOf(activity).nextStartedActivity
        while (next != null && next.component == null) {
            next = shadowOf(activity).nextStartedActivity
        }
        return next
    }

    private fun click(dialog: Dialog, id: Int) {
        dialog.findViewById<android.view.View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The training records the server got (past the seeded ones). */
    private fun newRecords() = server.store().list("ai_records").drop(seededRecords).map { it.asJsonObject }

    /** The first report to the server that holds text. */
    private fun report(text: String): String? = try {
        server.store().list("reports").map { it.toString() }.firstOrNull { it.contains(text) }
    } catch (e: ConcurrentModificationException) {
        null // the server is adding one: asked again
    }
}
