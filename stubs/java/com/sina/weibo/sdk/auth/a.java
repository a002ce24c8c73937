package com.sina.weibo.sdk.auth;

import android.content.Context;

/** Stand-in for the Weibo SDK's app authorization info (obfuscated name auth.a). */
public class a {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public a(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
