package com.talsaro.fitness.aicoach;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/** Text with a dark edge all round, readable over the camera picture. */
@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {
    private static final float STROKE_DP = 3;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShadowLayer(STROKE_DP * getResources().getDisplayMetrics().density, 0, 0, Color.BLACK);
    }
}
