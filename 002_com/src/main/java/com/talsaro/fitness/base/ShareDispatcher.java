package com.talsaro.fitness.base;

import android.app.Activity;

import com.talsaro.openutils.IShareCallback;
import com.talsaro.openutils.ShareUrlResBase;

/**
 * The point where a share could be taken over before it goes to the platform. No part of this
 * app takes shares over, so every share goes on (null).
 */
public class ShareDispatcher {
    public static Object interceptShare(Activity activity, ShareUrlResBase data, String source, int shareTo,
                                        IShareCallback callback, Object extra) {
        return null;
    }
}
