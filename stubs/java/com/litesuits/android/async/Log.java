package com.litesuits.android.async;

/** Stand-in for LiteSuits' Log: writes to android.util.Log. */
public class Log {
    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, String.valueOf(msg));
    }
}
