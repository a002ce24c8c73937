package com.talsaro.sport.ui.base;

/** The texts of a link share, per channel (see YDShareHelper). */
public class ShareContentImp {
    public String weChatShareTitle;
    public String weChatShareContent;
    public String timeLineShareTitle;
    public String timeLineShareContent;
    public String qqShareTitle;
    public String qqShareContent;
    public String qZoneShareTitle;
    public String qZoneShareContent;
    public String weiboShareContent;
}
