package com.litesuits.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Stand-in for LiteSuits' DisplayUtil (android-common, not served): the screen's metrics and dp conversion. */
public class DisplayUtil {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
