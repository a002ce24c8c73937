/*
 * Opens the feedback web page through ARouter, using the context stored by init.
 */
package com.dravitro.module.third.feedback

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.base.router.service.IFeedbackService
import com.talsaro.sport.config.ConfigInfoManager

/**
 * 意见反馈: 打开反馈网页（地址来自服务端的应用配置 feedback_url）, 带上当前用户 ID
 */
@Route(path = "/feedback/service/feedbackService")
class FeedbackService : IFeedbackService {

    private var context: Context? = null

    override fun init(context: Context?) {
        this.context = context
    }

    override fun openFeedback(userId: String?) {
        // Does nothing before init or with a null context, and likewise when the config has no
        // feedback_url.
        val ctx = context ?: return
        val url = ConfigInfoManager.getInstance().configInfo["feedback_url"] ?: return
        ARouter.getInstance().build("/webView/activity/webView")
            .withString("Key_WebView_url", "$url?user_id=${userId ?: ""}")
            .navigation(ctx)
    }
}
