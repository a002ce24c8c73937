package com.talsaro.fitness.ui

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravitro.module.teacher.fragment.TeacherHomeFragment
import com.dravitro.module.account.user.UserInfoService
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.ui.widget.YDTabLayout
import com.talsaro.fitness.R
import com.talsaro.fitness.base.controller.AppInstance
import com.talsaro.fitness.main.home.HomeFragment
import com.talsaro.fitness.main.mine.MineFragment
import com.talsaro.fitness.testing.ARouterRestart
import com.talsaro.fitness.testing.Backend
import com.talsaro.fitness.testing.SignIn
import com.talsaro.fitness.ui.activity.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** MainActivity: its tabs, the exit on a second back press, and the forced sex pick of a new user. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var app: Application
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        ARouterRestart.restart(app)
        // ModuleManager.mServiceMap is static; clearing it keeps an earlier test's entries, such
        // as its UserInfoService, from being the ones the sex test reads.
        ModuleManager.mServiceMap.clear()
        // Kept in a field so the dialog tests can read and change the store directly.
        server = Backend.start()
        SignIn.visitor()
    }

    @After
    fun tearDown() {
        server.stop()
        SignIn.visitor()
    }

    /**
     * Runs every task queued on the main looper, which is where click follow-ups, EventBus
     * deliveries and network replies run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(): MainActivity {
        // setup() takes the activity through create, start, resume and visible; the idle after it
        // lets work posted during those steps finish.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    /**
     * True only when a fragment tagged with the page type exists, is added and is not hidden; a
     * missing fragment gives false through the null-safe chain.
     */
    private fun shown(activity: MainActivity, pageType: Int) =
        activity.supportFragmentManager.findFragmentByTag(pageType.toString())?.let { it.isAdded && !it.isHidden } == true

    @Test
    fun tabsSwitchByTapAndByEvent() {
        val activity = start()
        val tabs = activity.findViewById<YDTabLayout>(R.id.ydTabLayout)
        val statusBar = activity.findViewById<View>(R.id.ydStatusBar)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("0") is HomeFragment)
        assertTrue(shown(activity, 0))

        // Tab children follow the page types: index 2 is the mine page, and showing it hides the
        // home status bar.
        tabs.getChildAt(2).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("2") is MineFragment)
        assertTrue(shown(activity, 2))
        assertFalse(shown(activity, 0))
        assertEquals(View.GONE, statusBar.visibility)

        // The AI coach is not in this build: its tab still opens a page and the rest keeps working.
        tabs.getChildAt(1).performClick()
        idle()
        assertTrue(shown(activity, 1))

        // Plain string events switch tabs the same way a tap does, and the tab's selected state
        // follows.
        EventBus.getDefault().post("OnSwitchHomeTabMine")
        idle()
        assertTrue(shown(activity, 2))
        assertTrue(tabs.getChildAt(2).isSelected)

        EventBus.getDefault().post("OnSwitchHomeTabHome")
        idle()
        assertTrue(shown(activity, 0))
        assertFalse(shown(activity, 2))
        assertTrue(tabs.getChildAt(0).isSelected)
        assertEquals(View.VISIBLE, statusBar.visibility)
    }

    @Test
    fun aTeacherLandsOnTheTeacherHomeAndMineShowsTheTeachersItems() {
        // Account 20260101 is a seeded teacher; signing in before start() makes the activity open
        // with that role.
        SignIn.school("20260101", "654321")
        val activity = start()
        // The teacher home is a child of the home page, tagged 3; await keeps idling until this
        // lookup stops returning null.
        val home = Backend.await {
            activity.supportFragmentManager.findFragmentByTag("0")?.childFragmentManager?.findFragmentByTag("3")
        }
        assertEquals(TeacherHomeFragment::class.java, home?.javaClass)

        activity.findViewById<YDTabLayout>(R.id.ydTabLayout).getChildAt(2).performClick()
        idle()
        val top = activity.findViewById<RecyclerView>(R.id.rv_top_items)
        // Returning null keeps the loop going until the adapter holds three items; after 10 s it
        // falls through to the assertions.
        Backend.await { if (top.adapter?.itemCount == 3) true else null }
        // RecyclerView adds item views only during layout, so it is measured and laid out by hand
        // (1080 by 400) before its children are read.
        top.measure(0, 0)
        top.layout(0, 0, 1080, 400)
        val titles = (0 until top.childCount).map {
            top.getChildAt(it).findViewById<TextView>(R.id.tvMineTabName).text.toString()
        }
        assertEquals(listOf("任务记录", "班级列表", "邀请成员"), titles)
        assertEquals("Zhou Min", activity.findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun aSecondBackPressWithinThreeSecondsExits() {
        val activity = start()

        activity.onBackPressed()
        idle()
        assertFalse(activity.isFinishing)
        // The first press only shows the exit tip and leaves the activity running.
        assertEquals(app.getString(R.string.app_exit_tips), ShadowToast.getTextOfLatestToast())

        // The window is measured on the wall clock (System.currentTimeMillis).
        Thread.sleep(3100)
        // 3.1 s after the first press the window has passed, so this press counts as a first press
        // again: it repeats the tip and the activity stays open.
        activity.onBackPressed()
        idle()
        assertFalse(activity.isFinishing)

        // Within 3 s of the press before, this one finishes the activity; finish() sets
        // isFinishing at once, so no idle is needed.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    private fun studentDialog(): UserInfoCompleteDialog {
        // The seeded student the dialog tests use; its stored sex starts at 0, as the refused test
        // checks at its end.
        SignIn.school("20260001", "123456")
        val activity = start()
        // The home page pulls the user's info first; its answer lands before the dialog is used.
        Backend.await { activity.supportFragmentManager.findFragmentByTag("0")?.childFragmentManager?.fragments?.firstOrNull() }
        // The cast fails the test if the latest dialog is any other kind.
        val dialog = ShadowDialog.getLatestDialog() as UserInfoCompleteDialog
        assertTrue(dialog.isShowing)
        return dialog
    }

    @Test
    fun submittingTheSexUpdatesTheUserAndClosesTheDialog() {
        val dialog = studentDialog()

        // Picking woman stores sex 2, checked below both in the server's users row and in the user
        // held by the UserInfoService from the service map.
        dialog.findViewById<View>(R.id.woman).performClick()
        dialog.findViewById<View>(R.id.tv_user_info_submit).performClick()
        // Waits until the dialog closes, which happens after the server answers.
        Backend.await { if (dialog.isShowing) null else true }

        assertFalse(dialog.isShowing)
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast())
        assertEquals(2, server.store().find("users", "account", "20260001").get("sex").asInt)
        assertEquals(2, (ModuleManager.mServiceMap["/login/service/userInfoService"] as UserInfoService)
            .userInfoBean.user?.sex)
    }

    @Test
    fun aRefusedSubmitShowsTheServersMessageAndClosesTheDialog() {
        val dialog = studentDialog()
        // Ending the signed-in session in the store makes the server refuse the next request made
        // with it.
        server.store().closeSession(AppInstance.account().xyy())

        // Submitted with no sex picked; the refusal still closes the dialog, shows the server's
        // message and leaves the stored sex at 0.
        dialog.findViewById<View>(R.id.tv_user_info_submit).performClick()
        Backend.await { if (dialog.isShowing) null else true }

        assertFalse(dialog.isShowing)
        assertEquals("登录已失效, 请重新登录", ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.store().find("users", "account", "20260001").get("sex").asInt)
    }
}
