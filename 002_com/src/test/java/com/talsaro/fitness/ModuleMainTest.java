/*
 * The SignedIn rule signs in the seeded student. Before each test the router is restarted and a
 * bare Activity is built as host. tapped() gives a JSON push message to the push module's callback
 * with that host and returns the next intent the host started. The tests check the screen each
 * action opens, the new-task flag when the tap comes from the application, that a silent sync push
 * brings server course records into TableActionRecord, and that SportUtils.jumpAction routes the
 * coach's web and native jumps.
 */
package com.talsaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talsaro.fitness.aicoach.AICoachHistoryActivityV2;
import com.talsaro.fitness.aicoach.action.JumpAction;
import com.talsaro.fitness.aicoach.action.SportUtils;
import com.talsaro.fitness.base.controller.fitnessvideo.TableActionRecord;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.module.push.IPushCallback;
import com.talsaro.fitness.testing.ARouterRestart;
import com.talsaro.fitness.testing.Backend;
import com.talsaro.fitness.testing.SignedIn;
import com.talsaro.fitness.ui.discovery.topic.ActivityTopicDetail;
import com.talsaro.fitness.ui.msg_center.ActivityMessageCenter;
import com.talsaro.fitness.ui.web.ActivityWebBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main module (ModuleHub.moduleMain()) with the seeded student signed in: push messages handed to the push
 * module as the push service does, and the AI coach's jumps through it.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleMainTest {
    /**
     * Account and password of the seeded student.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn("20260001", "123456");
    private Activity host;

    @Before
    public void setUp() throws Exception {
        ARouterRestart.restart(RuntimeEnvironment.getApplication());
        // A plain Activity, so the intents it starts are recorded on its own shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent tapped(String message) throws Exception {
        // org.json accepts lenient text, so messages can use unquoted keys and single-quoted
        // values.
        ModuleHub.modulePush().pushCallback().onPushNotifyClicked(host, new JSONObject(message));
        // Returns null if the tap started nothing; each call removes the intent it returns.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void eachTappedPushMessageOpensItsScreen() throws Exception {
        Intent web = tapped("{action: open_url, url: 'https://org.sport.example/h5/news'}");
        assertEquals(ActivityWebBase.class.getName(), web.getComponent().getClassName());
        assertEquals("https://org.sport.example/h5/news", web.getStringExtra(ActivityWebBase.EXTRA_URL));

        Intent browser = tapped("{action: open_url_in_browser, url: 'https://org.sport.example/'}");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://org.sport.example/", browser.getDataString());

        Intent messages = tapped("{action: message_center}");
        assertEquals(ActivityMessageCenter.class.getName(), messages.getComponent().getClassName());

        // An action the module does not know falls back to opening the launcher.
        Intent launcher = tapped("{action: something_newer}");
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());

        // a topic opens with the app's launcher (handled as not opened): the app comes forward with the topic on top
        assertEquals(WelcomeActivity.class.getName(), tapped("{action: to_topic_detail, topic_id: '4', topic_name: '每天运动一小时'}")
                .getComponent().getClassName());
        // The topic detail is started after the launcher, so the next read returns it.
        Intent topic = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityTopicDetail.class.getName(), topic.getComponent().getClassName());
        assertEquals("4", topic.getStringExtra(ActivityTopicDetail.EXTRA_TOPIC_ID));
    }

    @Test
    public void aMessageCenterPushFromTheApplicationOpensItsScreenInANewTask() throws Exception {
        // The application is the context here, not an activity.
        ModuleHub.modulePush().pushCallback().onPushNotifyClicked(RuntimeEnvironment.getApplication(),
                new JSONObject("{action: message_center}"));
        Intent messages = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityMessageCenter.class.getName(), messages.getComponent().getClassName());
        // The mask keeps only NEW_TASK, which a start from a non-activity context needs.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, messages.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void aSilentSyncPushPullsTheServersCourseRecords() throws Exception {
        IPushCallback push = ModuleHub.modulePush().pushCallback();
        push.onReceivedSilentPush(host, "sync_record");
        // The lambda gives null until server id 4 appears among the local action records.
        assertNotNull(Backend.await(() -> TableActionRecord.getActionRecordServerId().contains(4L) ? true : null));
    }

    @Test
    public void theCoachsWebAndNativeJumpsOpenTheirScreens() throws Exception {
        // action_type 0 opens jump_url in the in-app web page.
        SportUtils.jumpAction(host, JumpAction.parseJson(new JSONObject("{action_type: 0, jump_url: 'https://org.sport.example/h5/ai_rank'}")));
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityWebBase.class.getName(), web.getComponent().getClassName());
        assertEquals("https://org.sport.example/h5/ai_rank", web.getStringExtra(ActivityWebBase.EXTRA_URL));

        // action_type 3 routes by the params path and passes native_int on as the Key_native_int
        // extra, 7 here.
        SportUtils.jumpAction(host, JumpAction.parseJson(new JSONObject("{action_type: 3, native_int: 7, params: '/aiCoach/activity/ai_record'}")));
        Intent record = shadowOf(host).getNextStartedActivity();
        assertEquals(AICoachHistoryActivityV2.class.getName(), record.getComponent().getClassName());
        assertEquals(7, record.getIntExtra("Key_native_int", 0));
    }
}
