/*
 * Drives the person screens as the seeded student, user 10001, and checks each action both on
 * screen and in the signed-in server's store tables such as follows, users, phone_codes,
 * social_binds, files and gray_rooms. list and row read follow-list rows by building adapter views
 * directly, and settingsRow scrolls and lays out the settings list so a row's view exists. Several
 * tests chain screens: the Intent one screen started is taken from its shadow and used to build
 * the next activity. Most checks follow a click by polling until the toast, text or finishing
 * state that the server's reply produces shows up.
 */
package com.talsaro.fitness.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.AppResourceIds;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.person.domain.UserFollowInfos;
import com.talsaro.fitness.testing.Backend;
import com.talsaro.fitness.testing.SignedIn;
import com.talsaro.fitness.ui.person.follow.FollowListAdapter;
import com.talsaro.fitness.ui.main.ActivityRoot;

import com.tencent.liteav.demo.trtc.TRTCVideoRoomActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The older person screens with the seeded student signed in: a person's info with follow, the follow lists,
 * search by id, phone binding, account settings (WeChat unbind, sign-out).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonScreensTest {
    @Rule
    public final SignedIn signedIn = new SignedIn("20260001", "123456");

    private static ListView list(ActivityFriendList page) {
        return page.findViewById(R.id.friendListView);
    }

    /**
     * Builds a fresh row view from the adapter on every call, with no view to reuse, and returns
     * one TextView's text.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void followingAUserChangesTheButtonAndShowsInTheFriendList() throws Exception {
        // User 10005 starts unfollowed, as the button's initial label shows.
        Intent intent = new Intent().putExtra(ActivityPersonInfoDisplay.USER_ID_EXTRA, 10005);
        ActivityPersonInfoDisplay info = Robolectric.buildActivity(ActivityPersonInfoDisplay.class, intent).setup().get();
        TextView nick = info.findViewById(R.id.mine_nick);
        TextView button = info.findViewById(R.id.btn_follow_change);
        Backend.await(() -> nick.getText().length() > 0 ? true : null);
        assertEquals("Wei", nick.getText().toString());
        assertEquals("+ 关注", button.getText().toString());

        button.performClick();
        // followState is read straight from the activity; the button label is checked only once it
        // becomes 1.
        Backend.await(() -> info.followState == 1 ? true : null);
        assertEquals("已关注", button.getText().toString());

        Intent follows = new Intent().putExtra(ActivityFriendList.OPERATION, ActivityFriendList.GET_FOLLOW);
        ActivityFriendList page = Robolectric.buildActivity(ActivityFriendList.class, follows).setup().get();
        ListView list = list(page);
        // The follow list now has two entries: the classmate followed both ways first, then 10005.
        Backend.await(() -> list.getAdapter().getCount() == 2 ? true : null);
        assertEquals("Jing", row(list, 0, R.id.user_name));
        assertEquals("互相关注", row(list, 0, R.id.relation_flag));
        assertEquals("Wei", row(list, 1, R.id.user_name));
        assertEquals("已关注", row(list, 1, R.id.relation_flag));
    }

    @Test
    public void aRowReusedForYourOwnEntryShowsNoFollowButton() throws Exception {
        // The adapter is used without a list: the first getView inflates a row for 10005, and
        // passing that row back for the student's own id 10001 checks that reuse hides the
        // relation label instead of keeping its earlier VISIBLE state.
        FollowListAdapter adapter = new FollowListAdapter(RuntimeEnvironment.getApplication());
        adapter.addUsers(Arrays.asList(new UserFollowInfos(new JSONObject("{\"user_id\":10005,\"nick\":\"Wei\",\"status\":1}")),
                new UserFollowInfos(new JSONObject("{\"user_id\":10001,\"nick\":\"Lin\",\"status\":0}"))));
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.relation_flag).getVisibility());

        row = adapter.getView(1, row, null);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.relation_flag).getVisibility());
    }

    @Test
    public void followingSomeoneWhoFollowsYouFollowsThem() throws Exception {
        Intent intent = new Intent().putExtra(ActivityPersonInfoDisplay.USER_ID_EXTRA, 10003);
        ActivityPersonInfoDisplay info = Robolectric.buildActivity(ActivityPersonInfoDisplay.class, intent).setup().get();
        TextView followers = info.findViewById(R.id.mine_followed);
        // the follow check goes out before the counts, which 10005's follow makes 1
        Backend.await(() -> "1".equals(followers.getText().toString()) ? true : null);

        TextView button = info.findViewById(R.id.btn_follow_change);
        // User 10003 already follows the student; following back must store a follows row from
        // 10001 to 10003.
        button.performClick();
        Backend.await(() -> "已关注".equals(button.getText().toString()) ? true : null);
        assertEquals("已关注", button.getText().toString());
        assertTrue(signedIn.server().store().where("follows", "user_id", 10001L).stream()
                .anyMatch(f -> f.get("follow_user_id").getAsLong() == 10003));
    }

    @Test
    public void searchingAnIdShowsThatUserWithTheRelation() throws Exception {
        Intent followers = new Intent().putExtra(ActivityFriendList.OPERATION, ActivityFriendList.GET_FOLLOWED);
        ActivityFriendList page = Robolectric.buildActivity(ActivityFriendList.class, followers).setup().get();
        // searchEdit is set directly on the activity; the search button starts a separate screen,
        // whose Intent comes from the shadow.
        page.searchEdit.setText("10003");
        page.findViewById(R.id.but_search_user_query).performClick();

        Intent search = shadowOf(page).getNextStartedActivity();
        ActivityShowSearchedUser found = Robolectric.buildActivity(ActivityShowSearchedUser.class, search).setup().get();
        ListView list = found.findViewById(R.id.friendListView);
        Backend.await(() -> list.getAdapter().getCount() == 1 ? true : null);
        // The adapter item is the UserFollowInfos model, so the id comes from the model and the
        // labels from the built row.
        UserFollowInfos user = (UserFollowInfos) list.getAdapter().getItem(0);
        assertEquals(10003, user.getUser_id());
        assertEquals("Hao", row(list, 0, R.id.user_name));
        assertEquals("+ 关注", row(list, 0, R.id.relation_flag));
    }

    @Test
    public void bindingAPhoneTakesItsCodeAndRefusesAWrongOne() throws Exception {
        ActivityPhoneBinding binding = Robolectric.buildActivity(ActivityPhoneBinding.class).setup().get();
        binding.phoneEdit.setText("13900000009");
        binding.bindButton.performClick();
        // The bind button opens a confirmation dialog whose right button sends the request; the
        // check screen starts only after the server answers, so the started Intent is awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_but).performClick();
        Intent next = Backend.await(() -> shadowOf(binding).getNextStartedActivity());
        ActivityPhoneBindCheck check = Robolectric.buildActivity(ActivityPhoneBindCheck.class, next).setup().get();
        // The code the server stored for this phone is read back so the test can type it.
        String code = signedIn.server().store().find("phone_codes", "phone", "13900000009").get("code").getAsString();

        // A wrong code is whichever of 000000 and 111111 differs from the stored one; after it the
        // user's phone must still be the old number.
        check.codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        check.codeButton.performClick();
        assertEquals("验证码错误", Backend.await(ShadowToast::getTextOfLatestToast));
        assertEquals("13800000001", signedIn.server().store().find("users", "user_id", 10001).get("phone").getAsString());

        // The right code updates users.phone and finishes the check screen.
        check.codeEdit.setText(code);
        check.codeButton.performClick();
        Backend.await(() -> check.isFinishing() ? true : null);
        assertTrue(check.isFinishing());
        assertEquals("13900000009", signedIn.server().store().find("users", "user_id", 10001).get("phone").getAsString());
    }

    @Test
    public void aNickConfirmedInItsDialogIsTheProfilesNick() {
        ActivityModifyInfo profile = Robolectric.buildActivity(ActivityModifyInfo.class).setup().get();
        profile.findViewById(R.id.layout_nick).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dlg_edit)).setText("Yu");
        // The confirm text may sit on either dialog button, so the left one is clicked if it
        // carries it, otherwise the right one.
        TextView left = dialog.findViewById(R.id.dlg_left_but);
        ("确定".equals(left.getText().toString()) ? left : dialog.findViewById(R.id.dlg_right_but)).performClick();
        // No wait is needed, so the nick on the profile updates as soon as the dialog is
        // confirmed.
        assertEquals("Yu", ((TextView) profile.findViewById(R.id.person_nick)).getText().toString());
    }

    @Test
    public void affirmingAnotherAccountsPhoneWithItsPasswordSaysItCannotBeBound() throws Exception {
        ActivityPhoneBinding binding = Robolectric.buildActivity(ActivityPhoneBinding.class).setup().get();
        // The phone passed is the one stored for user 10001 while the account passed is 10003, so
        // the server finds the number belongs to another account.
        ActivityPhoneAffirm.start(binding, 10003, "token", "13800000001");
        ActivityPhoneAffirm affirm = Robolectric.buildActivity(ActivityPhoneAffirm.class, shadowOf(binding).getNextStartedActivity()).setup().get();
        affirm.passwordEdit.setText("123456");
        affirm.findViewById(R.id.affirm_btn).performClick();
        assertEquals("该手机号已是其他账号的，不能绑定", Backend.await(ShadowToast::getTextOfLatestToast));
    }

    /** The settings row at position (0 phone, 1 QQ, 2 WeChat, ..., 6 sign-out), scrolled into view. */
    private static View settingsRow(ActivityAccountSetting page, int position) {
        // scrollToPosition takes effect at the next layout; idling the main looper runs pending
        // work, and the EXACTLY measure and layout then bind the row at that position, without
        // which its holder would be null.
        RecyclerView rows = page.findViewById(AppResourceIds.id.content_view);
        rows.scrollToPosition(position);
        shadowOf(rows.getContext().getMainLooper()).idle();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void unbindingWechatInTheSettingsReachesTheServer() throws Exception {
        // The account data loads asynchronously; the test waits until it reports the seeded bind,
        // or the row would show the unbound label.
        Backend.await(() -> AppInstance.account().hasBindWechat() ? true : null);
        ActivityAccountSetting page = Robolectric.buildActivity(ActivityAccountSetting.class).setup().get();
        TextView wechat = settingsRow(page, 2).findViewById(R.id.bn_cell_right);
        assertEquals("解除绑定", wechat.getText().toString());

        wechat.performClick();
        // Confirming in the dialog sends the unbind; the social_binds row must lose weixin_openid,
        // and a fresh settingsRow lookup then shows the bind label.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_but).performClick();
        assertEquals("已解除绑定", Backend.await(ShadowToast::getTextOfLatestToast));
        assertFalse(signedIn.server().store().find("social_binds", "user_id", 10001).has("weixin_openid"));
        assertEquals("绑定", ((TextView) settingsRow(page, 2).findViewById(R.id.bn_cell_right)).getText().toString());
    }

    @Test
    public void signingOutFromTheSettingsEndsTheSessionOnTheServer() throws Exception {
        // The session id is kept first so the server's session can be looked up by it after
        // signing out.
        String sid = AppInstance.account().xyy();
        ActivityAccountSetting page = Robolectric.buildActivity(ActivityAccountSetting.class).setup().get();
        settingsRow(page, 6).findViewById(R.id.bn_cell_single).performClick();

        // Local sign-out is checked right away while the server's session removal is polled; the
        // app then restarts at the root screen.
        assertFalse(AppInstance.account().hasLogin());
        Backend.await(() -> signedIn.server().store().sessionUser(sid) == null ? true : null);
        assertNull(signedIn.server().store().sessionUser(sid));
        assertEquals(ActivityRoot.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportingLocalDataSendsTheAppsDatabasesToTheServer() throws Exception {
        ActivityAccountSetting page = Robolectric.buildActivity(ActivityAccountSetting.class).setup().get();
        // A database is created first so the report holds at least one known file; the upload's
        // data is a Base64 zip whose entry names must equal databaseList exactly.
        page.openOrCreateDatabase("local.db", 0, null).execSQL("CREATE TABLE steps (n INTEGER)");
        settingsRow(page, 4).performClick();

        assertEquals("上报成功", Backend.await(() -> "上报成功".equals(ShadowToast.getTextOfLatestToast()) ? "上报成功" : null));
        JsonObject upload = signedIn.server().store().find("files", "type", "db");
        Set<String> packed = new HashSet<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(upload.get("data").getAsString())))) {
            // Collects each zip entry name; comparing sets ignores order.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) packed.add(entry.getName());
        }
        assertTrue(packed.contains("local.db"));
        assertEquals(new HashSet<>(Arrays.asList(page.databaseList())), packed);
    }

    @Test
    public void theGrayRoomOpensTheRoomOfTheTwoUsersWithTheServersSignature() throws Exception {
        // Only the second user is typed; the signature's 10001: prefix shows the first is the
        // signed-in student.
        ActivityGrayRoom gray = Robolectric.buildActivity(ActivityGrayRoom.class).setup().get();
        ((TextView) gray.findViewById(R.id.et_user2)).setText("10003");
        gray.findViewById(R.id.tv_start).performClick();

        Intent room = Backend.await(() -> shadowOf(gray).getNextStartedActivity());
        assertEquals(TRTCVideoRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room id in the started Intent must equal the first room the server recorded in
        // gray_rooms; 0 is only the default if the extra is missing.
        assertEquals(signedIn.server().store().list("gray_rooms").get(0).getAsJsonObject().get("room_id").getAsInt(), room.getIntExtra("room_id", 0));
        assertTrue(room.getStringExtra("user_sig").startsWith("10001:"));
    }
}
