package com.talsaro.open.wechat;

import android.app.Activity;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.open.ShareIntents;
import com.talsaro.openutils.IOpenAuthListener;
import com.talsaro.openutils.IShareCallback;
import com.talsaro.openutils.ShareUrlResBase;
import com.talsaro.openutils.YDOpen;

/**
 * Sharing to WeChat (chat or moments) through the WeChat app's share screen; without the app the
 * share fails with "not installed". Sign-in needs the WeChat SDK's authorization, which is not here:
 * it ends in onError ("not installed" without the app), and no code is got.
 */
public class WechatAuth {
    private static final String kPkg = "com.tencent.mm";
    private static final String kName = "微信";
    private static WechatAuth sInstance;

    public static synchronized WechatAuth instance() {
        if (sInstance == null) {
            sInstance = new WechatAuth();
        }
        return sInstance;
    }

    /** Shares a picture file. */
    public void share(String imagePath, NEBitmap thumbnail, String title, String desc, boolean timeline, IShareCallback cb) {
        ShareIntents.sendImage(YDOpen.instance().getAppContext(), kPkg, kName, imagePath, cb);
    }

    public void share(ShareUrlResBase data, boolean timeline, IShareCallback cb) {
        ShareIntents.sendLink(YDOpen.instance().getAppContext(), kPkg, kName, data, cb);
    }

    /** shareType 2 shares the picture file at data.imageUrl; any other type the link. */
    public void share(ShareUrlResBase data, boolean timeline, int shareType, IShareCallback cb) {
        if (shareType == 2) {
            ShareIntents.sendImage(YDOpen.instance().getAppContext(), kPkg, kName, data.imageUrl, cb);
        } else {
            share(data, timeline, cb);
        }
    }

    /** A mini-app share goes out as its page link. */
    public void shareMiniApp(ShareUrlResBase data, boolean timeline, IShareCallback cb) {
        share(data, timeline, cb);
    }

    public void tryAuth(Activity activity, IOpenAuthListener listener) {
        boolean installed = ShareIntents.installed(YDOpen.instance().getAppContext(), kPkg);
        listener.onError(kName + (installed ? "登录不可用" : "未安装"));
    }

    /** The code of the last authorization: none, as no authorization succeeds. */
    public String getCode() {
        return null;
    }
}
