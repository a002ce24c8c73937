/*
 * Tells the user that the entered phone number is already registered and sends them back toward
 * login. It reads the number from the launching intent and shows it. When the go-login button is
 * tapped, it records an analytics event and finishes with RESULT_OK. ActivityInputPhone started
 * this page with request code 1 and treats that result as a signal to finish as well.
 */
package com.talsaro.fitness.ui.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;

public class ActivityHasRegister extends ActivitySportBase implements View.OnClickListener {

	/**
	 * 电话号码
	 */
	public static final String EXTRA_PHONE = "phone";

	private TextView phoneView;
	private Button goLoginButton;
	private String phone = "";

	@Override
	protected boolean isTransparentNavigation() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_has_register);
		initViews();
	}

	private void initViews() {
		phoneView = (TextView) findViewById(R.id.has_register_phone);
		goLoginButton = (Button) findViewById(R.id.has_register_go_login);
		phone = getIntent().getStringExtra(EXTRA_PHONE);
		phoneView.setText(phone);
		goLoginButton.setOnClickListener(this);
	}

	private void finishWithSuccess() {
		MobclickAgent.onEvent(this, "hasRegister");
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.has_register_go_login:
			finishWithSuccess();
			break;
		default:
			break;
		}
	}

}
