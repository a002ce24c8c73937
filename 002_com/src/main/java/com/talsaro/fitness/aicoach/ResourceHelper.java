package com.talsaro.fitness.aicoach;

import android.content.Context;

import java.io.File;

/**
 * Where the labcv skeleton detector's model and licence are kept: under the app's files, in "labcv".
 */
public class ResourceHelper {

    private static File getResourceDir(Context context) {
        return new File(context.getFilesDir(), "labcv");
    }

    public static String getSkeletonModelPath(Context context) {
        return new File(getResourceDir(context), "model/skeleton.model").getAbsolutePath();
    }

    public static String getLicPath(Context context) {
        return new File(getResourceDir(context), "license/labcv.lic").getAbsolutePath();
    }
}
