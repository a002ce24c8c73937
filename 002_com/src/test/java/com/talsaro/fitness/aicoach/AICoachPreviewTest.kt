/*
 * Drives the older preview activity and the settings activity under Robolectric with a signed-in
 * stub backend. The rank test adds a record for another student before opening video 7's preview,
 * then reads three text views once the first has filled. The settings test starts settings from a
 * bare activity, with a video whose difficulty list is empty. startDance opens dance 1, waits for
 * its joined count, taps start and returns the next started intent, which both dance tests compare
 * with the dance training activity. Before that, the second dance test writes a copy of a served
 * file, shortened by one character, at the place the app keeps that URL's file.
 */
package com.talsaro.fitness.aicoach

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo
import com.talsaro.fitness.aicoach.setting.AICoachSettingActivity
import com.talsaro.fitness.aicoach.utils.AICoachUtils
import com.talsaro.fitness.aicoach.view.AICoachDanceTeachingActivity
import com.talsaro.fitness.testing.Backend
import com.talsaro.fitness.testing.SignedIn
import com.talsaro.sport.aicoach.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The older preview: a video's rank row (the user's trainings of the video, their likes and the week's rank); the
 * settings its goal button opens; a dance's start, which loads its files, checks them (fetching a broken one again)
 * and opens its training.
 */
@RunWith(RobolectricTestRunner::class)
class AICoachPreviewTest {
    /**
     * The rule signs in and gives each test its own stub server through server().
     */
    @get:Rule
    val signedIn = SignedIn("20260001", "123456")

    @Test
    fun theRankRowCountsTheUsersTrainingsOfTheVideoTheirLikesAndTheWeeksRank() {
        // another student trained this week; the signed-in student's Squats (two, one like each) were earlier
        val recent = signedIn.server().store().find("ai_records", "record_id", 3).deepCopy()
        recent.remove("record_id")
        recent.addProperty("start_ts", System.currentTimeMillis() / 1000)
        signedIn.server().store().add("ai_records", "record_id", recent)

        val intent = Intent(RuntimeEnvironment.getApplication(), AICoachPreviewActivity::class.java)
            .putExtra("type", AICoachPreviewActivity.TYPE_VIDEO_ID).putExtra("id", 7)
        val preview = Robolectric.buildActivity(AICoachPreviewActivity::class.java, intent).setup().get()

        val trainings = preview.findViewById<TextView>(R.id.tv_daka_time)
        // Only the training count is awaited. The likes and rank texts are read right after it
        // becomes non-empty.
        assertEquals("打卡2次", Backend.await { trainings.text.toString().takeIf { it.isNotEmpty() } })
        assertEquals("收到2赞", preview.findViewById<TextView>(R.id.tv_praise).text.toString())
        assertEquals("本周2名", preview.findViewById<TextView>(R.id.tv_rank).text.toString())
    }

    @Test
    fun theSettingsOfAVideoOfferingNoDifficultiesOpenWithNoPatternPicked() {
        val video = AICoachMainInfo.Infos.VideoInfos()
        // The difficulty array is empty while switch_difficulty is 1; the start button must still
        // read as a plain start.
        video.parseJson(JSONObject("""{"video_id": 7, "video_name": "Squats", "difficulty": [], "switch_difficulty": 1}"""))
        val below = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Under Robolectric this call only records an intent on the bare activity. That intent is
        // then used to build the settings screen.
        AICoachSettingActivity.startActivity(below, video, true, false, false, "")
        val setting = Robolectric.buildActivity(AICoachSettingActivity::class.java, shadowOf(below).nextStartedActivity).setup().get()
        assertEquals("开始训练", setting.findViewById<TextView>(R.id.tv_start).text.toString())
    }

    /** Opens the dance preview (dance 1), waits for its details and taps start; returns the screen it started. */
    private fun startDance(): Intent? {
        // TYPE_DANCE_ID with id 1 selects the seeded dance.
        val intent = Intent(RuntimeEnvironment.getApplication(), AICoachPreviewActivity::class.java)
            .putExtra("type", AICoachPreviewActivity.TYPE_DANCE_ID).putExtra("id", 1)
        val preview = Robolectric.buildActivity(AICoachPreviewActivity::class.java, intent).setup().get()
        val joined = preview.findViewById<TextView>(R.id.course_member_num)
        // Start is tapped only after the joined count appears, which shows that the dance's
        // details have arrived.
        Backend.await { joined.text.takeIf { it.isNotEmpty() } }

        preview.findViewById<View>(R.id.btn_start_exercise).performClick()
        // This is null if nothing starts within Backend.await's wait, which is why callers use ?.
        // on it.
        return Backend.await { shadowOf(preview).nextStartedActivity }
    }

    @Test
    fun theDancesStartChecksItsFilesThenOpensItsTraining() {
        assertEquals(AICoachDanceTeachingActivity::class.java.name, startDance()?.component?.className)
    }

    @Test
    fun aDanceFileLeftBrokenIsFetchedAgainBeforeItsTrainingOpens() {
        // a beat's voice, cut short by an earlier download
        val url = signedIn.server().baseUrl() + "/ai_files/pose_general.tflite"
        // The first beat's prompt tones become a JSON string whose voice list holds one URL that
        // the stub server serves.
        signedIn.server().store().find("ai_dances", "course_id", 1).getAsJsonArray("beat_info_list")[0].asJsonObject
            .addProperty("aicoach_prompt_tones", "{\"voice_url_list\": [\"$url\"]}")
        val served = File("stubs/server/ai_files/pose_general.tflite").readText()
        // videoFile gives the local path the app uses for that URL. Writing the served text minus
        // its last character leaves a copy one character short there.
        val local = AICoachUtils.videoFile(RuntimeEnvironment.getApplication(), url)
        local.parentFile!!.mkdirs()
        local.writeText(served.dropLast(1))

        assertEquals(AICoachDanceTeachingActivity::class.java.name, startDance()?.component?.className)
        // The local file equals the served one again, so starting the dance fetched it anew.
        assertEquals(served, local.readText())
    }
}
