package com.talsaro.fitness.aicoach.customtrain;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Stand-in for the coach's custom object detector (an NCNN model in native code, with its .param/.bin files;
 * neither can run here): init reports the model as not loaded and detect finds nothing in a frame.
 */
public class CustomTrainDetect {

    /** Loads the model's param and bin files from the assets; false: no model is loaded. */
    public static boolean init(AssetManager assets, String param, String bin) {
        return false;
    }

    /** The objects (balls, bats, rope) found in the frame. */
    public static ArrayList<Box> detect(Bitmap bitmap) {
        return new ArrayList<>();
    }
}
