/*
 * Reacts to the phone confirmation dialog in ActivityInputPhone: confirming starts the
 * registration check with a progress indicator and logs an event, and cancelling only logs an
 * event under the page's event category.
 */
package com.talsaro.fitness.ui.auth;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.fitness.base.ui.widget.DialogClickListener;

class InputPhoneDialogListener implements DialogClickListener {
	final ActivityInputPhone phoneActivity;

	InputPhoneDialogListener(ActivityInputPhone activity) {
		phoneActivity = activity;
	}

	@Override
	public void onRightClick() {
		phoneActivity.checkPhoneStatus();
		phoneActivity.showProgress();
		MobclickAgent.onEvent(phoneActivity.getApplicationContext(),
				phoneActivity.eventCategory, "phoneDialogOk");
	}

	@Override
	public void onLeftClick() {
		MobclickAgent.onEvent(phoneActivity.getApplicationContext(),
				phoneActivity.eventCategory, "phoneDialogCancel");
	}
}
