package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK's share response (obfuscated name api.share.c): b the code (0 ok, 1 cancel, 2 error), c the message. */
public class c {
    public int b;
    public String c;
}
