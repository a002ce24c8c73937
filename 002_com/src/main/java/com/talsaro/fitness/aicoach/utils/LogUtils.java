package com.talsaro.fitness.aicoach.utils;

import android.util.Log;

/**
 * Debug log of the AI coach's detection code.
 */
public class LogUtils {

    private static final String TAG = "AICoach";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
