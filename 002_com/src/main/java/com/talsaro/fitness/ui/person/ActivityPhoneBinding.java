/*
 * First step of phone binding. onBindClick checks the typed number with StrUtil.checkPhoneNum and
 * asks for confirmation. The dialog's right button checks whether the number is registered, and
 * PhoneBindUserCallback then either reports that it cannot be bound or calls checkSimPhone. If the
 * number equals the device's own line number the code step is skipped and ActivityPhoneAffirm
 * opens; otherwise a code is sent and ActivityPhoneBindCheck opens. When either child screen
 * returns, this screen finishes and passes RESULT_OK on.
 */
package com.talsaro.fitness.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;

import com.talsaro.common.utils.StrUtil;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.user.PhoneApi;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.SportsDialog;

public class ActivityPhoneBinding extends ActivitySportBase {

    public EditText phoneEdit;
    public Button bindButton;
    /**
     * Set in onBindClick and read by the later steps and callbacks, so it keeps the number as
     * confirmed, not the live edit text.
     */
    String phoneNum = null;

    // ==============================================ActivitySportBase Function================================================

    @Override
    protected boolean isTransparentNavigation() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_bind);
        initViews();
        initListeners();

        PhoneBindClickListener listener = new PhoneBindClickListener(this);
        bindButton.setOnClickListener(listener);
    }

    // ===================================================Other Function=======================================================
    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.phone_bind_edit);
        bindButton = (Button) findViewById(R.id.phone_bind_btn);
    }

    public void initListeners() {
        setTitle(getString(R.string.activity_binding_phone_num_phone_bind));
        phoneEdit.addTextChangedListener(new PhoneBindTextWatcher(this));
    }

    public void onBindClick() {

        phoneNum = phoneEdit.getText().toString();
        // Invalid numbers only get a toast; no dialog and no request.
        if (StrUtil.checkPhoneNum(phoneNum)) {
            SportsDialog dialog = new SportsDialog(this);
            dialog.show();
            dialog.setMessage(getString(R.string.register_alert_message, phoneNum));
            dialog.setNotitle();
            dialog.setMessage(getString(R.string.activity_binding_phone_num_phone_confirm) + phoneNum);
            dialog.setLeftButText(getString(R.string.activity_binding_phone__cancel));
            dialog.setRightButText(getString(R.string.activity_binding_phone_confirm));
            dialog.setOnDialogClick(new PhoneBindDialogListener(this));
        } else {
            showToast(R.string.activity_binding_phone_error_num_phone);
        }
    }

    public void checkPhoneBound() {
        PhoneApi.checkPhoneRegistered(phoneNum, new PhoneBindUserCallback(this));
    }

    final void checkSimPhone() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String simPhone = telephonyManager.getLine1Number();
            // The match ignores case; a null line number or no TelephonyManager falls through to
            // sending an SMS code.
            if (simPhone != null && simPhone.equalsIgnoreCase(phoneNum)) {
                // With a null token, ActivityPhoneAffirm.start puts only the phone, so that screen
                // uses the logged-in uid rather than -1.
                openPhoneAffirm(-1, null);
                return;
            }
        }
        PhoneApi.sendVerifyCode(phoneNum, new PhoneBindNetCallback(this));
    }

    public void openPhoneBindCheck(String phone) {
        Intent intent = new Intent();
        intent.setClass(this, ActivityPhoneBindCheck.class);
        intent.putExtra("PHONE_NUM", phone);
        // Request code 0 is matched in onActivityResult.
        startActivityForResult(intent, 0);
    }

    public void openPhoneAffirm(int uid, String token) {
        ActivityPhoneAffirm.start(this, uid, token, phoneNum);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 comes from ActivityPhoneBindCheck and code 1 from ActivityPhoneAffirm; either
        // passes RESULT_OK and its data up.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
        }

        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
        }
        // finish runs for every result, including cancelled ones and other request codes.
        finish();
    }

}
