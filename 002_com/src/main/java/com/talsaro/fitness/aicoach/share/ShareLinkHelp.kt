package com.talsaro.fitness.aicoach.share

import com.talsaro.common.net.YDHttpParams
import com.talsaro.common.net.YDNetWorkBase
import com.talsaro.fitness.base.controller.AppInstance

/** The invitation to train a video with the user: its title, sub title, icon and link (info). */
object ShareLinkHelp {
    private const val URL_SHARE_LINK = "/yd_ai_coach/get_share_link"

    @JvmStatic
    fun getShareInfo(callBack: YDNetWorkBase.YDNetCallBack, videoId: String) {
        YDNetWorkBase.netWork().asyncPostInternalByPath(URL_SHARE_LINK,
            YDHttpParams.genValidParams("user_id", AppInstance.uid(), "video_id", videoId), callBack)
    }
}
