package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK's response handler holder (obfuscated name api.share.f). */
public interface f {
    /** Told the response of a share. */
    interface b {
        void onResponse(c response);
    }
}
