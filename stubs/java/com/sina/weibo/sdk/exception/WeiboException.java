package com.sina.weibo.sdk.exception;

/** Stand-in for the Weibo SDK 3.x (not served; the app names its obfuscated classes). No Weibo app is present here: share and sign-in report that. */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
