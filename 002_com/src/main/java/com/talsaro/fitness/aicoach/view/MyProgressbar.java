package com.talsaro.fitness.aicoach.view;

import android.content.Context;
import android.util.AttributeSet;

/** The result's download progress of its video: the training's progress bar. */
public class MyProgressbar extends NewProgressbar {
    public MyProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
