package com.talsaro.sport.ui.base;

import android.graphics.Bitmap;

import com.talsaro.fitness.base.ShareInfo;

/**
 * A link to share (ActivitySharePopupWindow.share): its texts, its link, a picture on the web and a thumbnail;
 * isMiniApp sends it to WeChat as a mini app.
 */
public class YDShareHelper {
    private final ShareContentImp content;
    private final String url;
    private final String imageUrl;
    private final Bitmap thumbnail;
    private final boolean isMiniApp;

    public YDShareHelper(ShareContentImp content, String url, String imageUrl, Bitmap thumbnail, boolean isMiniApp) {
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
        this.thumbnail = thumbnail;
        this.isMiniApp = isMiniApp;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    /** What the share sheet shares. */
    public ShareInfo toShareInfo() {
        ShareInfo info = new ShareInfo();
        info.shareType = isMiniApp ? 3 : 1;
        info.url = url;
        info.imageUrl = imageUrl;
        info.content.wechatTitle = content.weChatShareTitle;
        info.content.wechatSummary = content.weChatShareContent;
        info.content.timelineTitle = content.timeLineShareTitle;
        info.content.timelineSummary = content.timeLineShareContent;
        info.content.qqTitle = content.qqShareTitle;
        info.content.qqSummary = content.qqShareContent;
        info.content.qzoneTitle = content.qZoneShareTitle;
        info.content.qzoneSummary = content.qZoneShareContent;
        return info;
    }
}
