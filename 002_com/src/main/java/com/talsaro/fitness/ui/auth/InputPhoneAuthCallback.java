/*
 * Handles the server's answer on whether a phone is registered, for ActivityInputPhone: success
 * passes the user id to onPhoneChecked, code 9 calls onPhoneNotFound, and any other code shows the
 * server message.
 */
package com.talsaro.fitness.ui.auth;

import com.talsaro.common.net.NetResult;
import com.talsaro.fitness.base.controller.user.PhoneApi;

class InputPhoneAuthCallback implements PhoneApi.PhoneRegisterCallBack {
	final ActivityInputPhone phoneActivity;

	InputPhoneAuthCallback(ActivityInputPhone activity) {
		phoneActivity = activity;
	}

	@Override
	public void onResult(NetResult code, int userId, String phone) {
		phoneActivity.dismissProgress();
		if (code.ok()) {
			phoneActivity.onPhoneChecked(userId);
		} else if (code.code() == 9) {
			// 用户不存在
			phoneActivity.onPhoneNotFound();
		} else {
			phoneActivity.showToast(code.msg());
		}
	}
}
