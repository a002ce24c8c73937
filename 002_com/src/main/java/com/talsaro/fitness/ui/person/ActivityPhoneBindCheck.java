/*
 * Second step of phone binding, where the user enters the SMS code sent to the number from the
 * PHONE_NUM extra. The verify button checks the code through PhoneApi. On success
 * PhoneBindCheckVerifyCallback calls bindPhone, and a successful bind closes the screen with
 * RESULT_OK. The resend link opens a dialog, and the dialog's right button asks for a new code.
 */
package com.talsaro.fitness.ui.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.user.PhoneApi;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.SportsDialog;

public class ActivityPhoneBindCheck extends ActivitySportBase {

    public TextView phoneNumText;
    public EditText codeEdit;
    public Button codeButton;
    private String phoneNum = null;

    // ==============================================ActivitySportBase Function================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind_check);
        // initViews must run before initData, which writes into phoneNumText and codeEdit.
        initViews();
        initData();

        // One listener serves both views and tells them apart by view id.
        PhoneBindCheckClickListener listener = new PhoneBindCheckClickListener(this);
        codeButton.setOnClickListener(listener);
        findViewById(R.id.phone_code_text_resend).setOnClickListener(listener);
    }

    // ===================================================Other Function=======================================================
    public void showNoCodeDialog() {
        SportsDialog dialog = new SportsDialog(this);
        dialog.show();
        dialog.setMessage(getString(R.string.register_no_phone_code));
        dialog.setLeftButText(getString(R.string.register_no_phone_left));
        dialog.setNotitle();
        dialog.setRightButText(getString(R.string.register_no_phone_right));
        dialog.setOnDialogClick(new PhoneBindCheckDialogListener(this));
    }

    final void sendBindCode() {
        // PhoneBindCheckSendCallback dismisses the progress indicator and toasts whether the code
        // was sent.
        PhoneApi.sendVerifyCode(phoneNum, new PhoneBindCheckSendCallback(this));
    }

    private void initViews() {
        phoneNumText = (TextView) findViewById(R.id.phone_num_show);
        codeEdit = (EditText) findViewById(R.id.verify_code_edit);
        codeButton = (Button) findViewById(R.id.verify_code_btn);
    }

    public void initData() {
        setTitle(getString(R.string.activity_check_bind_phone_code_verify_in_fill));
        // Key must match the one ActivityPhoneBinding.openPhoneBindCheck puts; a missing extra
        // leaves phoneNum null.
        phoneNum = getIntent().getStringExtra("PHONE_NUM");
        phoneNumText.setText(phoneNum);
        codeEdit.addTextChangedListener(new PhoneBindCheckTextWatcher(this));
    }


    public void onVerifyClick() {
        String code = codeEdit.getText().toString();
        // An empty code sends no request and only toasts a prompt.
        if (!TextUtils.isEmpty(code)) {
            verifyCode(phoneNum, code);
        } else {
            showToast(R.string.activity_check_bind_phone_code_verify_input);
        }
    }


    public void verifyCode(String phone, String code) {
        PhoneApi.checkVerifyCode(phone, code, new PhoneBindCheckVerifyCallback(this));
    }

    public void bindPhone() {
        // Binds phoneNum from the intent, not the phone passed to verifyCode.
        AppInstance.account().bindNewPhone(phoneNum, new PhoneBindCheckBindCallback(this));
    }

    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

}
