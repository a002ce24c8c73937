/*
 * Runs against the application Robolectric creates from the manifest, with a seeded StubServer
 * started before each test. Before each test, the net_config preference api_host is pointed at
 * that server. The tests check what AppFitness's start set up, sign in through NetWork's
 * asyncPostInternal, and check that a session-failure reply posts EventSidFailure on EventBus.
 * post() polls for the callback and drains the main looper each round, because the answer arrives
 * on the main thread.
 */
package com.talsaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dravitro.module.base.YdBaseApplication;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.EventSidFailure;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.push.ModulePush;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/**
 * The app created from its manifest, in its main process: AppFitness's start sets up the
 * framework layer, and NetWork reaches the backend through the host setting.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFitnessTest {
    /**
     * A fresh seeded server for each test, stopped after it.
     */
    private StubServer server;

    @Before
    public void pointNetConfigAtTheServer() throws Exception {
        server = StubServer.startSeeded();
        // commit() writes synchronously, so the host is stored before any request is built.
        ShadowApp.preferences("net_config").edit().putString("api_host", server.baseUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startSetsUpTheLayerInTheMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppFitness);
        assertTrue(ShadowApp.isMainProcess());
        assertSame(app, ShadowApp.application());
        assertTrue(NetWork.netWork() instanceof NetWork);
        assertEquals("talsaro", NetWork.channel);
        assertTrue(ModuleHub.modulePush() instanceof ModulePush);
        assertNotNull(AppInstance.account());
        assertSame(app, YdBaseApplication.app);
    }

    @Test
    public void signInThroughNetWorkGivesTheAccountItsSession() throws Exception {
        NetResult result = post("school_login",
                new YDHttpParams("account", "20260001", "passwd", StrUtil.toMD5Hex("123456")));
        assertTrue(result.msg(), result.ok());

        // onLoginSucc reads the whole result; the uid and sid are then read back from AppInstance.
        AppInstance.account().onLoginSucc(result);

        assertEquals(10001, AppInstance.uid());
        assertEquals(result.data().optString("xyy"), AppInstance.account().sid());
        assertTrue(AppInstance.account().hasOutSchoolLogin());
    }

    @Test
    public void expiredSessionReplyPostsSidFailure() throws Exception {
        SidFailureSubscriber subscriber = new SidFailureSubscriber();
        // Registered before the request and unregistered in finally, so a failing assertion never
        // leaves this subscriber on the default bus for later tests.
        EventBus.getDefault().register(subscriber);
        try {
            // This test never signs in, so the session-protected call is expected to answer with
            // kCodeSidFailure.
            NetResult result = post("get_school_user_info", new YDHttpParams());
            assertEquals(NetWork.kCodeSidFailure, result.code());
            assertNotNull(subscriber.posted);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * This EventBus finds handlers by the method name onEvent, so the class and method must be
     * public; being static, it holds no test instance.
     */
    public static class SidFailureSubscriber {
        EventSidFailure posted;

        public void onEvent(EventSidFailure e) {
            posted = e;
        }
    }

    /** Posts through the app's NetWork and waits for its answer on the main thread. */
    private static NetResult post(String path, YDHttpParams params) throws InterruptedException {
        AtomicReference<NetResult> answer = new AtomicReference<>();
        NetWork.netWork().asyncPostInternal(NetConfig.apiBaseUrl() + path, params, answer::set);
        // At most 500 rounds of 10 ms, about five seconds. Each round idles the main looper so a
        // posted callback can run.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from " + path, answer.get());
        return answer.get();
    }
}
