package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK 3.x (not served; the app names its obfuscated classes). No Weibo app is present here: share and sign-in report that. */
public class TextObject {
    /** The text. */
    public String n;
}
