/*
 * Result of sending a password-reset code from ActivityInputPhone; like the registration callback,
 * it opens the code page on success or shows the server message.
 */
package com.talsaro.fitness.ui.auth;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class ResetPhoneCheckCallback implements YDNetWorkBase.YDNetCallBack {
	final ActivityInputPhone phoneActivity;

	ResetPhoneCheckCallback(ActivityInputPhone activity) {
		phoneActivity = activity;
	}

	@Override
	public void onNetFinished(NetResult code) {
		phoneActivity.dismissProgress();
		if (code.ok()) {
			phoneActivity.openPhoneCodePage();
		} else {
			phoneActivity.showToast(code.msg());
		}
	}
}
