package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.a;

/** Stand-in for the Weibo SDK's share API (obfuscated name api.share.g). */
public interface g {
    /** Registers the app with Weibo. */
    boolean d();

    /** Handles a response delivered in the intent; false when there is none. */
    boolean a(Intent intent, f.b handler);

    /** Whether the Weibo app is installed. */
    boolean a();

    /** Sends through the Weibo app. */
    boolean a(Activity activity, n request);

    /** Sends with the given authorization when the app is absent. */
    boolean a(Activity activity, n request, a authInfo, String token, com.sina.weibo.sdk.auth.c listener);
}
