package com.talsaro.fitness.aicoach.utils;

import android.app.Activity;
import android.view.WindowManager;

/** Readies a training screen: the screen stays on while the user trains in front of it. */
public class TrainSetup {
    public static void init(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
