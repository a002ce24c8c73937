package com.talsaro.fitness.main

import android.app.Application
import com.talsaro.fitness.R
import com.talsaro.fitness.testing.Backend
import com.talsaro.fitness.testing.SignIn
import com.talsaro.fitness.vm.HomeViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** HomeViewModel.initHome: which home page (and which empty page) the signed-in user gets. */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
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

    private fun initHome(): HomeViewModel {
        val viewModel = HomeViewModel(app)
        viewModel.initHome()
        Backend.await { if (viewModel.pageType.get() != 0.toByte()) true else null }
        return viewModel
    }

    private fun seededStudent() = server.store().find("users", "account", "20260001")

    @Test
    fun aVisitorGetsTheSignInEmptyPage() {
        val viewModel = initHome()

        assertEquals(1.toByte(), viewModel.pageType.get())
        assertEquals(1.toByte(), viewModel.pageEmptyType)
    }

    @Test
    fun anApprovedStudentGetsTheStudentHomeWithSchoolAndName() {
        SignIn.school("20260001", "123456")

        val viewModel = initHome()

        assertEquals(2.toByte(), viewModel.pageType.get())
        assertEquals("Riverside Primary School", viewModel.school.get())
        assertEquals(app.getString(R.string.student_name_format, "Student", "Lin Xiaoyu", "Grade 3 Class 2"),
            viewModel.name.get())
    }

    @Test
    fun aUserWithoutSchoolGetsTheJoinSchoolPage() {
        seededStudent().addProperty("org_id", 0)
        seededStudent().addProperty("audit_org_id", 0)
        SignIn.school("20260001", "123456")

        val viewModel = initHome()

        assertEquals(1.toByte(), viewModel.pageType.get())
        assertEquals(2.toByte(), viewModel.pageEmptyType)
    }

    @Test
    fun anApplicationNotYetApprovedGetsTheAuditPage() {
        seededStudent().addProperty("org_id", 0)
        seededStudent().addProperty("audit_status", -1)
        SignIn.school("20260001", "123456")

        val viewModel = initHome()

        assertEquals(1.toByte(), viewModel.pageType.get())
        assertEquals(5.toByte(), viewModel.pageEmptyType)
    }
}
