/*
 * Declares the calls other modules make into the AI coach module through an ARouter provider.
 */
package com.dravitro.module.base.router.service

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface IAICoachService : IProvider {

    fun gotoAiCoachSingleTraining(context: Context, videoId: Int, limitTimeTs: Int, limitNum: Int, source: Int = 0)

    fun loadMatchSportConfig()

    fun toAICoachSingleTraining(acticity: Activity, json: String, videoMode: Int)
}
