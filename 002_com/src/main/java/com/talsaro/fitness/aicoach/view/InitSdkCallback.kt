package com.talsaro.fitness.aicoach.view

import com.talsaro.fitness.aicoach.core.TaskInitListener
import com.talsaro.fitness.base.controller.tools.YDLog
import java.lang.ref.WeakReference

/**
 * How the detector's start ended for the training screen: started, the training goes on to the video's info;
 * not started, the screen shows its asset error. Holds the screen weakly, so a late answer does nothing to a
 * closed screen.
 */
class InitSdkCallback(activity: AICoachSingleTrainActivity) : TaskInitListener {
    private val mActivity = WeakReference(activity)

    override fun onSuccess() {
        YDLog.logError(AICoachSingleTrainActivity.TAG, "initSdk success")
        mActivity.get()?.takeUnless { it.isFinishing }?.getVideoInfo()
    }

    override fun onFail() {
        YDLog.logError(AICoachSingleTrainActivity.TAG, "initSdk fail")
        mActivity.get()?.showAssetErrorDLg()
    }
}
