package com.talsaro.fitness.aicoach.view

import com.talsaro.fitness.aicoach.bean.AICoachConfig
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract
import com.talsaro.fitness.aicoach.model.TrainingModel
import com.talsaro.fitness.aicoach.presenter.AICoachSingleBaseTrainPresenter
import com.talsaro.fitness.aicoach.report.AiSingleFlowPathReport
import com.talsaro.fitness.aicoach.widget.LeaveReasonDialog
import com.talsaro.sport.common.YDLog
import com.talsaro.sport.ui.dialog.YoDoCommonDialog

class AICoachSingleTrainActivity : AICoachTrainBaseActivity(), AICoachCourseTrainContract.View, CountDownView.CountDownListener {
    private var mNetErrorDialog: YoDoCommonDialog? = null
    private var mAssetErrorDialog: YoDoCommonDialog? = null
    private var mInterceptDialog: AICoachSingleTrainInterceptDialog? = null
    private lateinit var mPresenter: AICoachSingleBaseTrainPresenter
    private var mLeaveReasonDialog: LeaveReasonDialog? = null
    internal var mSingleTrainBean: SingleTrainBean? = null
    private var mTimeToShortInterceptDialog: AITimeTooShortInterceptDialog? = null


    /**
     * Requests the course config for videoId and stores the first entry on success;
     * mSingleTrainBean must be set first, as it is dereferenced when the request is made and in
     * every callback.
     */
    private fun getConfigInfo(videoId: Int){
        YDLog.logError("AICoachSingleTrainActivity", "getConfigInfo()")
        mPresenter.getConfigInfo(videoId, object: TrainingModel.OnNetListener<List<AICoachConfig.Infos>> {
            override fun onFail(errMsg: String?) {
                AiSingleFlowPathReport.eventRequestCourseConfig(mSingleTrainBean!!.videoId, false)
                YDLog.logError("AICoachSingleTrainActivity", "getConfigInfo() onFail and errMessage is $errMsg")
                showNetErrorDLg()
            }
            override fun onSuccess(data: List<AICoachConfig.Infos>?) {
                // A reply that lands after the activity starts finishing is dropped, so no report,
                // dialog or status change follows; onFail has no such check.
                if (isFinishing) {
                    return
                }
                // A null or empty list is handled like a failure: it is reported as unsuccessful
                // and the network error dialog is shown.
                if (data != null && data.isNotEmpty()) {
                    AiSingleFlowPathReport.eventRequestCourseConfig(mSingleTrainBean!!.videoId, true)
                    dismissProgress()
                    YDLog.logError("AICoachSingleTrainActivity", "getConfigInfo() onSuccess")
                    // currentVideoInfo must already be set, or this throws.
                    if (mPresenter.currentVideoInfo!!.matchRules == 4 || mPresenter.currentVideoInfo!!.matchRules == 5) {
                        // match rules 4 and 5 get an extra default attitude rule
                        val attitudeRulesList = data[0].attitudeRules
                        val attitudeRules = AICoachConfig.Infos.AttitudeRules()
                        attitudeRules.attitude = "[ {\"line_id\":\"1-0\",\"angles\":{\"angle_id\":\"1-0-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"1-2\",\"angles\":{\"angle_id\":\"1-2-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"5-1\",\"angles\":{\"angle_id\":\"5-2-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"6-5\",\"angles\":{\"angle_id\":\"6-5-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"7-6\",\"angles\":{\"angle_id\":\"7-6-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"2-1\",\"angles\":{\"angle_id\":\"2-1-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"3-2\",\"angles\":{\"angle_id\":\"3-2-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"4-3\",\"angles\":{\"angle_id\":\"4-3-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"8-1\",\"angles\":{\"angle_id\":\"8-1-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"9-8\",\"angles\":{\"angle_id\":\"9-8-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"10-9\",\"angles\":{\"angle_id\":\"10-9-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"12-11\",\"angles\":{\"angle_id\":\"12-11-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}}, {\"line_id\":\"13-12\",\"angles\":{\"angle_id\":\"13-12-99\",\"estimate_range\":30,\"redress_str\":\"请调整\",\"redress_name\":\"\"}} ]"
                        attitudeRules.seconds = "0"
                        attitudeRules.promptTone = ""
                        // This appends to data[0]'s own list before setConfigInfo receives it, so
                        // the extra rule goes in with the config; each successful call adds one
                        // more.
                        attitudeRulesList.add(attitudeRules)
                    }
                    // Only when groupId is above zero is the pattern replaced by the config's
                    // difficulty, and this happens before the config is stored and the status
                    // changes.
                    if (mSingleTrainBean!!.groupId > 0){
                        mPresenter.currentVideoInfo?.pattern = data[0].difficulty
                    }
                    mPresenter.setConfigInfo(mSingleTrainBean!!.groupId, data[0])
                    // Set only after the config is stored; entries beyond data[0] are ignored.
                    mPresenter.setStatus(10)
                } else {
                    AiSingleFlowPathReport.eventRequestCourseConfig(mSingleTrainBean!!.videoId, false)
                    YDLog.logError("AICoachSingleTrainActivity", "getConfigInfo() onSuccess but data is null")
                    showNetErrorDLg()
                }
            }
        }, mSingleTrainBean!!.difficulty, mSingleTrainBean!!.groupId)
    }

    /**
     * True if any of the five dialogs is showing; a dialog that was never created counts as not
     * showing.
     */
    private fun getDlgShowing(): Boolean {
        val assetErrorShowing = mAssetErrorDialog != null && mAssetErrorDialog!!.isShowing
        val netErrorShowing = mNetErrorDialog != null && mNetErrorDialog!!.isShowing
        val interceptDlgShowing = mInterceptDialog != null && mInterceptDialog!!.isShowing
        val timeTooShortInterceptDialogShowing = mTimeToShortInterceptDialog != null && mTimeToShortInterceptDialog!!.isShowing
        val leaveReasonDlgShowing = mLeaveReasonDialog != null && mLeaveReasonDialog!!.isShowing
        return netErrorShowing || assetErrorShowing || interceptDlgShowing || leaveReasonDlgShowing || timeTooShortInterceptDialogShowing
    }
}
