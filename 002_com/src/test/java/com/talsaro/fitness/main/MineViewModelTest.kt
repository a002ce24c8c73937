package com.talsaro.fitness.main

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.dravitro.module.base.bean.Error
import com.talsaro.fitness.testing.Backend
import com.talsaro.fitness.testing.SignIn
import com.talsaro.fitness.vm.MineViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** MineViewModel.loadMineData: the server's item lists, and the cached copy when offline (error 10001). */
@RunWith(RobolectricTestRunner::class)
class MineViewModelTest {
    private lateinit var app: Application
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        server = Backend.start()
        SignIn.visitor()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun titles(viewModel: MineViewModel) = Triple(
        viewModel.topItemList.get()?.map { it.title },
        viewModel.centerItemList.get()?.map { it.title },
        viewModel.bottomItemList.get()?.map { it.title })

    @Test
    fun offlineTheMinePageShowsTheItemsCachedByTheLastLoad() {
        SignIn.school("20260001", "123456")
        val online = MineViewModel(app)
        online.loadMineData()
        Backend.await { online.bottomItemList.get() }
        assertEquals(Triple(listOf("运动记录", "任务记录"), listOf("账号与安全", "切换身份"), listOf("客服中心", "关于我们")),
            titles(online))
        assertEquals("ID: 10001", online.num.get())

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = MineViewModel(app)
        offline.loadMineData()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Error.ERROR_MESSAGE_NET_UNCONNECTED, offline.tips.value)
        assertEquals(titles(online), titles(offline))
    }
}
