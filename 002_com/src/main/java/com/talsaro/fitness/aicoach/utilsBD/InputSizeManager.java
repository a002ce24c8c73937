package com.talsaro.fitness.aicoach.utilsBD;

import android.content.Context;
import android.graphics.Point;

import com.talsaro.fitness.aicoach.core.BaseDetectHelper;

/**
 * Input sizes of the skeleton detectors, and the ratio a camera frame is shrunk by to fit them.
 */
public class InputSizeManager {

    /** Largest frame the labcv detector (type 0) is given. */
    public static final Point SkeletonInput = new Point(144, 256);
    /** Canvas of the app's own model (type 1): the shrunk frame is centered on it. */
    public static final Point SkeletonInputYd = new Point(256, 256);

    /** The largest ratio (at most 1) at which a width x height frame fits the detector of the type. */
    public static float getPreferSampleSize(Context context, BaseDetectHelper helper, int width, int height, int type) {
        if (width <= 0 || height <= 0) {
            return 1f;
        }
        Point input = type == 1 ? SkeletonInputYd : SkeletonInput;
        return Math.min(1f, Math.min(input.x / (float) width, input.y / (float) height));
    }
}
