package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for Baidu push's PushManager (Baidu push is not served). The real one binds to its
 * push service and answers later through a broadcast; with no service here, it never answers and
 * only records whether work was asked for.
 */
public class PushManager {
    private static boolean sStarted;

    public static void startWork(Context context, int loginType, String apiKey) {
        sStarted = apiKey != null;
    }

    public static void stopWork(Context context) {
        sStarted = false;
    }

    public static boolean isPushEnabled(Context context) {
        return sStarted;
    }
}
