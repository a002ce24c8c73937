/*
 * Checks where the splash screen sends the user, driving time through Robolectric's paused main
 * looper so the delay can be stepped in parts. setUp starts a server through Backend for every
 * test, and tearDown signs back out to a visitor before stopping it, so no session carries into
 * the next test. afterSplash advances the looper by the given time and reads the next activity the
 * splash started, or null if none.
 */
package com.talsaro.fitness.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talsaro.fitness.testing.Backend;
import com.talsaro.fitness.testing.SignIn;
import com.talsaro.fitness.ui.auth.ActivityLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

/** The older start screen: after its two-second splash a signed-in user goes on to the main screen, a new one to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRootTest {
    /**
     * Started before each test and stopped after it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        SignIn.visitor();
        server.stop();
    }

    /** Runs the splash for the given time and returns the screen it started, or null. */
    private static Intent afterSplash(ActivityRoot root, Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        return shadowOf(root).getNextStartedActivity();
    }

    @Test
    public void aSignedInUserGoesToTheMainScreenAfterTheSplash() throws Exception {
        SignIn.school("20260001", "123456");
        ActivityRoot root = Robolectric.buildActivity(ActivityRoot.class).setup().get();

        // 1500 ms is short of the two-second delay, so nothing has started; another 600 ms brings
        // the total to 2100 ms, past it.
        assertNull(afterSplash(root, Duration.ofMillis(1500)));
        Intent next = afterSplash(root, Duration.ofMillis(600));
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(root.isFinishing());
    }

    @Test
    public void aUserLeavingDuringTheSplashIsNotSentOn() {
        ActivityController<ActivityRoot> controller = Robolectric.buildActivity(ActivityRoot.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Destroying the screen at 1000 ms must drop the pending move, so two more seconds of
        // looper time start nothing.
        controller.pause().stop().destroy();

        assertNull(afterSplash(controller.get(), Duration.ofSeconds(2)));
    }

    @Test
    public void aNewUserGoesToSignIn() {
        SignIn.visitor();
        ActivityRoot root = Robolectric.buildActivity(ActivityRoot.class).setup().get();

        Intent next = afterSplash(root, Duration.ofSeconds(2));
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        // A new user reaches sign-in with the guide extra set to true.
        assertTrue(next.getBooleanExtra("guide", false));
    }
}
