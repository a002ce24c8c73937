/*
 * Resets the router, builds the debug TestActivity and clicks its btn_test button, expecting the
 * click to throw a RuntimeException whose message names BuglyManager.testCrach.
 */
package com.dravitro.module_third_bugly

import android.view.View
import com.dravitro.module.base.R
import com.dravitro.module.base.ui.TestActivity
import com.talsaro.fitness.testing.ARouterRestart
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The debug page's crash test: its button raises an uncaught crash through BuglyManager. */
@RunWith(RobolectricTestRunner::class)
class TestActivityCrashTest {

    @Test
    fun theCrashButtonCrashes() {
        ARouterRestart.restart(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()

        // assertThrows returns the thrown exception, so its message can be checked afterwards.
        val crash = assertThrows(RuntimeException::class.java) {
            activity.findViewById<View>(R.id.btn_test).performClick()
        }
        // The !! makes a null message fail the test with a NullPointerException.
        assertTrue(crash.message!!.contains("BuglyManager.testCrach"))
    }
}
