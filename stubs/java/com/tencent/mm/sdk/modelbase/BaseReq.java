package com.tencent.mm.sdk.modelbase;

/** Stand-in for the old WeChat SDK's request base (com.tencent.mm.sdk is not served). */
public abstract class BaseReq {
}
