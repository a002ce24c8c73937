/*
 * Signs the user in to Weibo and keeps the resulting token for the share code. The token is read
 * once from AccessTokenKeeper and cached in accessToken, and authInfo is built lazily from the
 * YDOpen config. tryAuth registers this object with YDOpen, so onActivityResult passes activity
 * results on to ssoHandler. The inner AuthListener unregisters it on every outcome and reports to
 * the stored listener. Tokens are written back through AccessTokenKeeper only when their a() check
 * passes, and clearSession removes both the stored token and the preference key.
 */
package com.talsaro.open.weibo.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.a;
import com.sina.weibo.sdk.auth.b;
import com.sina.weibo.sdk.auth.c;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.talsaro.openutils.IHandleActivityResult;
import com.talsaro.openutils.IOpenAuth;
import com.talsaro.openutils.IOpenAuthListener;
import com.talsaro.openutils.IOpenConfig;
import com.talsaro.openutils.YDOpen;

public class WeiboAuth extends IOpenAuth implements IHandleActivityResult {
	private SsoHandler ssoHandler;

	private IOpenAuthListener openAuthListener;
	private IOpenConfig config;
	private a authInfo;
	private b accessToken;

	private final String kKeyWeiboAuthInfo = "weiboAuth";

	WeiboAuth(Activity activity) {
		// The config must be assigned first, because authInfo() below reads it. valid() also loads
		// and caches the stored token through accessToken().
		config = YDOpen.instance().openConfig();
		if (!valid())
			YDOpen.instance().registerHandleActivityResult(this);

		// authInfo is built before the SsoHandler because the handler takes it as an argument.
		authInfo();
		ssoHandler = new SsoHandler(activity, authInfo);
	}

	public a authInfo() {
		// It is created once per WeiboAuth instance and reused by SsoHandler and by the
		// multi-message share.
		if (authInfo == null)
			authInfo = new a(YDOpen.instance().getAppContext(), config.weiboAppKey(),
					config.weiboRedirectUrl(), config.weiboScope());
		return authInfo;
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// This returns true whenever a handler exists, whatever the requestCode, so every
		// forwarded result is claimed.
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean valid() {
		b token = accessToken();
		// With nothing stored, the result is false; otherwise it is whatever token.a() reports.
		return token == null ? false : token.a();
	}

	public b accessToken() {
		// Storage is read only on the first call. clearSession does not reset this field, so this
		// instance keeps the cached value.
		if (accessToken == null)
			accessToken = AccessTokenKeeper.readAccessToken(YDOpen.instance().getAppContext());
		return accessToken;
	}

	public String token() {
		b token = accessToken();
		return token == null ? null : token.d();
	}

	@Override
	public void tryAuth(Activity activity, IOpenAuthListener listener) {
		// The listener is stored before the flow starts, because each AuthListener callback calls
		// it without a null check.
		openAuthListener = listener;
		YDOpen.instance().registerHandleActivityResult(this);

		ssoHandler.a(new AuthListener());
	}

	@Override
	public void clearSession() {
		AccessTokenKeeper.clear(YDOpen.instance().getAppContext());
		YDOpen.instance().openPreferences().edit().remove(kKeyWeiboAuthInfo).commit();
	}

	public void onAutoSucc(Bundle values) {
		// WeiboShare calls this after a multi-message send. Unlike AuthListener, it keeps the old
		// token when the new one fails a() and never notifies a listener.
		b token = b.a(values);
		if (token.a()) {
			accessToken = token;
			AccessTokenKeeper.writeAccessToken(YDOpen.instance().getAppContext(), accessToken);
		}
	}

	/////////////////////// AuthListener ///////////////////////
	class AuthListener implements c {

		@Override
		public void onComplete(Bundle values) {
			// Every callback unregisters first, so later activity results no longer reach
			// ssoHandler.
			YDOpen.instance().unRegisterHandleActivityResult(WeiboAuth.this);

			// The field is replaced even when a() fails, so valid() then returns false.
			accessToken = b.a(values);
			if (accessToken.a()) {
				AccessTokenKeeper.writeAccessToken(YDOpen.instance().getAppContext(), accessToken);
				openAuthListener.onSuccess();
			} else {
				// If the check fails and the bundle has no "code" string, the listener gets no
				// callback at all.
				String code = values.getString("code");
				if (!TextUtils.isEmpty(code))
					openAuthListener.onError(code);
			}
		}

		@Override
		public void onCancel() {
			YDOpen.instance().unRegisterHandleActivityResult(WeiboAuth.this);
			openAuthListener.onUserCancel();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			YDOpen.instance().unRegisterHandleActivityResult(WeiboAuth.this);
			openAuthListener.onError(e.toString());
		}

	}

}
