package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.a;
import com.sina.weibo.sdk.auth.c;
import com.sina.weibo.sdk.exception.WeiboException;

/** Stand-in for the Weibo SDK 3.x (not served; the app names its obfuscated classes). No Weibo app is present here: share and sign-in report that. */
public class SsoHandler {
    public SsoHandler(Activity activity, a authInfo) {
    }

    /** Authorizes through the Weibo app, which is not installed here. */
    public void a(c listener) {
        listener.onWeiboException(new WeiboException("Weibo is not installed"));
    }

    /** Hands on an activity result of the authorization; there is none here. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
