package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.i;

/** Stand-in for the Weibo SDK's send-message request (obfuscated name api.share.n): a the transaction, c the message. */
public class n {
    public String a;
    public i c;
}
