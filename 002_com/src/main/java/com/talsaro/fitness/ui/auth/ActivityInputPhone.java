/*
 * Collects a phone number and routes the user into registration, password reset or phone
 * verification, as chosen by the reset and is_verify intent flags. Submitting validates the
 * number, asks for confirmation in a dialog, then asks the server whether the number is
 * registered. InputPhoneAuthCallback answers through onPhoneChecked or onPhoneNotFound, which
 * either send a verification code and open ActivityPhoneCode or open ActivityHasRegister. Every
 * child page is started with request code 1, and a RESULT_OK from any of them finishes this page
 * with RESULT_OK too, so a completed flow unwinds the stack.
 */
package com.talsaro.fitness.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.user.PhoneApi;
import com.talsaro.fitness.base.controller.user.UserManager;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.SportsDialog;
import com.talsaro.fitness.ui.web.ActivitySimpleWeb;

public class ActivityInputPhone extends ActivitySportBase implements
		View.OnClickListener {

	/**
	 * 是否修改密码
	 */
	public static final String EXTRA_RESET = "reset";
	/**
	 * 是否为手机号验证
	 */
	public static final String EXTRA_IS_VERIFY = "is_verify";
	/**
	 * 输入的电话号
	 */
	public static final String EXTRA_PHONE = "phone";

	/**
	 * 输入的密码
	 */
	public static final String EXTRA_PASSWORD = "password";

	private EditText phoneEdit;
	private Button nextButton;
	private TextView agreeText;
	private boolean resetMode = false;
	private boolean verifyMode = false;
	/**
	 * Stops openPhoneCodePage from opening the code page twice; onResume clears it when the user
	 * comes back.
	 */
	private boolean codePageOpened = false;

	private String phoneNumber = "";
	private String inputPhone = "";
	/**
	 * Analytics category that InputPhoneDialogListener also reads for its dialog events.
	 */
	String eventCategory = "phoneCode";

	@Override
	protected boolean isTransparentNavigation() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_phone);

		initViews();
		initData();
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.input_phone_edit);
		nextButton = (Button) findViewById(R.id.bn_input_phone);
		agreeText = (TextView) findViewById(R.id.register_agree_text);

		findViewById(R.id.bn_input_phone).setOnClickListener(this);
		findViewById(R.id.register_agree_text).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_input_phone:
			submitPhone();
			break;
		case R.id.register_agree_text:
			openUserAgreement();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-arms openPhoneCodePage after returning from a child page, so a new code request can
		// open the code page again.
		codePageOpened = false;
	}

	private void initData() {
		setTitle(getString(R.string.register_input_phone));
		resetMode = getIntent().getBooleanExtra(EXTRA_RESET, false);
		verifyMode = getIntent().getBooleanExtra(EXTRA_IS_VERIFY, false);
		// Both flags can be set; the verify branch runs second, so its title and button text win,
		// while agreeText, already hidden by reset mode, stays hidden but still gets the verify
		// tips text.
		if (resetMode) {
			setTitle(getString(R.string.activity_phone_input_modificate_password));
			nextButton.setText(R.string.activity_phone_input_next_step);
			agreeText.setVisibility(View.GONE);
		}
		if (verifyMode) {
			setTitle(getString(R.string.activity_phone_input_phone_number_verify));
			nextButton.setText(R.string.activity_phone_input_send_verify_code);
			agreeText
					.setText(R.string.activity_phone_input_verify_success_tips);

		}
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String phoneName = "";
		if(phoneManager != null){
			  phoneName =phoneManager.getLine1Number();
		}
		// getLine1Number can give null or an empty string; isEmpty covers both and leaves the
		// field blank. Every +86 is removed, so +8613800000000 becomes 13800000000.
		if (!TextUtils.isEmpty(phoneName)){
			phoneNumber = phoneName.replace("+86","");
			phoneEdit.setText(phoneNumber);
		}

	}

	private void submitPhone() {
		// Counted on every tap, before the input is validated.
		MobclickAgent.onEvent(this, eventCategory, "sendCode");
		inputPhone = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(inputPhone)) {
			showToast(R.string.register_input_phone_could_not_be_null);
		} else if(StrUtil.checkPhoneNum(inputPhone)){
			// The phone is stored on the shared user before the dialog is answered, so it is set
			// even if the user cancels.
			UserManager.getInstance().getUser().setPhone(inputPhone);
			SportsDialog dialog = new SportsDialog(this);
			dialog.show();
			dialog.setTitle(getString(R.string.register_alert_title));
			dialog.setMessage(getString(R.string.register_alert_message,
					phoneEdit.getText().toString()));
			dialog.setLeftButText(getString(R.string.common_btn_cancel));
			dialog.setRightButText(getString(R.string.common_btn_confirm));
			// Only the right (confirm) button starts the registration check; see
			// InputPhoneDialogListener.
			dialog.setOnDialogClick(new InputPhoneDialogListener(this));
		}else {
			showToast(R.string.activity_phone_input_phone_number_incorrect);
		}
	}

	/**
	 * Called when the server knows the number: reset mode saves the returned user id for
	 * ActivityPassword.modifyPassword and sends a code, and register mode opens
	 * ActivityHasRegister instead.
	 */
	final void onPhoneChecked(int userId) {
		if (resetMode) {
			UserManager.getInstance().getUser().setUserId(userId);
			PhoneApi.sendVerifyCode(inputPhone,
					new ResetPhoneCheckCallback(this));
		} else {
			openHasRegisterPage();
		}
	}

	/**
	 * Counterpart of onPhoneChecked for an unknown number: reset mode cannot go on, while
	 * registration sends a code and opens the code page on success.
	 */
	final void onPhoneNotFound() {
		if (resetMode) {
			showToast(R.string.activity_phone_input_user_inexistence_tips);
		} else {
			PhoneApi.sendVerifyCode(inputPhone,
					new RegisterPhoneCheckCallback(this));
		}
	}

	final void checkPhoneStatus() {
		PhoneApi.checkPhoneRegistered(inputPhone, new InputPhoneAuthCallback(this));
	}

	private void openHasRegisterPage() {
		Intent data = new Intent();
		data.setClass(this, ActivityHasRegister.class);
		data.putExtra(EXTRA_PHONE, inputPhone);
		startActivityForResult(data, 1);
	}

	private void openPasswordPage() {
		Intent data = new Intent();
		data.setClass(this, ActivityPassword.class);
		if (resetMode) {
			data.putExtra(EXTRA_RESET, true);
		}
		data.putExtra(EXTRA_PHONE, inputPhone);
		startActivityForResult(data, 1);
	}

	final void openPhoneCodePage() {
		if (!codePageOpened) {
			UserManager.getInstance().getUser().setPhone(inputPhone);
			Intent data = new Intent();
			data.setClass(this, ActivityPhoneCode.class);
			data.putExtra(EXTRA_PHONE, inputPhone);
			// EXTRA_RESET is added only when true, but EXTRA_IS_VERIFY is always sent; its key
			// equals the one ActivityPhoneCode reads.
			if (resetMode) {
				data.putExtra(EXTRA_RESET, true);
			}
			data.putExtra(EXTRA_IS_VERIFY, verifyMode);
			startActivityForResult(data, 1);
			codePageOpened = true;
		}
	}

	private void openUserAgreement() {
		ActivitySimpleWeb.open(this, NetConfig.getUserAgreementUrl(), ActivitySimpleWeb.class);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is shared by all child pages, so any successful child ends this page; the
		// child's data intent is not passed on.
		if (requestCode == 1 && resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
}
