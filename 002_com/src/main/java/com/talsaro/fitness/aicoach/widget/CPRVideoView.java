package com.talsaro.fitness.aicoach.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The CPR preview's video: played as the coach preview's, but filling its 16:9 frame rather than
 * taking the video's width.
 */
public class CPRVideoView extends FitHeightVideoView {
    public CPRVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMeasureFlag(false);
    }
}
