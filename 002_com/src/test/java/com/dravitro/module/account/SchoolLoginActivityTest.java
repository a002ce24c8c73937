/*
 * Drives SchoolLoginActivity under Robolectric against a server started for each test by
 * Backend.start, with ARouter set up again and the account logged out around every test. signIn
 * fills the number and password fields and clicks the login button, then the test waits with
 * Backend.await for the asynchronous outcome. The cases cover a first run that must accept the
 * privacy protocol before landing on MainActivity, a wrong password whose server message is shown,
 * and an empty password refused without any request.
 */
package com.dravitro.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.module.account.ui.activity.SchoolLoginActivity;
import com.dravitro.module.account.user.UserInfoService;
import com.dravitro.module.base.util.PrivacyApiUtil;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.testing.ARouterRestart;
import com.talsaro.fitness.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** School sign-in through SchoolLoginActivity against the backend stand-in (seeded student 20260001 / 123456). */
@RunWith(RobolectricTestRunner.class)
public class SchoolLoginActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // ARouter is set up again against this test's Application before anything navigates
        // through it.
        ARouterRestart.restart(app);
        server = Backend.start();
        // Nobody signed in, whatever an earlier test left in the process.
        AppInstance.account().logout();
    }

    @After
    public void tearDown() {
        server.stop();
        // The Account singleton outlives the test: leave nobody signed in for the next one.
        AppInstance.account().logout();
    }

    private static void signIn(SchoolLoginActivity activity, String number, String password) {
        ((EditText) activity.findViewById(R.id.et_school_num)).setText(number);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void newUserAcceptsTheProtocolSignsInAndLandsOnMain() throws Exception {
        // False makes the activity show the protocol dialog on start, which this test then
        // accepts.
        PrivacyApiUtil.setAppProcotolShow(false);
        SchoolLoginActivity activity = Robolectric.buildActivity(SchoolLoginActivity.class).setup().get();
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertTrue(protocol.isShowing());
        protocol.findViewById(R.id.tv_agree).performClick();
        // Tapping agree stores that the protocol was accepted.
        assertTrue(PrivacyApiUtil.getAppProcotolShow());

        signIn(activity, "20260001", "123456");
        // The login answer arrives asynchronously, so the test polls until an activity start has
        // been recorded.
        Intent next = Backend.await(() -> shadowOf(app).getNextStartedActivity());

        assertNotNull(next);
        assertEquals("com.talsaro.fitness.ui.activity.MainActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(10001, AppInstance.account().uid());
        // The user info service, fetched by its ARouter path, must reflect the student the login
        // returned: not a visitor, and with the seed's user, org and role values.
        UserInfoService user = (UserInfoService) ARouter.getInstance().build("/login/service/userInfoService").navigation();
        assertFalse(user.isVisitor());
        assertEquals(Long.valueOf(10001), user.getUserId());
        assertEquals(Integer.valueOf(1001), user.getOrgId());
        assertEquals(Integer.valueOf(1), user.getRoleType());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        // True skips the protocol dialog, so the login form can be used right away.
        PrivacyApiUtil.setAppProcotolShow(true);
        SchoolLoginActivity activity = Robolectric.buildActivity(SchoolLoginActivity.class).setup().get();

        signIn(activity, "20260001", "654321");
        TextView tip = activity.findViewById(R.id.tv_login_tip);
        // The tip is returned only once it has text and otherwise null, so the wait lasts until
        // the server's answer is shown.
        Backend.await(() -> tip.getText().length() > 0 ? tip : null);

        assertEquals("账号或密码错误", tip.getText().toString());
        assertFalse(activity.isFinishing());
        // No activity was started, so the user stays on the login form.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(AppInstance.account().hasLogin());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        PrivacyApiUtil.setAppProcotolShow(true);
        SchoolLoginActivity activity = Robolectric.buildActivity(SchoolLoginActivity.class).setup().get();

        signIn(activity, "20260001", "");

        assertEquals(app.getString(R.string.account_password_hint),
                ((TextView) activity.findViewById(R.id.tv_login_tip)).getText().toString());
        // The server counts requests per path, and zero shows that the check happened before any
        // login request was sent.
        assertEquals(0, server.requestCount("/sport/school_login"));
        // The button stays enabled, so the password can be corrected and sent again.
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
    }
}
