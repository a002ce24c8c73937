package com.talsaro.fitness.controller.thirdparty;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.ApkUtils;
import com.talsaro.openutils.IOpenConfig;

/**
 * The app's social platform keys. The Weibo key and redirect URL are the manifest meta-data
 * "WEIBO_APPKEY" / "WEIBO_REDIRECT_URL" (null when the build declares none).
 */
public class SocialConfig implements IOpenConfig {
    @Override
    public String weiboAppKey() {
        return ApkUtils.getMetaValue(ShadowApp.context(), "WEIBO_APPKEY");
    }

    @Override
    public String weiboRedirectUrl() {
        return ApkUtils.getMetaValue(ShadowApp.context(), "WEIBO_REDIRECT_URL");
    }

    @Override
    public String weiboScope() {
        return "email,direct_messages_read,direct_messages_write,friendships_groups_read,"
                + "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,"
                + "invitation_write";
    }
}
