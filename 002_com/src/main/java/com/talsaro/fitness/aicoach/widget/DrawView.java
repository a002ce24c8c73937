package com.talsaro.fitness.aicoach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The older training screen's drawing layer over the camera preview (it draws nothing of its own). */
public class DrawView extends View {
    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
