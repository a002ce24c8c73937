package com.sina.weibo.sdk.d;

import java.util.UUID;

/** Stand-in for the Weibo SDK's utility (obfuscated name d.q): a() makes a unique id. */
public class q {
    public static String a() {
        return UUID.randomUUID().toString();
    }
}
