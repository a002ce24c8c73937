package com.talsaro.fitness.aicoach

import com.dravitro.module.base.util.MmkvManager
import com.talsaro.fitness.aicoach.model.MatchSportConfigModel
import com.talsaro.fitness.testing.ARouterRestart
import com.talsaro.fitness.testing.Backend
import com.talsaro.fitness.testing.SignedIn
import com.talsaro.fitness.vm.HomeViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Home asks the coach service for the school's match config; the answer is kept two hours. */
@RunWith(RobolectricTestRunner::class)
class MatchSportConfigTest {
    @get:Rule
    val signedIn = SignedIn("20260001", "123456")

    @Before
    fun setUp() {
        ARouterRestart.restart(RuntimeEnvironment.getApplication())
    }

    @Test
    fun homeReadsTheMatchConfigFromTheServerThenFromItsCacheForTwoHours() {
        HomeViewModel(RuntimeEnvironment.getApplication())
        // The seeded school trains squats (video 7) in group 2.
        Backend.await { if (MatchSportConfigModel.getGroupIdByVideoId("7") == 2) true else null }
        assertEquals(1, signedIn.server().requestCount(CONFIGS))

        HomeViewModel(RuntimeEnvironment.getApplication())
        val twoHoursAgo = System.currentTimeMillis() - 2 * 60 * 60 * 1000L - 1
        MmkvManager.userMmkv.putLong("key_sport_group_cache_time", twoHoursAgo)
        HomeViewModel(RuntimeEnvironment.getApplication())
        Backend.await { if (MmkvManager.userMmkv.getLong("key_sport_group_cache_time", 0) > twoHoursAgo) true else null }

        // The second Home read the cache; the third, two hours on, asked again.
        assertEquals(2, signedIn.server().requestCount(CONFIGS))
    }

    companion object {
        const val CONFIGS = "/api/v1/client/org/match/sport/configs"
    }
}
