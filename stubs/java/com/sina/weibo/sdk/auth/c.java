package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** Stand-in for the Weibo SDK's authorization listener (obfuscated name auth.c). */
public interface c {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
