package com.talsaro.yuebase.ui.widget;

import android.content.Context;
import android.widget.Toast;

import com.talsaro.common.uibase.ShadowApp;

/**
 * Short toasts from anywhere. The tree has no counterpart class (screens of the framework layer
 * toast through ActivitySportBase.showToast); one toast is shown at a time.
 */
public class ToastUtil {
    private static Toast sToast;

    public static void showToast(Context context, String msg) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void showShort(String msg) {
        showToast(ShadowApp.context(), msg);
    }

    public static void release() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
