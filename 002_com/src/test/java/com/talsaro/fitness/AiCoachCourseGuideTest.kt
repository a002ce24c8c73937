package com.talsaro.fitness

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The course guide hears the system volume (its music bar follows it) only while it is open. */
@RunWith(RobolectricTestRunner::class)
class AiCoachCourseGuideTest {
    private fun volumeReceivers() = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
        .count { it.intentFilter.hasAction("android.media.VOLUME_CHANGED_ACTION") }

    @Test
    fun theGuideHearsTheVolumeUntilItCloses() {
        val guide = Robolectric.buildActivity(AiCoachCourseGuideActivity::class.java).setup()
        assertEquals(1, volumeReceivers())
        guide.destroy()
        assertEquals(0, volumeReceivers())
    }
}
