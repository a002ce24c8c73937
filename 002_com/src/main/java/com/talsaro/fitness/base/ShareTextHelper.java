package com.talsaro.fitness.base;

import com.talsaro.common.uibase.ShadowApp;

/** Share texts the app words itself. */
public class ShareTextHelper {
    /** The title of a share of a cropped picture. */
    public static String getCropShareTitle() {
        return ShadowApp.context().getString(R.string.share_crop_title);
    }
}
