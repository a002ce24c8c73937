/*
 * Takes the SMS verification code for the phone passed in, then either continues to
 * ActivityPassword or, in verify mode, submits the phone and nickname. initData registers an SMS
 * content observer that is given the code field, and onDestroy releases it. Submitting sends the
 * code to PhoneApi.checkVerifyCode; PhoneCodeVerifyCallback clears the verifying flag and calls
 * submitNickname or goNext. The resend link shows a dialog whose listener can call resendCode. A
 * RESULT_OK from the password page, started with request code 1, finishes this page as well.
 */
package com.talsaro.fitness.ui.auth;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talsaro.fitness.R;
import com.talsaro.fitness.base.common.SmsContent;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.user.PhoneApi;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.SportsDialog;

public class ActivityPhoneCode extends ActivitySportBase implements
		View.OnClickListener {

	/**
	 * 电话号码
	 */
	public static final String EXTRA_PHONE = "phone";

	/**
	 * 是否为手机号验证
	 */
	public static final String EXTRA_IS_VERIFY = "is_verify";

	protected TextView phoneText;
	protected EditText codeEdit;
	protected Button submitButton;
	private String phone = "";
	private String code = "";
	private boolean resetMode = false;
	boolean verifyMode = false;
	/**
	 * Stops openPasswordPage from starting the password page twice; onResume resets it.
	 */
	private boolean navigated = false;
	/**
	 * True while a code check is in flight; PhoneCodeVerifyCallback clears it when the answer
	 * arrives.
	 */
	boolean verifying = false;
	private SmsContent smsContent;

	@Override
	protected boolean isTransparentNavigation() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_code);
		initViews();
		initData();
	}

	private void initViews() {

		phoneText = (TextView) findViewById(R.id.phone_code_phone);
		codeEdit = (EditText) findViewById(R.id.phone_code_edit);
		submitButton = (Button) findViewById(R.id.phone_code_but);

		findViewById(R.id.phone_code_text_resend).setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	public void initData() {
		setTitle(getString(R.string.register_phone_code));
		phone = getIntent().getStringExtra(ActivityInputPhone.EXTRA_PHONE);
		phoneText.setText("(+86)" + phone);
		resetMode = getIntent().getBooleanExtra(ActivityInputPhone.EXTRA_RESET,
				false);
		// Read with this class's own key, which has the same value as
		// ActivityInputPhone.EXTRA_IS_VERIFY.
		verifyMode = getIntent().getBooleanExtra(EXTRA_IS_VERIFY, false);
		if (verifyMode) {
			submitButton.setText(R.string.activity_code_phone_complete);
		}
		// Any Throwable from building or registering the SMS observer is ignored and the code can
		// still be typed by hand; if construction throws, smsContent stays null and onDestroy
		// skips unregistering.
		try {
			SmsContent content = new SmsContent(this, new Handler(), codeEdit);
			smsContent = content;
			ContentResolver resolver = getContentResolver();
			Uri uri = Uri.parse("content://sms/");
			resolver.registerContentObserver(uri, true, content);
		} catch (Throwable e) {

		}
		codeEdit.addTextChangedListener(new PhoneCodeWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_code_text_resend:
			showResendDialog();
			break;
		case R.id.phone_code_but:
			onSubmit();
			break;
		default:
			break;
		}
	}

	public void onSubmit() {
		code = codeEdit.getText().toString();
		// An empty field does nothing: no toast and no progress.
		if(code.length() >=1){
			showProgress();
			verifyCode();
		}

	}

	public void verifyCode() {
		// Taps that arrive while a check is pending send no second request.
		if (!verifying) {
			verifying = true;
			PhoneApi.checkVerifyCode(phone, code,new PhoneCodeVerifyCallback(this));
		}
	}

	final void submitNickname() {
		PhoneApi.modifyPhoneInfo(phone, AppInstance.nickName(), new PhoneInfoCallback(this));
	}

	public void finishWithResult() {
		Intent data = new Intent();
		// TYPE_FINISH_ALL asks ActivityLogin to close when this result reaches it.
		data.putExtra(ActivityLogin.EXTRA_TYPE, ActivityLogin.TYPE_FINISH_ALL);
		setResult(RESULT_OK, data);
		finish();
	}

	public void showResendDialog() {
		SportsDialog dialog = new SportsDialog(this);
		dialog.show();
		dialog.setMessage(getString(R.string.register_no_phone_code));
		dialog.setLeftButText(getString(R.string.register_no_phone_left));
		dialog.setNotitle();
		dialog.setRightButText(getString(R.string.register_no_phone_right));
		dialog.setOnDialogClick(new PhoneCodeDialogListener(this));
	}

	public void resendCode() {
		PhoneApi.sendVerifyCode(phone ,new ResendCodeCallback(this));
	}

	public void showSendSuccess() {
		showToast(R.string.activity_code_phone_send_success);
	}

	public void goNext() {
		openPasswordPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		navigated = false;
	}

	@Override
	protected void onDestroy() {
		if (smsContent != null) {
			getContentResolver().unregisterContentObserver(smsContent);
			smsContent = null;
		}
		super.onDestroy();
	}

	public void openPasswordPage() {
		if (!navigated) {
			Intent data = new Intent();
			data.setClass(this, ActivityPassword.class);
			if (resetMode) {
				data.putExtra(ActivityInputPhone.EXTRA_RESET, true);
			}
			data.putExtra(ActivityInputPhone.EXTRA_PHONE, phone);
			startActivityForResult(data, 1);
			navigated = true;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}

}
