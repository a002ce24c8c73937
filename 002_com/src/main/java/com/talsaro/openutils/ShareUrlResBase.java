package com.talsaro.openutils;

import com.talsaro.common.bitmap.NEBitmap;

/** What a share carries: a link with title, summary and picture, or a mini app. */
public class ShareUrlResBase {
    public String title;
    public String summary;
    public String url;
    public String imageUrl;
    public NEBitmap thumbnail;
    /** 1 a link, 2 an image, 3 a mini app. */
    public int shareType = 1;
    public String miniAppUrl;
    public String miniAppID;
}
