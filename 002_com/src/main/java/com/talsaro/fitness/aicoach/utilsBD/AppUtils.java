package com.talsaro.fitness.aicoach.utilsBD;

/**
 * Build switches of the detection code: no profiling, frames go to the detector as RGBA, the normal support
 * mode.
 */
public class AppUtils {

    /** What the app is built for; HR turns off mirroring (gesture recognition). */
    public enum SupportMode {
        NORMAL,
        HR
    }

    public static boolean isProfile() {
        return false;
    }

    public static boolean isUseYuv() {
        return false;
    }

    public static SupportMode getSupportMode() {
        return SupportMode.NORMAL;
    }
}
