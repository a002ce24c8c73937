/*
 * Drives the single-video preview activity under Robolectric, with a signed-in stub backend and a
 * router restarted for each test. Two tests open video 7 and wait for the goal dialog. One picks a
 * count by dragging the count wheel, then checks the preference kept under the uid and video, the
 * intent handed to the single training, and the goal shown after pause and resume. The other
 * confirms the wheel's first count untouched. A third inserts a local record and waits until it
 * reaches the store, and the last opens the share sheet from the invite button and taps two
 * targets. drag turns a number of wheel rows into one touch gesture.
 */
package com.talsaro.fitness.aicoach

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.view.AICoachSingleTrainActivity
import com.talsaro.fitness.aicoach.view.AIGoalSettingDialog
import com.talsaro.fitness.base.ActivitySharePopupWindow
import com.talsaro.fitness.base.AppResourceIds
import com.talsaro.fitness.base.controller.AppInstance
import com.talsaro.fitness.base.controller.UserInstance
import com.talsaro.fitness.base.ui.widget.WheelNumPicker
import com.talsaro.fitness.testing.ARouterRestart
import com.talsaro.fitness.testing.Backend
import com.talsaro.fitness.testing.SignedIn
import com.talsaro.sport.aicoach.AICoachRecordData
import com.talsaro.sport.aicoach.AICoachRecordDBHelper
import com.talsaro.sport.aicoach.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * A video's preview (/aiCoach/activity/ai_preview) opens its goal dialog on the first visit; the goal picked on
 * the wheels is kept for the user and video, and training starts with it. Showing, it sends the trainings whose
 * upload failed. Its invitation is a link share.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class AISinglePreviewTest {
    /**
     * Signs in before each test and supplies the stub server whose store the tests edit and query.
     */
    @get:Rule
    val signedIn = SignedIn("20260001", "123456")

    @Before
    fun setUp() {
        ARouterRestart.restart(RuntimeEnvironment.getApplication())
    }

    @Test
    fun theGoalPickedInTheDialogIsKeptAndTrainingStartsWithIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AISinglePreviewActivity::class.java)
            .putExtra("Key_AICoachPreviewType", 1).putExtra("Key_AICoachPreviewId", 7)
        val preview = Robolectric.buildActivity(AISinglePreviewActivity::class.java, intent).setup()
        // The dialog appears without any tap on this first visit and is picked up as
        // ShadowDialog's latest dialog.
        val dialog = Backend.await { ShadowDialog.getLatestDialog() as? AIGoalSettingDialog }!!
        assertEquals("Squats", preview.get().findViewById<TextView>(R.id.tv_video_name).text.toString())

        // the count tab, then the count wheel moved on by two: 30 (ai_goal_sum) times
        dialog.findViewById<View>(R.id.cl_tab1).performClick()
        // Dragging up by two rows moves the wheel two entries on.
        drag(dialog.findViewById(R.id.wheel_count), 2)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()

        // The kept value is stored under the uid followed by _7, the video id. Only the exact
        // string is compared.
        assertEquals("1_2_0", UserInstance.userPreferences().getString("${AppInstance.uidStr()}_7", ""))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AICoachSingleTrainActivity::class.java.name, started.component!!.className)
        val bean = started.getParcelableExtra<SingleTrainBean>("single_train_bean")!!
        assertEquals(7, bean.videoId)
        // A count goal of 30 with limitTime 0 goes with mode 3.
        assertEquals(30, bean.limitNum)
        assertEquals(0, bean.limitTime)
        assertEquals(3, bean.mode)
        // back on the preview, the goal shows
        preview.pause().resume()
        assertEquals("30个", preview.get().findViewById<TextView>(R.id.tv_goal_time_or_num).text.toString())
    }

    @Test
    fun withoutATimeGoalTheCountShownIsTheGoalTrainingStartsWith() {
        // switch_duration is set to 0 in the store before the preview opens.
        signedIn.server().store().find("ai_videos", "video_id", 7).addProperty("switch_duration", 0)
        val intent = Intent(RuntimeEnvironment.getApplication(), AISinglePreviewActivity::class.java)
            .putExtra("Key_AICoachPreviewType", 1).putExtra("Key_AICoachPreviewId", 7)
        Robolectric.buildActivity(AISinglePreviewActivity::class.java, intent).setup()
        val dialog = Backend.await { ShadowDialog.getLatestDialog() as? AIGoalSettingDialog }!!

        // no goal kept yet: the count wheel shows its first entry, 10 (ai_goal_sum)
        assertEquals("设定目标: 10个 | 标准", dialog.findViewById<TextView>(R.id.tv_goal).text.toString())
        dialog.findViewById<View>(R.id.tv_confirm).performClick()

        val bean = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            .getParcelableExtra<SingleTrainBean>("single_train_bean")!!
        assertEquals(10, bean.limitNum)
        assertEquals(3, bean.mode)
    }

    @Test
    fun aTrainingWhoseUploadFailedIsSentWhenThePreviewShows() {
        // Inserts a record for video 7 into the local database with start_ts 1794549600; the wait
        // below treats it as pending until queryNotUploadedRecords is empty.
        AICoachRecordDBHelper.getInstance().insertRecordData(AICoachRecordData(7, "Squats", 1794549600, 60, 60, 0,
            18, 6000, "", 0, 18, 0, 0, 0, "", 0, "", "", 0, 0, "", "", 0))

        val intent = Intent(RuntimeEnvironment.getApplication(), AISinglePreviewActivity::class.java)
            .putExtra("type", 1).putExtra("id", 7)
        Robolectric.buildActivity(AISinglePreviewActivity::class.java, intent).setup()

        // Polls until the local database holds no records left to upload, then looks the record up
        // in the store by the same start_ts.
        Backend.await { if (AICoachRecordDBHelper.getInstance().queryNotUploadedRecords().isEmpty()) true else null }
        val sent = signedIn.server().store().where("ai_records", "start_ts", 1794549600)
        assertEquals(1, sent.size)
        // action_times is compared as a string, as the store's JSON returns it.
        assertEquals("18", sent[0].get("action_times").asString)
    }

    @Test
    fun theInvitesLinkShareToWechatAndItsTimelineEndsInNotInstalled() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AISinglePreviewActivity::class.java)
            .putExtra("type", 1).putExtra("id", 7)
        val preview = Robolectric.buildActivity(AISinglePreviewActivity::class.java, intent).setup().get()
        preview.findViewById<View>(R.id.iv_invite_friend).performClick()

        // The invite starts the share sheet as an activity, and its intent is used to build
        // ActivitySharePopupWindow.
        val sheet = Backend.await { shadowOf(preview).nextStartedActivity }!!
        val window = Robolectric.buildActivity(ActivitySharePopupWindow::class.java, sheet).setup().get()
        for (target in listOf(R.id.layout_share_wechat, R.id.layout_share_wechat_timeline)) {
            // Toasts are reset for each target, so the assertion sees the toast from that tap
            // rather than the previous one.
            ShadowToast.reset()
            window.findViewById<View>(target).performClick()
            assertEquals("微信未安装", ShadowToast.getTextOfLatestToast())
        }
    }

    /** A finger dragging the wheel up by items rows. */
    private fun drag(wheel: WheelNumPicker, items: Int) {
        val res = wheel.resources
        // One wheel row is the text size plus the spacing, in pixels, read from the app's
        // dimension resources.
        val row = res.getDimensionPixelSize(AppResourceIds.dimen.wheel_num_text_size) +
                res.getDimensionPixelSize(AppResourceIds.dimen.wheel_num_text_space)
        val t = SystemClock.uptimeMillis()
        // Down at y 300, a move up by row × items 50 ms later, and the lift at that same point
        // after 100 ms. All three share downTime t, so the wheel reads them as one gesture.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 300f, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10f, 300f - row * items, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10f, 300f - row * items, 0))
    }
}
