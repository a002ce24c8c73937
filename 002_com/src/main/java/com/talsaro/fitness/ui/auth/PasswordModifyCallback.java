/*
 * Finishes ActivityPassword with a continue result when the password change succeeds, and
 * otherwise shows the server's error text as a toast.
 */
package com.talsaro.fitness.ui.auth;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class PasswordModifyCallback implements YDNetWorkBase.YDNetCallBack {
	final ActivityPassword passwordActivity;

	PasswordModifyCallback(ActivityPassword activity) {
		passwordActivity = activity;
	}

	@Override
	public void onNetFinished(NetResult code) {
		if (code.ok()) {
			passwordActivity.finishWithResult();
		} else {
			passwordActivity.showError(code.msg());
		}
	}
}
