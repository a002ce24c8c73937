/*
 * Listens for the WeChat authorization that ActivityLogin starts. On success it records the WeChat
 * login type and passes the authorization code to wechatConnect, whose result returns through
 * ActivityLogin.onResult. Cancel and error do nothing.
 */
package com.talsaro.fitness.ui.auth;

import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.open.wechat.WechatAuth;
import com.talsaro.openutils.IOpenAuthListener;

class WechatAuthListener implements IOpenAuthListener {
	final ActivityLogin loginActivity;

	WechatAuthListener(ActivityLogin login) {
		loginActivity = login;
	}

	@Override
	public void onUserCancel() {
	}

	@Override
	public void onSuccess() {
		// 微信登录
		loginActivity.loginType = 257;
		loginActivity
				.showProgress(AppInstance
						.account()
						.wechatConnect(
								WechatAuth.instance().getCode(),
								loginActivity));
	}

	@Override
	public void onError(String error) {
	}
}
