package com.talsaro.common.utils;

import android.util.Log;

/**
 * The app's short log calls under one tag. Debug lines are written only in a debug build
 * (initDebug); errors and info always.
 */
public class LogEx {
    private static final String TAG = "talsaro";
    private static boolean sDebug = false;

    public static void initDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String msg) {
        if (sDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
