/*
 * Prepares a workout record for sharing. prepare takes a sid and a listener and returns the same
 * interface type, so calls can be chained. The other methods supply the share image, its file and
 * path, a thumbnail, and texts, and the summary text varies with the ShareTo target. Because it
 * extends CancelAble, a preparation can be cancelled.
 */
package com.talsaro.fitness.base.module.review.share;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.bitmap.NEBitmap;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IRecordShareDataPrepareImp extends CancelAble {

    /** 分享目标 */
    public enum ShareTo {
        kShareToQQ,
        kShareToQZone,
        kShareToWechat,
        kShareToWechatTimeline,
        kShareToWeibo,
        kShareToFacebook,
        kShareToTwitter,
    }

    /** 运动数据来源 */
    public String sourceName();

    public String getFileId();

    /** 准备分享数据 */
    public IRecordShareDataPrepareImp prepare(String sid, RecordShareDataPrepareListener listener);

    /** 成绩分享图 */
    public NEBitmap shareBmp();

    /** 成绩分享图片路径 */
    public String shareFileUrl();

    public File shareFile();

    /** 缩略图 */
    public NEBitmap thembnail();


    /** 分享内容 */
    public String genShareSummary(String nick, ShareTo to, boolean trained_today);

    /** 分享标题 */
    public String genShareTitle();

    public Map<String,List<String>> emoText();

    /** 分享到动态的内容 */
    public String genShareToFeedContent(String content);

}
