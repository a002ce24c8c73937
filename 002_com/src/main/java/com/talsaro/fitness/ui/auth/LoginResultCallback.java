/*
 * Receives the phone-login result for ActivityLogin: it dismisses the progress, then on success
 * opens the main page once and otherwise shows the server message.
 */
package com.talsaro.fitness.ui.auth;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class LoginResultCallback implements YDNetWorkBase.YDNetCallBack {
	final ActivityLogin loginActivity;
	LoginResultCallback(ActivityLogin loginActivity) {
		super();
		this.loginActivity = loginActivity;
	}
	@Override
	public void onNetFinished(NetResult code  ) {
		loginActivity.dismissProgress();
		if (code.ok()) {
			// 手机号登录
			loginActivity.loginType = 256;
			loginActivity.enterMainOnce();
		} else {
			loginActivity.showToast(code.msg());
		}
	} 
}
