/*
 * Drives the older web pages under Robolectric: each test starts a page through its launcher from
 * a host activity, builds the activity that launch recorded, and feeds URLs to the page's web
 * client as if the page had navigated to them. The test is registered on the default EventBus for
 * the whole test, so the sign-in and bind results that pages post land in the posted list in the
 * order they arrive. tearDown unregisters it and logs the account out so that one test's sign-in
 * does not carry into the next. Local-call URLs are expected to reach page actions, and ordinary
 * links are either loaded in the web view or handed to an outside viewer.
 */
package com.talsaro.fitness.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AccountMergeCallback;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.user.MsgLoginInfo;
import com.talsaro.fitness.base.controller.user.QQBindResult;
import com.talsaro.fitness.testing.Backend;
import com.talsaro.fitness.ui.auth.ActivityLogin;
import com.talsaro.fitness.ui.main.ActivityMain;
import com.talsaro.fitness.ui.main.MainScreenTest;
import com.talsaro.fitness.ui.main.tabview.MyCourseView;
import com.talsaro.fitness.ui.person.ActivityAccountMerge;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The older web pages: ActivityWebBase's WebFragment loads the page; a URL with /local_call?local_action=name
 * reaches the action a page registered under that name, any other link is loaded or handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBaseTest {
    /**
     * Events the two onEvent handlers receive, in delivery order; tests cast the first entry to
     * the type they expect, so any other event arriving first fails the cast.
     */
    private final List<Object> posted = new ArrayList<>();
    /**
     * Strings the account-merge callback appends, compared as a whole list so both the order and
     * the number of callback calls are checked.
     */
    private final List<String> mergeResults = new ArrayList<>();
    /**
     * Launcher whose started intents the tests read; the QQ sign-in test replaces it with the
     * login screen, so the main-screen launch is read from there.
     */
    private Activity from;

    /**
     * EventBus chooses handlers by parameter type, so this receives each MsgLoginInfo posted while
     * the test is registered.
     */
    public void onEvent(MsgLoginInfo info) {
        posted.add(info);
    }

    public void onEvent(QQBindResult result) {
        posted.add(result);
    }

    @Before
    public void setUp() {
        // Registration comes before any page starts, so results posted while a test navigates are
        // not missed.
        EventBus.getDefault().register(this);
        // A plain Activity with no layout is enough to call the launch helpers; Robolectric
        // records the intents it starts instead of running them.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Clears the uid and session the merge test sets, and any sign-in the QQ flow makes, so
        // the tests do not depend on their order.
        AppInstance.account().logout();
    }

    /** The page the last start call opened, run as the device would run it. */
    private ActivityWebBase started() throws Exception {
        // getNextStartedActivity consumes the recorded intent, so a second call reads the
        // following launch.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent, so whichever ActivityWebBase subclass the launcher
        // chose is built; asSubclass throws ClassCastException if the launch was not a web page.
        Class<? extends ActivityWebBase> page = Class.forName(intent.getComponent().getClassName())
                .asSubclass(ActivityWebBase.class);
        // setup runs the activity through create, start, resume and visible, so the WebFragment
        // has loaded its first URL before the test reads it.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The page goes to url, as a link or a redirect inside it does. */
    private static void navigate(ActivityWebBase page, String url) {
        // Calls shouldOverrideUrlLoading directly, the hook a WebView calls for a link or
        // redirect; its boolean is ignored, and the tests check only its effects: posting,
        // finishing, loading or launching.
        page.webFragment.getWebClient().shouldOverrideUrlLoading(page.webFragment.webView, url);
    }

    private static String shownUrl(ActivityWebBase page) {
        // Reads the last URL the shadow WebView was asked to load; a URL the client handles
        // without loading leaves this unchanged.
        return shadowOf(page.webFragment.webView).getLastLoadedUrl();
    }

    @Test
    public void qqSignInPagePostsTheSignInItsCallbackUrlCarries() throws Exception {
        QQLoginWeb.startLogin(from);
        ActivityWebBase page = started();
        assertEquals(QQLoginWeb.LOGIN_URL, shownUrl(page));

        // Query parameters map onto MsgLoginInfo: user_id to user_id, sid to xyy, and new_user,
        // nick and err_code to their namesakes.
        navigate(page, "https://sso.example/auth/local_call?local_action=qq_auth_cb_client&user_id=10001&sid=s-1"
                + "&new_user=1&nick=Xiaoyu&err_code=0&err_msg=ok");

        MsgLoginInfo info = (MsgLoginInfo) posted.get(0);
        assertEquals(10001, info.user_id);
        assertEquals("s-1", info.xyy);
        assertEquals(1, info.new_user);
        assertEquals("Xiaoyu", info.nick);
        assertEquals(0, info.err_code);
        assertTrue(page.isFinishing());
    }

    @Test
    public void qqSignInWithTheSessionTheQQServiceIssuedLandsOnTheStudentsMainScreen() throws Exception {
        // The stub server runs before the login screen is built so that its requests reach it; the
        // finally block stops the server even when an assertion fails.
        StubServer server = Backend.start();
        try {
            from = Robolectric.buildActivity(ActivityLogin.class).setup().get();
            from.findViewById(R.id.layout_login_by_qq).performClick();
            // started() picks up the QQ page the button opened; the callback carries a session for
            // user 10001.
            navigate(started(), "https://sso.example/local_call?local_action=qq_auth_cb_client&user_id=10001"
                    + "&sid=qq-session&new_user=0&nick=Xiaoyu&err_code=0&err_msg=ok");

            // Backend.await polls until the supplier returns non-null, because the main screen
            // opens only after a server round trip.
            Intent main = Backend.await(() -> shadowOf(from).getNextStartedActivity());
            assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
            // the student's own courses replace the hot ones once the server answers for 10001
            MyCourseView mine = MainScreenTest.courseTab(Robolectric.buildActivity(ActivityMain.class, main).setup().get(),
                    MyCourseView.class);
            ListView courses = mine.findViewById(R.id.my_course_view_listview);
            TextView title = courses.getAdapter().getView(0, null, courses).findViewById(R.id.my_fitness_course_title);
            assertEquals("晨间拉伸", title.getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void qqBindPagePostsTheBindResult() throws Exception {
        // The page appends the uid and session to BIND_URL as user_id and xyy: 10001 and s-1 give
        // BIND_URL followed by &user_id=10001&xyy=s-1.
        QQBindWeb.startBind(from, 10001, "s-1");
        ActivityWebBase page = started();
        assertEquals(QQBindWeb.BIND_URL + "&user_id=10001&xyy=s-1", shownUrl(page));

        // err_code 0 with an open_id reads as a successful bind: mbBind is true and qqOpenId is
        // Q1.
        navigate(page, "https://sso.example/auth/local_call?local_action=qq_bind_cb_client&err_code=0&err_msg=&open_id=Q1");

        QQBindResult result = (QQBindResult) posted.get(0);
        assertTrue(result.mbBind);
        assertEquals("Q1", result.qqOpenId);
        assertTrue(page.isFinishing());
    }

    @Test
    public void accountMergePageReachesTheActionsItMapsAndLoadsOtherLinks() throws Exception {
        // The merge URL is built from the current account's uid and session, so both are set
        // before the launch.
        AppInstance.account().setUid(10001);
        AppInstance.account().updateXyy("s-1");
        ActivityAccountMerge.launch(from, new AccountMergeCallback() {
            @Override
            public String title() {
                return "合并账号";
            }

            @Override
            public void onBindSuccess(long uid) {
                mergeResults.add("merged " + uid);
            }

            @Override
            public void onBindFail() {
                mergeResults.add("failed");
            }
        }, "sig", 20002);
        ActivityWebBase page = started();
        // The template is filled in the order uid, other uid, session, signature; here that gives
        // 10001, 20002, s-1 and sig.
        assertEquals(String.format(NetConfig.getMergeAccountUrl(), 10001, 20002L, "s-1", "sig"), shownUrl(page));
        assertEquals("合并账号", page.getTitle());

        // action names match whatever their case; an action nobody registered reaches nothing
        navigate(page, "http://localhost/local_call?local_action=bind_success&arg0=20002");
        navigate(page, "http://localhost/local_call?local_action=BIND_FAIL");
        navigate(page, "http://localhost/local_call?local_action=share");
        // Exactly two entries show that share reached no callback, and that the upper-case
        // BIND_FAIL still reached onBindFail.
        assertEquals(List.of("merged 20002", "failed"), mergeResults);

        navigate(page, "http://localhost/help.html");
        assertEquals("http://localhost/help.html", shownUrl(page));
    }

    @Test
    public void theSimplePageOpensItsLinksOutside() throws Exception {
        // open takes the page class to start, so the same launcher serves any ActivityWebBase
        // subclass.
        ActivityWebBase.open(from, "http://localhost/terms.html", ActivitySimpleWeb.class);
        ActivityWebBase page = started();

        navigate(page, "http://localhost/more.html");

        // The simple page hands the link to an ACTION_VIEW intent started from the page itself, so
        // the intent is read from the page and not from the launcher.
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://localhost/more.html", outside.getDataString());
        assertEquals("http://localhost/terms.html", shownUrl(page));
        assertFalse(page.isFinishing());
    }
}
