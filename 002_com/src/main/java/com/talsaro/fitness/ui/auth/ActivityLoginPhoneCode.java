/*
 * Second step of phone sign-in and phone binding. It shows the masked number, collects a six-digit
 * code and checks that code with the server before sending the user on. After a successful check,
 * the code type from the launching intent decides the branch. Login asks whether the phone belongs
 * to a new user, stores the coach flag in AuthPrefs and routes by role, while binding calls
 * bindNewPhone and then routes as a new user. The resend link stays disabled while a countdown
 * reset to 60 runs on a weakly held timer, and an SMS content observer, when it can be registered,
 * stays until onDestroy.
 */
package com.talsaro.fitness.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.common.SmsContent;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.tools.CountdownTimer;
import com.talsaro.fitness.base.controller.user.Account;
import com.talsaro.fitness.base.controller.user.UserNetApi;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.DialogClickListener;
import com.talsaro.fitness.base.ui.widget.NumberCodeView;
import com.talsaro.fitness.base.ui.widget.SportsDialog;
import com.talsaro.fitness.ui.main.ActivityMain;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Handles clicks on its own login button and resend link; the Account login-result callback it
 * implements does nothing here.
 */
public class ActivityLoginPhoneCode extends ActivitySportBase implements View.OnClickListener, Account.OnLoginResultListener{

    protected TextView phoneText;

    protected TextView resendText;

    protected NumberCodeView codeView;

    protected Button loginButton;

    /**
     * Reaches the screen only through a WeakReference, so a pending timer does not keep a
     * destroyed activity reachable, and ticks that arrive after the activity is collected are
     * ignored.
     */
    private static class ResendCountdown extends CountdownTimer {

        private WeakReference<ActivityLoginPhoneCode> activityRef;

        ResendCountdown(ActivityLoginPhoneCode activity) {
            activityRef = new WeakReference<ActivityLoginPhoneCode>(activity);
        }

        @Override
        protected void onCountdown(long seconds) {
            ActivityLoginPhoneCode activity = activityRef.get();
            if (activity != null) {
                // A negative value marks the end: the link is re-enabled and the timer stops
                // itself. Any other value is shown as the remaining count.
                if (seconds < 0) {
                    activity.onCountdownFinished();
                    stop();
                } else {
                    activity.updateCountdown(seconds);
                }
            }
        }
    }

    private static final String TAG = "ActivityLoginPhoneCode";

    /**
     * Created on first start and reused for every resend, so there is one timer instance per
     * screen.
     */
    private ResendCountdown countdown;

    private static final String EXTRA_CODE_TYPE = "code_type";

    public static final String EXTRA_PHONE = "phone";

    public static final String EXTRA_IS_VERIFY = "is_verify";

    private static final int CODE_TYPE_LOGIN = 0;

    private static final int CODE_TYPE_BIND = 1;

    private String phone = "";

    private String code = "";

    /**
     * Stays -1 until initData reads the intent; startForLogin and startForBindPhone set it to
     * CODE_TYPE_LOGIN or CODE_TYPE_BIND.
     */
    private int codeType = -1;

    private boolean reset = false;

    private boolean isVerify = false;

    private boolean resumed = false;

    /**
     * Guards verifyCode so that a second tap while a request is in flight is dropped; the callback
     * clears it on both success and failure.
     */
    private boolean submitting = false;

    private SmsContent smsContent;

    /**
     * Re-checks the button on every digit and on completion, so the button always follows the
     * current code length.
     */
    private NumberCodeView.OnNumberInputListener inputListener = new NumberCodeView.OnNumberInputListener() {
        @Override
        public void onInputFinish() {
            updateLoginButton();
        }
        @Override
        public void onInputIng() {
            updateLoginButton();
        }
    };

    @Override
    protected boolean isTransparentNavigation() {
        return true;
    }

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);
        setContentView(R.layout.activity_login_phone_code);
        initViews();
        initData();
    }

    /**
     * Opens this screen in bind mode: the button shows the binding text and a verified code leads
     * to bindNewPhone.
     */
    public static void startForBindPhone(Context context, String phone) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityLoginPhoneCode.class);
        intent.putExtra(EXTRA_CODE_TYPE, CODE_TYPE_BIND);
        intent.putExtra(EXTRA_PHONE, phone);
        context.startActivity(intent);
    }

    /**
     * Opens this screen in login mode: a verified code leads to the phone check and role routing.
     */
    public static void startForLogin(Context context, String phone) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityLoginPhoneCode.class);
        intent.putExtra(EXTRA_CODE_TYPE, CODE_TYPE_LOGIN);
        intent.putExtra(EXTRA_PHONE, phone);
        context.startActivity(intent);
    }

    private void initViews() {
        phoneText = (TextView) findViewById(R.id.phone_code_phone);
        codeView = (NumberCodeView) findViewById(R.id.number_code_view);
        loginButton = (Button) findViewById(R.id.btn_login);
        codeView.setOnNumberInputListener(inputListener);
        resendText = (TextView) findViewById(R.id.phone_code_text_resend);
        resendText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Starting the countdown here keeps the resend link disabled from the moment the screen
        // opens.
        startCountdown();
    }

    public void initData() {
        setTitle("");
        // EXTRA_PHONE must be present, because a null phone makes the StringBuilder below throw.
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        // A missing code type falls back to login.
        codeType = getIntent().getIntExtra(EXTRA_CODE_TYPE, CODE_TYPE_LOGIN);
        // hide the middle digits of the phone number
        StringBuilder sb = new StringBuilder(phone);
        // The phone needs at least three characters or replace throws. For an 11-digit number such
        // as 13812345678, indexes 3 to 6 become stars, giving 138****5678; a shorter number has
        // everything from index 3 on replaced by the four stars.
        sb.replace(3, 7, "****");
        phoneText.setText(String.format(getString(R.string.send_to_phone), sb.toString()));
        reset = getIntent().getBooleanExtra("reset", false);
        isVerify = getIntent().getBooleanExtra(EXTRA_IS_VERIFY, false);
        if (codeType == CODE_TYPE_BIND) {
            loginButton.setText(R.string.person_binding);
        }
        // Registers an observer on the SMS provider, including descendant URIs, and gives it the
        // code view. Any Throwable is swallowed, so the screen still works with typed input.
        try {
            smsContent = new SmsContent(this, new Handler(), codeView);
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
        } catch (Throwable throwable) {
        }
    }

    private void updateLoginButton() {
        String s = codeView.getInputCode();
        // Enabled only at exactly six digits; five digits, for example, keep it disabled.
        loginButton.setEnabled(s.length() == 6);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_login:
                submitCode();
                break;
            case R.id.phone_code_text_resend:
                showResendDialog();
                break;
        }
    }

    /**
     * Reads the code type from the intent again rather than from the codeType field, with the same
     * login default.
     */
    public void onCodeVerified() {
        int type = getIntent().getIntExtra(EXTRA_CODE_TYPE, CODE_TYPE_LOGIN);
        switch (type) {
            case CODE_TYPE_LOGIN:
                checkPhone();
                break;
            case CODE_TYPE_BIND:
                bindPhone();
                break;
        }
    }

    public void bindPhone() {
        AppInstance.account().bindNewPhone(phone, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                // Success routes with isNewUser true, so a role-0 account goes on to
                // ActivitySetUserInfo; failure only shows the server message.
                if (result.ok()) {
                    routeAfterLogin(true);
                } else {
                    showToast(result.msg());
                }
            }
        });
    }

    public void submitCode() {
        code = codeView.getInputCode();
        // Repeats the six-digit rule, so the request is never sent with a shorter code.
        if (code.length() != 6) return;
        showProgress();
        verifyCode();
    }

    public void verifyCode() {
        if (submitting) return;
        submitting = true;
        showProgress();
        UserNetApi.verifyPhoneCode(phone, code, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                // Progress is dismissed on every reply before branching; only a successful check
                // continues to onCodeVerified.
                dismissProgress();
                if (result.ok()) {
                    onCodeVerified();
                } else {
                    showToast(result.msg());
                }
                submitting = false;
            }
        });
    }

    public void checkPhone() {
        // The value that QueryPhoneInfo returns is passed to showProgress together with the login
        // tip text.
        showProgress(getString(R.string.activity_login_phone_login_tips), AppInstance.account().QueryPhoneInfo(phone, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                dismissProgress();
                if (result.ok()) {
                    JSONObject json = result.data();
                    // new_user 1 marks a new account; any other value, including a missing key
                    // that optInt reads as 0, counts as an existing one.
                    int isNew = json.optInt("new_user");
                    boolean is_new_user = (isNew == 1);
                    loadUserInfo(is_new_user);
                } else {
                    showToast(result.msg());
                }
            }
        }));
    }


    public void loadUserInfo(final boolean isNewUser) {
        // Role and coach flag are stored before routing because routeAfterLogin reads the role
        // back from AuthPrefs: is_coach 1 gives role 1 and anything else gives role 0.
        UserNetApi.queryCoachFlag(AppInstance.uidStr(), new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                if (result.ok()) {
                    if (result.data().optInt("is_coach") == 1) {
                        AuthPrefs.setLoginRole(1);
                        AuthPrefs.setIsCoach(true);
                    } else {
                        AuthPrefs.setLoginRole(0);
                        AuthPrefs.setIsCoach(false);
                    }
                    routeAfterLogin(isNewUser);
                } else {
                    showToast(result.msg());
                }
            }
        });
    }

    public void routeAfterLogin(final boolean isNewUser) {
        // A role other than 0 or 1 matches no case and navigates nowhere.
        switch (AuthPrefs.getLoginRole()) {
            case 0:
                UserNetApi.fetchUserProfile(AppInstance.uidStr(), new YDNetWorkBase.YDNetCallBack() {
                    @Override
                    public void onNetFinished(NetResult result) {
                        // The fetch result is not checked: once any reply arrives, a new user goes
                        // to ActivitySetUserInfo and an existing one goes to main.
                        if (isNewUser) {
                            ActivitySetUserInfo.launch(ActivityLoginPhoneCode.this, "");
                        } else {
                            goToMain();
                        }
                    }
                });
                break;
            case 1:
                UserNetApi.queryCoachGymInfo(new YDNetWorkBase.YDNetCallBack() {
                    @Override
                    public void onNetFinished(NetResult result) {
                        if (result.ok()) {
                            // Requires both data.info and info.gym_info, since optJSONObject
                            // returns null for a missing key and the chained calls dereference it.
                            int hostFlag = result.data().optJSONObject("info").optInt("host_flag");
                            String gymName = result.data().optJSONObject("info").optJSONObject("gym_info")
                                    .optString("gym_name");
                            String gymId = result.data().optJSONObject("info").optJSONObject("gym_info")
                                    .optString("gym_id");
                            // host_flag 0 is stored as not host; any non-zero value is stored as
                            // host.
                            if (hostFlag == 0) {
                                AuthPrefs.setGymHost(false);
                            } else {
                                AuthPrefs.setGymHost(true);
                            }
                            AuthPrefs.setGymName(gymName);
                            AuthPrefs.setGymId(gymId);
                            goToMain();
                        } else if (result.code() == 2) {
                            goToMain();
                        } else {
                            showToast(result.msg());
                        }
                    }
                });
                break;
        }
    }

    private void fetchAccountStatus() {
        // Success goes to main, code 2 goes on to the error-type lookup, and any other failure
        // shows the message.
        UserNetApi.checkCoachStatus(AppInstance.uidStr(), new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                dismissProgress();
                if (result.ok()) {
                    goToMain();
                } else if (result.code() == 2) {
                    checkErrorType();
                } else {
                    showToast(result.msg());
                }
            }
        });
    }

    private void checkErrorType() {
        UserNetApi.queryCoachErrorType(AppInstance.uidStr(), new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                dismissProgress();
                // Code 2 is read like success so its data can supply error_type: 0 checks the
                // coach profile, 3 opens the gym form, and any other value shows the message.
                if (result.ok() || result.code() == 2) {
                    int error_type = result.data().optInt("error_type");
                    if (error_type == 0) {
                        checkCoachInfo();
                    } else if (error_type == 3) {
                        openGymInfo();
                    } else {
                        showToast(result.msg());
                    }
                } else {
                    showToast(result.msg());
                }
            }
        });
    }

    private void checkCoachInfo() {
        UserNetApi.queryCoachInfo(0L, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                // The data is read whatever the result status; an empty or missing coach_name
                // continues to the gym check.
                String coach_name = result.data().optString("coach_name");
                if (TextUtils.isEmpty(coach_name)) {
                    checkGymInfo();
                } else {
                    goToMain();
                }
            }
        });
    }

    private void checkGymInfo() {
        UserNetApi.queryCoachGymInfo(new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                String coach_name = result.data().optString("coach_name");
                if (TextUtils.isEmpty(coach_name)) {
                    // An empty coach_name opens the coach form with the gym id taken from
                    // gym_info; a non-empty one goes to main.
                    String gym_id = result.data().optJSONObject("gym_info").optString("gym_id");
                    openCoachInfo(gym_id);
                } else {
                    goToMain();
                }
            }
        });
    }

    private void openGymInfo() {
        ActivityGymInfo.start(ActivityLoginPhoneCode.this, "");
    }

    private void openCoachInfo(String gym_id) {
        ActivityCoachInfo.start(ActivityLoginPhoneCode.this, "", gym_id);
    }

    private void goToMain() {
        // closeExpect runs with this activity before ActivityMain is started.
        ActivityBase.closeExpect(this);

        Intent main = new Intent();
        main.setClass(ActivityLoginPhoneCode.this, ActivityMain.class);
        startActivity(main);
    }

    public void showResendDialog() {
        SportsDialog dialog = new SportsDialog(this);
        // The dialog is shown before its texts and listener are set. Only the right button
        // triggers a resend; the left handler is empty.
        dialog.show();
        dialog.setMessage(getString(R.string.register_no_phone_code));
        dialog.setLeftButText(getString(R.string.register_no_phone_left));
        dialog.setNotitle();
        dialog.setRightButText(getString(R.string.register_no_phone_right));
        dialog.setOnDialogClick(new DialogClickListener() {
            @Override
            public void onRightClick() {
                resendCode();
            }

            @Override
            public void onLeftClick() {

            }
        });
    }

    public void resendCode() {
        UserNetApi.sendPhoneCode(phone, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                dismissProgress();
                // A new countdown and the success toast follow only a successful send; on failure
                // the link keeps the enabled state it had after the last countdown.
                if (result.ok()) {
                    startCountdown();
                    showSendSuccess();
                } else {
                    showToast(result.msg());
                }
            }
        });
    }

    public void showSendSuccess() {
        showToast(R.string.activity_code_phone_send_success);
    }

    private void startCountdown() {
        if (countdown == null) {
            countdown = new ResendCountdown(this);
        }
        // Disabled before the timer restarts, so the link cannot be tapped again until
        // onCountdownFinished re-enables it.
        resendText.setEnabled(false);
        // Resetting to 60 on each start makes a resend restart the full wait instead of continuing
        // the old one.
        countdown.reset(60);
        countdown.start();
    }

    private void onCountdownFinished() {
        setResendText(getString(R.string.phone_login_get_code_again));
        resendText.setEnabled(true);
        resendText.setTextColor(getResources().getColor(R.color.white));
    }

    private void updateCountdown(long timer) {
        // The remaining count is cast to int for the format string, so a tick of 42 shows the
        // countdown text with 42, in gray.
        setResendText(getString(R.string.phone_change_code_count_down, (int)timer));
        resendText.setTextColor(getResources().getColor(R.color.color_999999));
    }

    private void setResendText(String text) {
        SpannableString spannableString = new SpannableString(text);
        // Underlines the whole string; the span is rebuilt on every tick because the text changes.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        resendText.setText(spannableString);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        // The observer exists, and so is unregistered, only if its creation succeeded in initData.
        if (smsContent != null) {
            getContentResolver().unregisterContentObserver(smsContent);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK is passed up to the caller as RESULT_OK, and this screen
        // closes.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onLoginResult(NetResult netResult, boolean loginSucc) {
    }
}
