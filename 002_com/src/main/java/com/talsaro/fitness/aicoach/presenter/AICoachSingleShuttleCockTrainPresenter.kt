package com.talsaro.fitness.aicoach.presenter

import android.content.Context
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract

/** Kicking the shuttlecock (video 59): counted as the table-tennis bounces, on the detector's shuttlecock. */
class AICoachSingleShuttleCockTrainPresenter(mContext: Context, mView: AICoachCourseTrainContract.View) :
    AICoachSinglePingPongTrainPresenter(mContext, mView) {

    override val ballLabel = "shuttlecock"
}
