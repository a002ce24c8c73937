/*
 * Handles the code check for ActivityPhoneCode: it always dismisses progress and clears verifying,
 * then on success submits the nickname in verify mode or moves on to the password page.
 */
package com.talsaro.fitness.ui.auth;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class PhoneCodeVerifyCallback implements YDNetWorkBase.YDNetCallBack {
	final ActivityPhoneCode phoneCodeActivity;

	PhoneCodeVerifyCallback(ActivityPhoneCode activity) {
		phoneCodeActivity = activity;
	}

	@Override
	public void onNetFinished(NetResult code) {
		phoneCodeActivity.dismissProgress();
		phoneCodeActivity.verifying = false;
		if (code.ok()) {
			if (phoneCodeActivity.verifyMode) {
				phoneCodeActivity.submitNickname();
			} else {
				phoneCodeActivity.goNext();
			}
		} else {
			phoneCodeActivity.showToast(code.msg());
		}
	}
}
