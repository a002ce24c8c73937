/*
 * Starts phone binding: the user enters a number, it is checked, and a verification code is
 * requested. If the server accepts, the code-entry screen opens. The protocol checkbox must be
 * ticked before any request is sent; otherwise an informational privacy dialog appears. When the
 * code screen later returns success for request code 1, this page passes RESULT_OK back to its own
 * caller and closes.
 */
package com.talsaro.fitness.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.utils.NetUtil;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.user.UserNetApi;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.DialogClickListener;
import com.talsaro.fitness.base.ui.widget.SportsDialog;
import com.talsaro.fitness.ui.web.ActivitySimpleWeb;

public class ActivityBindPhone extends ActivitySportBase implements View.OnClickListener{

    public static final String EXTRA_RESET = "reset";
    public static final String EXTRA_IS_VERIFY = "is_verify";  //是否验证手机号
    private boolean isReset = false;
    private boolean isVerify = false;
    private EditText phoneInput;
    private Button loginButton;
    private boolean resumeFlag = false;
    private String phoneNumber = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initViews();
        readExtras();
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.input_phone_edit);
        loginButton = (Button) findViewById(R.id.btn_login);

        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_protocol).setOnClickListener(this);
        findViewById(R.id.btn_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The login button is handled before the switch, so the switch only has to route the two
        // links.
        int id = v.getId();
        if (id == R.id.btn_login) {
            onLoginClick();
        } else {
            switch (id) {
                case R.id.btn_privacy:
                    openPrivacyPage();
                    break;
                case R.id.btn_protocol:
                    openProtocolPage();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The checks run in a fixed order: empty input, then phone format, then network. Only the
     * first failure is shown as a toast.
     */
    private void onLoginClick() {
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.the_phone_could_not_be_null);
            return;
        }

        if (!StrUtil.checkPhoneNum(phone)) {
            showToast(R.string.activity_login_phone_phonenumber_illegal_tips);
            return;
        }

        if (NetUtil.isNetWorkConnected(this)) {
            sendVerifyCode(phone);
        } else {
            showToast(R.string.sport_main_RanCalendar_without_network);
        }
    }

    private void sendVerifyCode(final String phone) {
        // The protocol checkbox is checked only after the phone and network checks pass. An
        // invalid number therefore shows its own toast before any privacy prompt.
        CheckBox checkBox = (CheckBox) findViewById(R.id.cb_protocol);
        if (!checkBox.isChecked()) {
            showPrivacyDialog();
            return;
        }
        // The result is handled through runOnUiThread, so the toast or the next screen is always
        // triggered on the UI thread.
        UserNetApi.requestPhoneCode(phone, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(final NetResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the same validated phone string is passed to the code-entry
                        // screen. On failure the server's message is shown.
                        if (result.ok()) {
                            ActivityLoginPhoneCode.startForBindPhone(ActivityBindPhone.this, phone);
                        } else {
                            showToast(result.msg());
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示隐私政策提示对话框
     */
    private void showPrivacyDialog() {
        // The template takes three %s values in order: the app name, the privacy policy title and
        // the service agreement title.
        String warmTips = String.format("若不同意隐私政策，无法继续使用%s！阅读%s和%s。",
                getString(R.string.app_name),
                getResources().getString(R.string.privacy_protocol),
                getResources().getString(R.string.service_protocol));
        SportsDialog dlg = new SportsDialog(this);
        dlg.show();
        dlg.setTitle(getString(R.string.warm_prompt));
        dlg.setMessage(warmTips);
        dlg.setRightButText(getString(R.string.ok));
        dlg.setCanceledOnTouchOutside(true);
        // Both handlers are empty, so the dialog only informs the user. The checkbox stays
        // unticked until the user ticks it.
        dlg.setOnDialogClick(new DialogClickListener() {
            @Override
            public void onLeftClick() {}

            @Override
            public void onRightClick() {}
        });
    }

    /**
     * 隐私页面
     */
    private void openPrivacyPage() {
        // The privacy and agreement pages both open in the same simple web activity, each with its
        // URL from NetConfig.
        ActivitySimpleWeb.open(this, NetConfig.privacyUrl(), ActivitySimpleWeb.class);
    }

    /**
     * 用户协议
     */
    private void openProtocolPage() {
        ActivitySimpleWeb.open(this, NetConfig.protocolUrl(), ActivitySimpleWeb.class);
    }


    @Override
    protected boolean isTransparentNavigation() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the page comes back to the front, the flag is reset to false.
        resumeFlag = false;
    }

    private void readExtras(){
        // The title is cleared, so the page shows no title text.
        setTitle("");
        // Both flags default to false when the caller leaves the extras out.
        isReset = getIntent().getBooleanExtra(EXTRA_RESET, false);
        isVerify = getIntent().getBooleanExtra(EXTRA_IS_VERIFY, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a canceled result, leaves this page open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //成功返回，关闭页面
            setResult(RESULT_OK);
            finish();
        }
    }
}
