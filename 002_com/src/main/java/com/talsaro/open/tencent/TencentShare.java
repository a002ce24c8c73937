/*
 * Maps each QQ share entry point onto ShareIntents with the QQ package and name. Both image
 * methods call sendImage and both link methods call sendLink, so a session share and a Qzone share
 * send the same intent.
 */
package com.talsaro.open.tencent;

import android.app.Activity;

import com.talsaro.open.ShareIntents;
import com.talsaro.openutils.IShareCallback;
import com.talsaro.openutils.ShareUrlResBase;

/** Sharing to QQ chats and Qzone through the QQ app's share screen; without QQ the share fails. */
public class TencentShare {
    /**
     * Every send path checks that this package is installed before starting the intent.
     */
    private static final String kPkg = "com.tencent.mobileqq";
    private static final String kName = "QQ";

    public static void shareImageToQQSession(Activity activity, String imagePath, IShareCallback cb) {
        ShareIntents.sendImage(activity, kPkg, kName, imagePath, cb);
    }

    public static void shareImageToQQZone(Activity activity, String imagePath, IShareCallback cb) {
        ShareIntents.sendImage(activity, kPkg, kName, imagePath, cb);
    }

    public static void shareToQQSession(Activity activity, ShareUrlResBase data, IShareCallback cb) {
        ShareIntents.sendLink(activity, kPkg, kName, data, cb);
    }

    public static void shareToQzone(Activity activity, ShareUrlResBase data, IShareCallback cb) {
        ShareIntents.sendLink(activity, kPkg, kName, data, cb);
    }
}
