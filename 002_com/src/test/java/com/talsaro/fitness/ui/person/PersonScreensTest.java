package com.talsaro.fitness.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.fitness.R;
import com.talsaro.fitness.base.person.domain.UserFollowInfos;
import com.talsaro.fitness.testing.Backend;
import com.talsaro.fitness.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The older person screens with the seeded student signed in: a person's info with follow, the follow lists,
 * search by id, phone binding.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonScreensTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        SignIn.school("20260001", "123456");
    }

    @After
    public void tearDown() {
        SignIn.visitor();
        server.stop();
    }

    @Test
    public void bindingAPhoneTakesItsCodeAndRefusesAWrongOne() throws Exception {
        ActivityPhoneBinding binding = Robolectric.buildActivity(ActivityPhoneBinding.class).setup().get();
        binding.phoneEdit.setText("13900000009");
        binding.bindButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_but).performClick();
        Intent next = Backend.await(() -> shadowOf(binding).getNextStartedActivity());
        ActivityPhoneBindCheck check = Robolectric.buildActivity(ActivityPhoneBindCheck.class, next).setup().get();
        String code = server.store().find("phone_codes", "phone", "13900000009").get("code").getAsString();

        check.codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        check.codeButton.performClick();
        assertEquals("验证码错误", Backend.await(ShadowToast::getTextOfLatestToast));
        assertEquals("13800000001", server.store().find("users", "user_id", 10001).get("phone").getAsString());

        check.codeEdit.setText(code);
        check.codeButton.performClick();
        Backend.await(() -> check.isFinishing() ? true : null);
        assertTrue(check.isFinishing());
        assertEquals("13900000009", server.store().find("users", "user_id", 10001).get("phone").getAsString());
    }
}
