package com.baidu.android.pushservice;

/** Stand-in for Baidu push's constants (Baidu push is not served). */
public class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;
}
