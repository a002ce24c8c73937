package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.a;
import com.sina.weibo.sdk.exception.WeiboException;

/** Stand-in for the Weibo SDK 3.x (not served; the app names its obfuscated classes). No Weibo app is present here: share and sign-in report that. */
public class t {
    /** The share API for an app key. */
    public static g a(Context context, final String appKey) {
        return new g() {
            @Override
            public boolean d() {
                return false;
            }

            @Override
            public boolean a(Intent intent, f.b handler) {
                return false;
            }

            @Override
            public boolean a() {
                return false;
            }

            @Override
            public boolean a(Activity activity, n request) {
                return false;
            }

            @Override
            public boolean a(Activity activity, n request, a authInfo, String token, com.sina.weibo.sdk.auth.c listener) {
                listener.onWeiboException(new WeiboException("Weibo is not installed"));
                return false;
            }
        };
    }
}
