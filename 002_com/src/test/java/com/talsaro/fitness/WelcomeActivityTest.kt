/*
 * Drives WelcomeActivity's delayed hand-off on Robolectric's paused main looper. Before each test,
 * ARouter is restarted, ModuleManager's service map is cleared, and pending events are uploaded so
 * later uploads count only this test's events. The protocol flag is set before the activity is
 * built. Idling the looper in steps shows that nothing starts before 1800 ms and that the hand-off
 * happens at 1800 ms.
 */
package com.talsaro.fitness

import com.dravitro.module.account.ui.activity.SchoolLoginActivity
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.service.IUserInfoService
import com.dravitro.module.base.util.PrivacyApiUtil
import com.dravitro.module.base.util.ReportEventHelper
import com.talsaro.fitness.testing.ARouterRestart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The launcher's two ways on after its 1.8 s splash: to the school login page while the user
 * protocol is not accepted, else through the user-info service's handWelcome().
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    @Before
    fun setUp() {
        ARouterRestart.restart(RuntimeEnvironment.getApplication())
        // Clearing the map means the lookup in the accepted case proves the hand-off itself
        // registered the user-info service.
        ModuleManager.mServiceMap.clear()
        // Its return value is ignored here; the later calls in each test read only the events
        // reported since this one.
        ReportEventHelper.uploadAllUnreportedEvents()
    }

    @Test
    fun protocolNotAcceptedOpensSchoolLoginAfterSplash() {
        PrivacyApiUtil.setAppProcotolShow(false)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

        // 1799 ms is one millisecond short of the splash delay, so no start and no finish yet.
        ShadowLooper.idleMainLooper(1799, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(welcome).peekNextStartedActivity())
        assertFalse(welcome.isFinishing)

        // The last millisecond fires the delayed hand-off.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(SchoolLoginActivity::class.java.name, next.component?.className)
        assertTrue(welcome.isFinishing)
        // Without the protocol accepted, no start_up event is reported.
        assertTrue(ReportEventHelper.uploadAllUnreportedEvents().none { it.event == "start_up" })
    }

    @Test
    fun protocolAcceptedHandsOnToUserInfoService() {
        PrivacyApiUtil.setAppProcotolShow(true)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS)
        // The hand-off fetches the user-info service through ModuleManager under this route path.
        assertTrue(ModuleManager.mServiceMap["/login/service/userInfoService"] is IUserInfoService)
        // MainActivity's start is read from the application's shadow because it is not started
        // from the welcome activity.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.talsaro.fitness.ui.activity.MainActivity", next.component?.className)
        assertTrue(ReportEventHelper.uploadAllUnreportedEvents().any { it.page == "page_launch" && it.event == "start_up" })
        assertTrue(welcome.isFinishing)
    }
}
