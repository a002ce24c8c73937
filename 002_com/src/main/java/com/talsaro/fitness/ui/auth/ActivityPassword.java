/*
 * Asks for a password of at least four characters, then either resets it or continues
 * registration, depending on the reset flag. In reset mode it calls UserNetImp.modifyPasswd with
 * the user id that ActivityInputPhone.onPhoneChecked saved, and PasswordModifyCallback either
 * finishes the page or shows the error. In register mode it stores the MD5 hex of the password as
 * the user token and opens ActivityModifyInfo with request code 1; a RESULT_OK from there finishes
 * this page too.
 */
package com.talsaro.fitness.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsaro.common.utils.StrUtil;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.net.UserNetImp;
import com.talsaro.fitness.base.controller.user.UserManager;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.ui.person.ActivityModifyInfo;

public class ActivityPassword extends ActivitySportBase implements
		View.OnClickListener {

	private EditText passwordEdit;
	private EditText inviteNumberEdit;
	private TextView inviteHint;
	private TextView phoneText = null;
	private boolean resetMode = false;
	private String password = "";
	private String phone = "";

	@Override
	protected boolean isTransparentNavigation() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		initViews();
		initData();
	}

	private void initViews() {

		passwordEdit = (EditText) findViewById(R.id.et_password);
		inviteNumberEdit = (EditText) findViewById(R.id.et_invite_number);
		inviteHint = (TextView) findViewById(R.id.invite_text_hint);
		phoneText = (TextView)findViewById(R.id.pass_word_phone);

		findViewById(R.id.bn_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_finish:
			submit();
			break;
		default:
			break;
		}
	}

	public void submit() {
		if (validatePassword()) {
			if (resetMode) {
				modifyPassword();
			} else {

				// The token is set before ActivityModifyInfo opens, and the plain password still
				// travels in the intent extras.
				UserManager.getInstance().setToken(StrUtil.toMD5Hex(password));
				Intent data = new Intent();
				data.setClass(this, ActivityModifyInfo.class);
				data.putExtra("register", true);
				data.putExtra(ActivityInputPhone.EXTRA_PHONE, phone);
				data.putExtra(ActivityInputPhone.EXTRA_PASSWORD, password);
				startActivityForResult(data, 1);
			}
		}
	}

	public void modifyPassword() {

		UserNetImp.modifyPasswd(
				UserManager.getInstance().getUser().getUserId(), password,
				new PasswordModifyCallback(this));
	}

	public void finishWithResult() {
		Intent data = new Intent();
		// With TYPE_CONTINUE, ActivityLogin's result check leaves the login page open.
		data.putExtra(ActivityLogin.EXTRA_TYPE, ActivityLogin.TYPE_CONTINUE);
		setResult(RESULT_OK, data);
		finish();
	}

	public void showError(String error) {
		showToast(error);
	}

	public void initData() {
		setTitle(getString(R.string.register_pass_word_title));
		resetMode = getIntent().getBooleanExtra(ActivityInputPhone.EXTRA_RESET,
				false);

		// The phone shown here comes from the shared user object, while the phone field below is
		// read from the intent; both come from the same input in ActivityInputPhone.
		phoneText.setText("(+86)" + UserManager.getInstance().getUser().getPhone());
		if (resetMode) {
			inviteNumberEdit.setVisibility(View.GONE);
			inviteHint.setVisibility(View.GONE);
		}
		phone = getIntent().getStringExtra(ActivityInputPhone.EXTRA_PHONE);

	}

	/**
	 * Also stores the field text in password, which submit and modifyPassword read; length is the
	 * only rule, so "abc" fails and "abcd" passes.
	 */
	public boolean validatePassword() {
		boolean result = true;
		password = passwordEdit.getText().toString();
		if (password.length() < 4) {
			showToast(R.string.person_register_info_password_error);
			result = false;
		}
		return result;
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
