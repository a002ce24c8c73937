package com.talsaro.fitness.aicoach.view

import android.content.Context
import com.talsaro.fitness.aicoach.bean.AICoachConfig
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo

/** Opens the training screen that takes a video's info and its config as they are: the older training screen, with its guide. */
object AICoachTrainActivityFactory {
    @JvmStatic
    fun open(context: Context, videoInfo: AICoachMainInfo.Infos.VideoInfos?, configInfo: AICoachConfig.Infos?) {
        AICoachTrainActivity.launch(context, videoInfo, configInfo, true)
    }
}
