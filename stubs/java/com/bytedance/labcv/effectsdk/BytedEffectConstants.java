/*
 * Stand-in for the ByteDance labcv effect SDK's constants (vendor AAR with native code and a licence; not
 * served). Only the names the app calls: the pixel format of a frame and the rotation of the camera image.
 */
package com.bytedance.labcv.effectsdk;

public class BytedEffectConstants {

    /** Pixel layout of the frame handed to a detector. */
    public enum PixlFormat {
        RGBA8888
    }

    /** Clockwise rotation that turns the frame upright. */
    public enum Rotation {
        CLOCKWISE_ROTATE_0,
        CLOCKWISE_ROTATE_90,
        CLOCKWISE_ROTATE_180,
        CLOCKWISE_ROTATE_270
    }
}
