package com.talsaro.fitness.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.AppResourceIds;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.person.db.CityDbInstaller;
import com.talsaro.fitness.base.ui.widget.NavigationBar;
import com.talsaro.fitness.base.ui.widget.NumberCodeView;
import com.talsaro.fitness.base.wheel.WheelView;
import com.talsaro.fitness.testing.Backend;
import com.talsaro.fitness.testing.SignIn;
import com.talsaro.fitness.ui.main.ActivityMain;
import com.talsaro.fitness.ui.person.ActivityAddress;
import com.talsaro.fitness.ui.person.ActivityModifyInfo;
import com.talsaro.fitness.ui.protocol.ProtocolAgreedEvent;
import com.talsaro.fitness.ui.protocol.ProtocolDialogActivity;
import com.talsaro.fitness.ui.protocol.ProtocolRejectedEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/**
 * The older sign-in chain as a person goes through it, against the backend stand-in: phone sign-in, register
 * through a phone code and a password to the profile, a wrong code, code sign-in of a new phone, a password reset,
 * the address wheels on the city database and the privacy dialog's events.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthChainTest {
    /**
     * Started fresh in each setUp; tests read phone codes and users from its store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        SignIn.visitor();
    }

    @After
    public void tearDown() {
        server.stop();
        SignIn.visitor();
    }

    /** The screen the one in front starts next (the network's answer may come first). */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // Each getNextStartedActivity call takes one intent off the shadow's started list, so
        // await polls until the screen's click handler, often after a network reply, has started
        // something.
        Intent intent = Backend.await(() -> shadowOf(from).getNextStartedActivity());
        // On failure the latest toast goes into the message, since the screens report refusals by
        // toast.
        assertNotNull("nothing started from " + from.getClass().getSimpleName() + ", toast: "
                + ShadowToast.getTextOfLatestToast(), intent);
        // The class named by the intent is checked before building, so a wrong screen fails here
        // and not on a cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The next screen is built with the very intent it was started with, so its extras reach
        // it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Sets the text on the view directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The code the stand-in made for the phone, as its log prints it. */
    private String code(String phone) {
        // Rows are looked up by column value; find gives null when no code was sent for the phone,
        // and this line then throws, so the code sign-in test waits for the row first.
        return server.store().find("phone_codes", "phone", phone).get("code").getAsString();
    }

    /** Sign-in opens the phone input (register, or reset); its confirm dialog sends a code and opens the code page. */
    private ActivityPhoneCode codePage(ActivityLogin login, int link, String phone) throws InterruptedException {
        // The link is either the register entry or the forgot-password entry; both open the same
        // phone input screen.
        login.findViewById(link).performClick();
        ActivityInputPhone input = next(login, ActivityInputPhone.class);
        type(input, R.id.input_phone_edit, phone);
        input.findViewById(R.id.bn_input_phone).performClick();
        // The confirm dialog's right button sends the code; the code page opens only once the
        // server has answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_but).performClick();
        return next(input, ActivityPhoneCode.class);
    }

    /** The phone's code typed on the code page, then the password on the page it opens. */
    private ActivityPassword passwordSet(ActivityPhoneCode codePage, String phone, String newPassword) throws InterruptedException {
        // The stored code is the one the server checks the typed code against.
        type(codePage, R.id.phone_code_edit, code(phone));
        codePage.findViewById(R.id.phone_code_but).performClick();
        ActivityPassword password = next(codePage, ActivityPassword.class);
        type(password, R.id.et_password, newPassword);
        // The password page is returned so that the caller can follow whatever it starts next or
        // wait for it to finish.
        password.findViewById(R.id.bn_finish).performClick();
        return password;
    }

    private static ActivityLogin login() {
        return Robolectric.buildActivity(ActivityLogin.class).setup().get();
    }

    @Test
    public void phoneAndPasswordSignInOpensTheMainScreen() throws Exception {
        ActivityLogin login = login();
        // A wrong password comes first: the refusal toast must arrive and no account may be signed
        // in.
        type(login, R.id.login_phone, "13800000001");
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.bn_login).performClick();
        assertEquals("账号或密码错误", Backend.await(ShadowToast::getTextOfLatestToast));
        assertFalse(AppInstance.account().hasLogin());

        // On the same screen the right password signs in; the seeded phone 13800000001 belongs to
        // user 10001.
        type(login, R.id.login_password, "123456");
        login.findViewById(R.id.bn_login).performClick();
        next(login, ActivityMain.class);
        assertEquals(10001, AppInstance.uid());
    }

    @Test
    public void newPhoneRegistersThroughCodeAndPasswordToTheProfile() throws Exception {
        ActivityLogin login = login();
        // The register flow takes a phone with no user, its code, and then the password abcd12.
        ActivityPassword password = passwordSet(codePage(login, R.id.login_register, "13900000002"), "13900000002", "abcd12");
        ActivityModifyInfo profile = next(password, ActivityModifyInfo.class);
        // The profile page learns from the register extra that it is finishing a registration, and
        // gets the verified phone with it.
        assertTrue(profile.getIntent().getBooleanExtra("register", false));
        assertEquals("13900000002", profile.getIntent().getStringExtra("phone"));
        assertEquals("完善资料", profile.getTitle().toString());

        // The form with a picked avatar, a nick and the height/weight dialog's values registers the verified
        // phone, saves the profile and signs in.
        File avatar = File.createTempFile("avatar", ".jpg");
        // A 40 by 40 bitmap written as JPEG at quality 90 gives a real image file to pick as the
        // avatar.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(avatar));
        profile.onPickImage(avatar);
        type(profile, R.id.person_nick, "Newbie");
        // Opening the height and weight picker and submitting it as shown fills 170cm and 60kg,
        // checked below.
        profile.findViewById(R.id.layout_height).performClick();
        profile.findViewById(R.id.bn_submit).performClick();
        assertEquals("170cm", ((TextView) profile.findViewById(R.id.person_height)).getText().toString());
        assertEquals("60kg", ((TextView) profile.findViewById(R.id.person_weight)).getText().toString());
        // The title bar's right button sends the form.
        profile.onNavRightBnClicked();
        next(profile, ActivityMain.class);
        // The new row is found by phone; its user_id must match the signed-in uid, and the form's
        // values and avatar data must be stored.
        JsonObject user = server.store().find("users", "phone", "13900000002");
        assertEquals(user.get("user_id").getAsInt(), AppInstance.uid());
        assertEquals("Newbie", user.get("nick").getAsString());
        assertEquals(170, user.get("height").getAsInt());
        assertEquals(60, user.get("weight").getAsInt());
        assertTrue(user.has("avatar_data"));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        ActivityPhoneCode codePage = codePage(login(), R.id.login_register, "13900000003");
        // The typed code differs from the one sent: if the stored code is 000000 the test types
        // 111111, otherwise 000000.
        String wrong = code("13900000003").equals("000000") ? "111111" : "000000";
        type(codePage, R.id.phone_code_edit, wrong);
        codePage.findViewById(R.id.phone_code_but).performClick();
        // a late answer to the previous test's main screen may toast too: the refusal is one of the toasts shown
        assertEquals(Boolean.TRUE, Backend.await(() -> ShadowToast.showedToast("验证码错误") ? true : null));
        // No screen started, so the code page stays.
        assertNull(shadowOf(codePage).getNextStartedActivity());
    }

    @Test
    public void resetPasswordThroughTheCodeSignsInWithTheNewOne() throws Exception {
        ActivityLogin login = login();
        // The forgot-password flow for the seeded phone sets the password newpass; the password
        // page then finishes instead of starting a screen.
        ActivityPassword password = passwordSet(codePage(login, R.id.login_forget_password, "13800000001"), "13800000001", "newpass");
        assertNotNull(Backend.await(() -> password.isFinishing() ? true : null));

        // Back on the first login screen, only the new password is tried, and it must reach the
        // main screen.
        type(login, R.id.login_phone, "13800000001");
        type(login, R.id.login_password, "newpass");
        login.findViewById(R.id.bn_login).performClick();
        next(login, ActivityMain.class);
    }

    @Test
    public void thePhoneCodeScreensShowTheirContentBelowTheSeeThroughTitleBar() throws Exception {
        // The code page comes through the register flow, while the already-registered page is
        // built on its own.
        ActivityPhoneCode codePage = codePage(login(), R.id.login_register, "13900000005");
        ActivityHasRegister registered = Robolectric.buildActivity(ActivityHasRegister.class).setup().get();
        // A view whose top is at or below the bar's bottom is not covered by the bar.
        assertTrue(top(codePage, R.id.phone_code_phone) >= barBottom(codePage));
        assertTrue(top(registered, R.id.has_register_phone) >= barBottom(registered));
    }

    /** The screen laid out on a 1080 x 1920 window: its title bar's bottom, and a view's top. */
    private static int barBottom(Activity page) {
        // Exact specs and a layout at 0,0 fix the window positions, so the tops compared below are
        // in the same coordinates.
        View decor = page.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ViewGroup root = page.findViewById(AppResourceIds.id.root_view);
        // The title bar is expected to be root_view's last child, drawn over the content; the
        // assertion fails if another view is last.
        View bar = root.getChildAt(root.getChildCount() - 1);
        assertTrue(bar instanceof NavigationBar);
        // The window y of the bar's top plus its height gives its bottom edge.
        return top(page, bar) + bar.getHeight();
    }

    private static int top(Activity page, int id) {
        return top(page, page.findViewById(id));
    }

    private static int top(Activity page, View view) {
        int[] at = new int[2];
        // getLocationInWindow fills x then y, so the top is at[1].
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void theCoachAgePickerConfirmedAsShownKeepsThatAge() {
        ActivityCoachInfo coach = Robolectric.buildActivity(ActivityCoachInfo.class).setup().get();
        // Opens the age picker and confirms it unchanged; the label must then show the age the
        // picker started on.
        coach.findViewById(R.id.layout_coach_age).performClick();
        coach.findViewById(R.id.bn_submit).performClick();
        assertEquals("教龄3年", ((TextView) coach.findViewById(R.id.coach_age)).getText().toString());
    }

    @Test
    public void codeSignInOfANewPhoneOpensTheUserInfoForm() throws Exception {
        // A bare Activity is enough to start from; next() reads what it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLoginPhoneCode.startForLogin(host, "13900000004");
        ActivityLoginPhoneCode page = next(host, ActivityLoginPhoneCode.class);
        // The page shows the phone with its middle four digits masked.
        assertEquals("验证码已发送至 139****0004", ((TextView) page.findViewById(R.id.phone_code_phone)).getText().toString());
        // resendCode asks the server for a code; the store's row appears only once that request is
        // handled, so it is awaited before code() reads it.
        page.resendCode();
        NumberCodeView codeView = page.findViewById(R.id.number_code_view);
        String code = Backend.await(() -> server.store().find("phone_codes", "phone", "13900000004") == null ? null
                : code("13900000004"));
        // With only the first five characters entered the login button stays disabled; the full
        // code enables it.
        codeView.setText(code.substring(0, 5));
        assertFalse(page.findViewById(R.id.btn_login).isEnabled());
        codeView.setText(code);
        assertTrue(page.findViewById(R.id.btn_login).isEnabled());
        page.findViewById(R.id.btn_login).performClick();
        next(page, ActivitySetUserInfo.class);
        // Code sign-in of a new phone creates a user with that phone, signs in, opens the user
        // info form and leaves the saved login role at 0.
        assertTrue(AppInstance.account().hasLogin());
        assertEquals("13900000004", server.store().find("users", "user_id", AppInstance.uid()).get("phone").getAsString());
        assertEquals(0, AuthPrefs.getLoginRole());
    }

    @Test
    public void addressWheelsFillFromTheCityDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's data folder, which a device makes when it installs the app.
        new File("/data/data/" + app.getPackageName()).mkdirs();
        // Puts the city database in place for the address screen to read.
        new CityDbInstaller(app).installCityDb();
        // The extras preselect the province and city that the wheels open on.
        Intent intent = new Intent(app, ActivityAddress.class).putExtra("province", "广东省").putExtra("city", "深圳市");
        ActivityController<ActivityAddress> controller = Robolectric.buildActivity(ActivityAddress.class, intent).setup();
        ActivityAddress address = controller.get();
        WheelView provinces = address.findViewById(R.id.person_province);
        WheelView cities = address.findViewById(R.id.person_city);
        assertEquals("广东省", middle(provinces));
        assertEquals("深圳市", middle(cities));
        // Five rows show, two on each side of the selection, and blanks fill places with no city:
        // here the province has three cities, and the picked one is second.
        assertEquals(List.of("", "广州市", "深圳市", "珠海市", ""), texts(cities));

        // Moving the province wheel down by one resets the city wheel to that province's first
        // city.
        provinces.setCurrentItem(provinces.getCurrentItem() + 1);
        assertEquals("浙江省", middle(provinces));
        assertEquals("杭州市", middle(cities));
        // Item 1 is the province's second city, which the result must carry.
        cities.setCurrentItem(1);
        // The title bar's right button sets the result intent with the picked names.
        address.onNavRightBnClicked();
        Intent result = shadowOf(address).getResultIntent();
        assertEquals("浙江省", result.getStringExtra("province"));
        assertEquals("宁波市", result.getStringExtra("city"));
    }

    /**
     * Reads the wheel's visible rows in order; each child is expected to be a TextView.
     */
    private static List<String> texts(WheelView wheel) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < wheel.getChildCount(); i++) texts.add(((TextView) wheel.getChildAt(i)).getText().toString());
        return texts;
    }

    private static String middle(WheelView wheel) {
        // Index 2 of the five visible rows is the selected one.
        return texts(wheel).get(2);
    }

    @Test
    public void privacyDialogPostsAgreeAndReject() {
        // The default bus outlives the test, so the subscriber is unregistered in finally even
        // when an assertion fails.
        ProtocolEvents subscriber = new ProtocolEvents();
        List<Object> events = subscriber.events;
        EventBus.getDefault().register(subscriber);
        try {
            ActivityController<ProtocolDialogActivity> rejected = Robolectric.buildActivity(ProtocolDialogActivity.class).setup();
            // A rejection takes two taps: the screen's left button, then the left button of the
            // dialog it opens.
            rejected.get().findViewById(R.id.dialog_left_but).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_but).performClick();
            assertTrue(events.get(0) instanceof ProtocolRejectedEvent);
            // isAgreed is read from the class rather than a screen, and must be false after the
            // rejection.
            assertFalse(ProtocolDialogActivity.isAgreed());

            // Cleared so that the count below holds only what the agree screen posts.
            events.clear();
            ActivityController<ProtocolDialogActivity> agreed = Robolectric.buildActivity(ProtocolDialogActivity.class).setup();
            agreed.get().findViewById(R.id.dialog_right_but).performClick();
            // The screen is destroyed before counting, so an event posted on destroy would be
            // counted too; exactly one agree event must arrive.
            agreed.destroy();
            assertEquals(1, events.size());
            assertTrue(events.get(0) instanceof ProtocolAgreedEvent);
            assertTrue(ProtocolDialogActivity.isAgreed());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void privacyDialogRejectsOnceAndNotOnARotation() {
        ProtocolEvents subscriber = new ProtocolEvents();
        EventBus.getDefault().register(subscriber);
        try {
            ActivityController<ProtocolDialogActivity> screen = Robolectric.buildActivity(ProtocolDialogActivity.class).setup();
            // A recreate, as on rotation, must post no event.
            screen.recreate();
            assertTrue(subscriber.events.isEmpty());
            screen.get().findViewById(R.id.dialog_left_but).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_but).performClick();
            // After the rejection, destroying the screen must not post a second event: one
            // rejected event in all.
            screen.destroy();
            assertEquals(1, subscriber.events.size());
            assertTrue(subscriber.events.get(0) instanceof ProtocolRejectedEvent);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Hears the privacy dialog's events (EventBus 2 calls public methods of a public class). */
    public static final class ProtocolEvents {
        /**
         * Events in arrival order; the tests read and clear the list directly.
         */
        final List<Object> events = new ArrayList<>();

        /**
         * EventBus 2 picks the handler by the event's type, so each event lands in its own
         * overload.
         */
        public void onEvent(ProtocolAgreedEvent e) {
            events.add(e);
        }

        public void onEvent(ProtocolRejectedEvent e) {
            events.add(e);
        }
    }
}
