package com.dravitro.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dravitro.module.account.model.LoginModel;
import com.dravitro.module.account.user.UserInfoService;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.user.Account;
import com.talsaro.fitness.testing.ARouterRestart;
import com.talsaro.fitness.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import stubserver.StubServer;

/** The signed-in user: the welcome hand-over and what a restart finds. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoServiceTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ARouterRestart.restart(app);
        server = Backend.start();
        // Nobody signed in, whatever an earlier test left in the process.
        AppInstance.account().logout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs the seeded student in as SchoolLoginActivity does and stores the pulled info. */
    private static UserInfoService signInStudent() throws Exception {
        UserInfoService service = new UserInfoService();
        AtomicReference<Boolean> done = new AtomicReference<>();
        new LoginModel().schoolLogin("20260001", "123456", (ok, msg) -> {
            assertTrue(msg, ok);
            service.pullUserDetailInfo(() -> {
                done.set(true);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        assertNotNull(Backend.await(done::get));
        return service;
    }

    @Test
    public void handWelcomeOpensMainForASignedInUser() throws Exception {
        UserInfoService service = signInStudent();

        assertTrue(service.handWelcome());

        // ARouter runs its interceptors off the main thread, then starts the activity on it.
        Intent next = Backend.await(() -> shadowOf(app).getNextStartedActivity());
        assertNotNull(next);
        assertEquals("com.talsaro.fitness.ui.activity.MainActivity", next.getComponent().getClassName());
    }

    @Test
    public void theSignedInUserSurvivesARestart() throws Exception {
        signInStudent();
        server.stop();

        // What a new process builds from storage alone: the framework's session and the account's info.
        Account account = new Account();
        UserInfoService service = new UserInfoService();

        assertTrue(account.hasLogin());
        assertEquals(10001, account.uid());
        assertFalse(service.isVisitor());
        assertEquals(Long.valueOf(10001), service.getUserId());
        assertEquals("Lin Xiaoyu", service.getUserName());
        assertEquals("Riverside Primary School", service.getOrgName());
        assertEquals(Integer.valueOf(1), service.getAuditStatus());
        assertEquals("Grade 3 Class 2", service.getLoginUserInfo(2).optJSONArray("dep_names").optString(0));
    }
}
