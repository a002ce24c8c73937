package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's multi-part message (obfuscated name api.i): text, image, web page. */
public class i {
    public TextObject a;
    public ImageObject b;
    public WebpageObject c;
}
