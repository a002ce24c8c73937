/*
 * Confirms a phone number during binding. start puts the phone into the intent, and the uid and
 * token only when a token is given; initData reads them back, using the logged-in uid when none
 * was put. bindOrLogin picks the path: a uid of 0 binds the phone to the current account, and any
 * other uid logs in with the phone and the typed password. After that login
 * PhoneAffirmLoginCallback stores sid and calls checkUserBind. A successful bind closes the screen
 * with RESULT_OK.
 */
package com.talsaro.fitness.ui.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.net.UserNetImp;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;

public class ActivityPhoneAffirm extends ActivitySportBase {

    private static final String UID_EXTRA = "uid";
    private static final String SID_EXTRA = "sid";
    private static final String PHONE_EXTRA = "phone";

    private String phoneNum;
    private int uid;
    /**
     * Filled from the intent, then replaced by PhoneAffirmLoginCallback after a successful login.
     */
    String sid;

    public TextView phoneNumText;
    public TextView hintText;
    public EditText passwordEdit;

    @Override
    protected boolean isTransparentNavigation() {
        return true;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_affirm);
        passwordEdit = (EditText)findViewById(R.id.affirm_password_edit);
        hintText =  (TextView)findViewById(R.id.affirm_hint);
        phoneNumText = (TextView)findViewById(R.id.affirm_phone_num);

        findViewById(R.id.affirm_btn).setOnClickListener(new PhoneAffirmClickListener(this));
        initData();
    }

    public static void start(Context context, int uid, String token, String phone) {
        Intent intent = new Intent(context, ActivityPhoneAffirm.class);
        intent.putExtra(PHONE_EXTRA, phone);
        // With a null token neither uid nor token is put, so initData uses AppInstance.uid() for
        // uid and sid stays null.
        if (token != null) {
            intent.putExtra(UID_EXTRA, uid);
            intent.putExtra(SID_EXTRA, token);
        }
        // From an Activity the screen starts for a result with request code 1, which
        // ActivityPhoneBinding.onActivityResult checks; any other context just starts it.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1);
        } else {
            context.startActivity(intent);
        }
    }

    public void initData() {
        setTitle(getString(R.string.activity_affirm_phone_number_phone_bind));
        phoneNum = getIntent().getStringExtra(PHONE_EXTRA);
        uid = getIntent().getIntExtra(UID_EXTRA, AppInstance.uid());
        sid = getIntent().getStringExtra(SID_EXTRA);

        phoneNumText.setText(phoneNum);
        // A uid of 0 selects the bind path in bindOrLogin, so the hint switches to the
        // bind-confirm text.
        if (0 == uid)
            hintText.setText(R.string.activity_affirm_phone_account_talsaro_bind_phone_confirm);
    }

    public void onVerifyResult(String fitclubId, int uid) {
    }

    public void bindOrLogin() {
        if (0 == uid) {
            bindNewPhone2();
        } else {
            tryLogin();
        }
    }

    public void bindNewPhone2() {
        AppInstance.account().bindNewPhone(phoneNum, new PhoneAffirmBindCallback(this));
    }

    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    public void tryLogin() {
        // The password is taken from the edit box at the moment of the call.
        UserNetImp.tryLogin(phoneNum, passwordEdit.getText().toString(), new PhoneAffirmLoginCallback(this));
    }

    public void checkUserBind() {
        // Sends both the logged-in uid and the uid from the intent; PhoneAffirmCheckBindCallback
        // only toasts the outcome.
        UserNetImp.checkUserBind(AppInstance.uid(), uid, new PhoneAffirmCheckBindCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
