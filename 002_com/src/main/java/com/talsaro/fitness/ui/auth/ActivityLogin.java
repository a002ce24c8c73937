/*
 * Login screen offering phone-and-password, WeChat and QQ sign-in, plus links to registration and
 * password reset through ActivityInputPhone. Phone login reports through LoginResultCallback,
 * WeChat through WechatAuthListener and then onResult, and MsgLoginInfo messages on the default
 * EventBus arrive in onEventMainThread. WeChat and EventBus logins go through handleNewUser, which
 * sends first-time users to ActivityModifyInfo and others to ActivityMain. The EventBus
 * registration made in onCreate is removed in onDestroy.
 */
package com.talsaro.fitness.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.user.Account;
import com.talsaro.fitness.base.controller.user.MsgLoginInfo;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.ui.main.ActivityMain;
import com.talsaro.fitness.ui.person.ActivityModifyInfo;
import com.talsaro.fitness.ui.web.QQLoginWeb;
import com.talsaro.open.wechat.WechatAuth;
import com.talsaro.openutils.YDOpen;

import de.greenrobot.event.EventBus;

public class ActivityLogin extends ActivitySportBase implements
        View.OnClickListener, Account.LoginCallback {

    /**
     * 结果类型；为 TYPE_FINISH_ALL 时关闭登录页
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_GUIDE = "guide";
    /**
     * 关闭登录页
     */
    public static final int TYPE_FINISH_ALL = 0;
    /**
     * 继续
     */
    public static final int TYPE_CONTINUE = 1;
    /**
     * Login-type tags; the callbacks write them into loginType as the literals 256 and 257, which
     * equal 0x100 and 0x101.
     */
    private static final int LOGIN_TYPE_PHONE = 0x100;
    private static final int LOGIN_TYPE_WECHAT = 0x101;
    private static final int LOGIN_TYPE_QQ = 0x102;
    private EditText phoneEdit;
    private EditText passwordEdit;
    /**
     * Set once ActivityMain has been launched and never cleared, so enterMainOnce opens it at most
     * once per instance.
     */
    private boolean mainOpened = false;
    private boolean isNewUser = false;
    /**
     * Written by LoginResultCallback and WechatAuthListener.
     */
    int loginType = LOGIN_TYPE_PHONE;

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
    }

    private void initViews() {
        setTitle(null);
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        passwordEdit = (EditText) findViewById(R.id.login_password);

        findViewById(R.id.bn_login).setOnClickListener(this);
        findViewById(R.id.login_forget_password).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.layout_login_by_qq).setOnClickListener(this);
        findViewById(R.id.layout_login_by_wechat).setOnClickListener(this);
        findViewById(R.id.app_logo).setOnClickListener(this);

        // Keeps the soft keyboard hidden when the window gains focus, even though the screen opens
        // on edit fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_login:
                doPhoneLogin();
                break;
            case R.id.login_forget_password:
                goToForgetPassword();
                break;
            case R.id.login_register:
                goToRegister();
                break;
            case R.id.layout_login_by_wechat:
                loginByWechat();
                break;
            case R.id.layout_login_by_qq:
                loginByQq();
                break;
            default:
                break;
        }
    }

    private void goToMain() {
        Intent intent = new Intent(getApplicationContext(), ActivityMain.class);
        startActivity(intent);
        finish();
    }

    private void doPhoneLogin() {
        String phoneNumber = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // The empty checks run before the format check, so an empty field gets the not-null toast
        // rather than the illegal-number one.
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password)) {
            if (StrUtil.checkPhoneNum(phoneNumber)) {
                // The value phoneLogin returns is handed to showProgress; the result arrives in
                // LoginResultCallback, which dismisses the progress.
                showProgress(getString(R.string.activity_login_phone_login_tips),
                        AppInstance.account().phoneLogin(phoneNumber,
                                password,
                                new LoginResultCallback(this)));
            } else {
                showToast(R.string.activity_login_phone_phonenumber_illegal_tips);
            }
        } else {
            showToast(R.string.the_account_or_password_could_not_be_null);
        }
    }

    private void goToForgetPassword() {
        Intent data = new Intent();
        data.setClass(this, ActivityInputPhone.class);
        // Opens the same input page as registration, switched to reset mode by this flag and
        // started without a result request.
        data.putExtra(ActivityInputPhone.EXTRA_RESET, true);
        startActivity(data);
    }

    private void goToRegister() {
        Intent data = new Intent();
        data.setClass(this, ActivityInputPhone.class);
        startActivity(data);
    }

    private void loginByQq() {
        QQLoginWeb.startLogin(this);
    }

    private void loginByWechat() {
        authWechat();
    }

    private void authWechat() {
        WechatAuth.instance().tryAuth(this, new WechatAuthListener(this));
    }

    final void enterMainOnce() {
        if (!mainOpened) {
            enterMain();
            mainOpened = true;
        }
    }

    private void enterMain() {
        ActivityBase.closeExpect(this);
        Intent data = new Intent();
        data.setClass(this, ActivityMain.class);
        startActivity(data);
    }

    @Override
    public void onResult(NetResult code, boolean isFirstLogin) {
        dismissProgress();
        if (code.ok()) {
            handleNewUser(isFirstLogin);
        } else {
            showToast(code.msg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to YDOpen before this page's own handling.
        YDOpen.instance().onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case RESULT_OK:
                // Finishes only for RESULT_OK with EXTRA_TYPE equal to TYPE_FINISH_ALL; a missing
                // extra reads as -1 and TYPE_CONTINUE is 1, and both leave the page open.
                if (data != null && data.getIntExtra(EXTRA_TYPE, -1) == TYPE_FINISH_ALL) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * By the onEventMainThread naming rule, EventBus delivers MsgLoginInfo here on the main
     * thread; err_code 0 takes the success branch, and new_user 1 marks a first login.
     */
    public void onEventMainThread(MsgLoginInfo msgLoginInfo) {
        if (msgLoginInfo.err_code == 0) {
            AppInstance.account().onLoginSucc(msgLoginInfo, true);
            handleNewUser(1 == msgLoginInfo.new_user);
        } else {
            showToast(getString(R.string.app_login_fail));
        }
    }

    /**
     * Shared end point for WeChat and EventBus logins; phone login through LoginResultCallback
     * skips it and goes straight to enterMainOnce.
     */
    protected void handleNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
        if (isNewUser) {
            openModifyInfo();
        } else {
            enterMainOnce();
        }
    }

    private void openModifyInfo() {
        // Opens profile editing with both flags true, empty strings for the two text arguments,
        // and the account nickname.
        ActivityModifyInfo.launch(this, true, true, "", "", AppInstance.account().nickName());
    }

}
