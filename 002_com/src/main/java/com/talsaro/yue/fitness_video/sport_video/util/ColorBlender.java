package com.talsaro.yue.fitness_video.sport_video.util;

import android.content.Context;
import android.graphics.Color;

/** Blends two colours channel by channel, alpha included. */
public class ColorBlender {

    /** The colour fraction (0..1) of the way from one colour resource to the other. */
    public static int blendColor(Context context, float fraction, int fromColorRes, int toColorRes) {
        int from = context.getResources().getColor(fromColorRes);
        int to = context.getResources().getColor(toColorRes);
        float f = Math.max(0f, Math.min(1f, fraction));
        return Color.argb(blend(Color.alpha(from), Color.alpha(to), f), blend(Color.red(from), Color.red(to), f),
                blend(Color.green(from), Color.green(to), f), blend(Color.blue(from), Color.blue(to), f));
    }

    private static int blend(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }
}
