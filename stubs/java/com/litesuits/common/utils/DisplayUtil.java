package com.litesuits.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Stand-in for LiteSuits' DisplayUtil (android-common, not served): the screen's metrics. */
public class DisplayUtil {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
