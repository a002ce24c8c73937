package com.talsaro.fitness.aicoach

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.talsaro.fitness.R
import com.talsaro.fitness.aicoach.bean.AICoachDBBean
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo
import com.talsaro.fitness.aicoach.db.AICoachDBHelper
import com.talsaro.fitness.aicoach.view.AICoachTrainActivity
import com.talsaro.fitness.aicoach.widget.PoseResultEvent
import com.talsaro.fitness.testing.Backend
import com.talsaro.fitness.testing.SignedIn
import de.greenrobot.event.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The older training pair: the training screen counts the jumping jacks detected in its camera's frames (the
 * poses the detector would post, taken from the key-point sample's front view) up to its target, uploads the
 * training, keeps its record and hands it to the result screen. Runs begin behind the detector's licence check:
 * the test posts the detected poses.
 */
@RunWith(RobolectricTestRunner::class)
class OldTrainingPairTest {
    private val sample = File("stubs/labcv/squats_jumping_jacks.txt").readLines().filter { it.isNotBlank() && !it.startsWith("#") }
    private val jumpingJacks = sample.subList(sample.lastIndexOf("-") + 1, sample.size).map { line ->
        val values = line.trim().split(Regex("[\\s,]+")).map { it.toFloat() * 1000 }
        arrayOf(FloatArray(14) { values[2 * it] }, FloatArray(14) { values[2 * it + 1] })
    }
    @get:Rule
    val signedIn = SignedIn("20260001", "123456")

    private fun post(pose: Array<FloatArray>) {
        EventBus.getDefault().post(PoseResultEvent(pose, arrayOf(pose[0], pose[1], FloatArray(14))))
    }

    /** Opens the older training for 3 jumping jacks and lets its 3 s count-down run with the whole body in the picture. */
    private fun startJumpingJacks(): ActivityController<AICoachTrainActivity> {
        val video = AICoachMainInfo.Infos.VideoInfos()
        video.parseJson(JSONObject("""{"video_id": 2, "video_name": "Jumping jacks", "action_times": 3, "calories": 8}"""))
        val below = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        AICoachTrainActivity.launch(below, video, null, false)
        val training = Robolectric.buildActivity(AICoachTrainActivity::class.java,
            shadowOf(below).nextStartedActivity).setup()
        repeat(5) { post(jumpingJacks[0]) }
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        return training
    }

    @Test
    fun jumpingJacksUpToTheTargetAreUploadedKeptAndShownByTheResultScreen() {
        val training = startJumpingJacks().get()
        assertEquals("3", training.findViewById<TextView>(R.id.tv_series).text.toString())
        jumpingJacks.forEach { post(it) }

        val result = Backend.await {
            generateSequence { shadowOf(training).nextStartedActivity }
                .firstOrNull { it.component?.className == AICoachResultActivity::class.java.name }
        }!!
        val record = signedIn.server().store().list("ai_records").last().asJsonObject
        assertEquals(2, record["video_id"].asInt)
        assertEquals(3, record["action_times"].asInt)
        val kept = result.getParcelableExtra<AICoachDBBean>("aiCoachDBBean")!!
        assertEquals(3, kept.count)
        assertEquals(record["nature_time"].asLong, kept.duration)
        assertEquals(1, AICoachDBHelper.getInstance().readableDatabase
            .rawQuery("SELECT count FROM train_record WHERE video_id = ?", arrayOf("2")).use { it.count })

        val screen = Robolectric.buildActivity(AICoachResultActivity::class.java, result).setup().get()
        // The user's jumping jacks so far: the seeded ones and these 3.
        val total = signedIn.server().store().where("ai_records", "video_id", 2).filter { it["user_id"].asLong == record["user_id"].asLong }
            .sumOf { it["action_times"].asInt }
        assertEquals("恭喜你完成了第 $total 次", screen.findViewById<TextView>(R.id.congratulation).text.toString())
        assertEquals("Jumping jacks", screen.findViewById<TextView>(R.id.tv_exercise_name).text.toString())
        assertEquals("3", screen.findViewById<TextView>(R.id.count).text.toString())
    }

    @Test
    fun anUploadWithoutNetworkClosesItsDialogAndSaysWhy() {
        val training = startJumpingJacks()

        // The network gone, the training reaches its target and its upload fails.
        signedIn.server().stop()
        jumpingJacks.forEach { post(it) }

        val uploading = ShadowDialog.getLatestDialog()
        assertEquals("网络请求失败，请稍后重试", Backend.await { ShadowToast.getTextOfLatestToast() })
        assertFalse(uploading.isShowing)
        training.destroy()
    }
}
