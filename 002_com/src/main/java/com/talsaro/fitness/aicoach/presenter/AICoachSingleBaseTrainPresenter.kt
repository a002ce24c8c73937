/*
 * Runs a single-action AI coach training session on top of AICoachTrainBasePresenter. It loads
 * video, config and cheat-detection info through TrainingModel, and it switches the shared
 * baseDetectHelper for each surface and frame. Video URLs go through a caching proxy; when the
 * proxy has no cached copy, a short timer samples received traffic and shows a network error
 * dialog if no sample passes the configured speed. finishSport stops recording and then uploads
 * once: a course screen takes the result directly, otherwise the record is saved locally and
 * reported to the server, whose reply decides the result page, a possible lalacao report and an
 * outdoor upload. Many open methods are empty hooks that subclasses fill in.
 */
package com.talsaro.fitness.aicoach.presenter

import android.content.Context
import android.net.TrafficStats
import android.text.TextUtils

import bolts.Task

import com.danikula.videocache.HttpProxyCacheServer
import com.talsaro.common.uibase.ActivityBase
import com.talsaro.common.uibase.ShadowApp
import com.talsaro.common.utils.JavaUtils
import com.talsaro.fitness.aicoach.bean.AICoachCheatDetectInfo
import com.talsaro.fitness.aicoach.bean.AICoachConfig
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail
import com.talsaro.fitness.aicoach.bean.AILalacaoReportResult
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract
import com.talsaro.fitness.aicoach.model.TrainingModel
import com.talsaro.fitness.aicoach.model.TrainingModel.OnNetListener
import com.talsaro.fitness.aicoach.report.AiModelReplaceReport
import com.talsaro.fitness.aicoach.report.AiSingleFlowPathReport
import com.talsaro.fitness.aicoach.utils.AICoachUtils
import com.talsaro.fitness.aicoach.view.AICoachCourseTrainActivity
import com.talsaro.fitness.aicoach.view.AICoachSingleTrainActivity
import com.talsaro.sport.aicoach.AICoachRecordDBHelper
import com.talsaro.sport.aicoach.AICoachRecordData
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo
import com.talsaro.sport.common.Configs
import com.talsaro.fitness.base.controller.tools.YDLog
import com.talsaro.fitness.base.controller.AppInstance
import com.talsaro.fitness.base.controller.net.Report
import com.talsaro.yuebase.ui.widget.ToastUtil

import java.io.File
import java.util.concurrent.Callable

import org.json.JSONArray

abstract class AICoachSingleBaseTrainPresenter(mContext: Context, mView: AICoachCourseTrainContract.View) : AICoachTrainBasePresenter(mContext, mView) {
    /**
     * Time in ms and received traffic in KB from the previous sample. Both start at 0 and only the
     * network check updates them.
     */
    private var mLastTimeStamp: Long = 0
    private var mLastTotalRxBytes: Long = 0
    /**
     * Despite its name, this counts samples whose speed exceeded Configs' netErrorSpeedPrams. A
     * value of 0 when the timer completes triggers the error dialog.
     */
    private var mSpeedPoorCount = 0
    private val mCheckNetWorkTimer = TimeRecorder()

    /**
     * The face and clothes scores are sent with the lalacao match report. Clothes default to 100
     * until a subclass sets them.
     */
    protected var mFaceScore: Float = 0f
    protected var faceScore: Float
        get() = mFaceScore
        set(score) {
            mFaceScore = score
        }
    protected var mClothesScore: Float = 100f

    /**
     * Every presenter of this type marks the shared detection helper as working on a single
     * action.
     */
    init {
        baseDetectHelper.setIsSingleAction(true)
    }

    open fun saveReportData() {}

    open fun restart() {}

    /**
     * 启动计时程序
     */
    open fun startRecordTime() {

    }

    /**
     * 获取耗时时间
     */
    open fun getCostTime(): Int {
        return 0
    }

    /**
     * 获取得分
     */
    open fun getGrade(): Int {
        return 0
    }

    /**
     * 结束运动，上传运动信息
     */
    open fun finishSport() {
        //上传运动信息
        YDLog.logError("AiCoachSingleTrainPresenter", "finishSport")
        // Recording stops before the upload, which copies mPhotoFileDir and localVideoPath into
        // the report.
        stopRecord()
        uploadInfo()
    }

    open fun stopRecognize() {

    }

    private fun checkNetWork() {
        // With a 500 ms period and a 2000 ms maximum, the check covers about four samples.
        val interval = 500L
        mCheckNetWorkTimer.setPeriodTime(interval)
        mCheckNetWorkTimer.setMaxTime(interval * 4)
        mCheckNetWorkTimer.startTask(object : OnCompleteListener {
            override fun onComplete() {
                // No sample passed the threshold. If the view is the single-train screen, the
                // session is stopped and the dialog shown, both on the UI thread through Task.
                if (mSpeedPoorCount <= 0) {
                    YDLog.debegE("AICoachSingleTrainActivity", "checkNetWork() == 网络差")
                    Task.call(Callable<Void?> {
                        if (mView is AICoachSingleTrainActivity) {
                            onActivityStop()
                            (mView as AICoachSingleTrainActivity).showNetErrorDLg()
                        }
                        return@Callable null
                    }, Task.UI_THREAD_EXECUTOR)
                } else {
                    YDLog.debegE("AICoachSingleTrainActivity", "checkNetWork() == 网络良好")
                }
            }

            override fun onUpdateTime(leftTime: Long) {
                // A -1 from getUidRxBytes means the platform cannot report traffic, so the reading
                // is 0. Otherwise the device-wide received total is used, converted to KB.
                val currentTotalRxBytes = if (TrafficStats.getUidRxBytes((mView as ActivityBase).applicationInfo.uid) == -1L) {
                    0L
                } else {
                    TrafficStats.getTotalRxBytes() / 1024
                }
                val currentTimeStamp = System.currentTimeMillis()
                // Speed is in KB/s. For example, 600 KB more than last time over 500 ms gives 600
                // * 1000 / 500 = 1200.
                val speed = (currentTotalRxBytes - mLastTotalRxBytes) * 1000 / (currentTimeStamp - mLastTimeStamp)
                YDLog.debegE("AICoachSingleTrainActivity", "checkNetWork() speed:$speed")
                mLastTimeStamp = currentTimeStamp
                mLastTotalRxBytes = currentTotalRxBytes
                if (speed > Configs.getInstance().netErrorSpeedPrams) {
                    mSpeedPoorCount++
                }
                YDLog.debegE("AICoachSingleTrainActivity", "checkNetWork() == mLastTimeStamp:" + mLastTimeStamp + " / mSpeedPoorCount:" + mSpeedPoorCount + " / speed:" + speed)
            }
        })
    }

    open fun getProxyUrl(url: String?): String {
        // A null or empty URL returns an empty string.
        url?.run {
            if (length > 0) {
                var proxyUrl: String? = null
                try {
                    val proxy: HttpProxyCacheServer? = ShadowApp.getProxy()
                    // The network check starts only when the video must come from the network:
                    // either there is no proxy, or the proxy has not cached this URL.
                    if (proxy == null || !proxy.isCached(url)) {
                        checkNetWork()
                    }
                    // With no proxy, proxyUrl stays null and the original URL is returned.
                    proxyUrl = proxy?.getProxyUrl(url)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If the proxy throws, the partial download file for this URL is removed and
                    // the plain URL is returned.
                    deleteCacheFile(url)
                    YDLog.debegE("AICoachTrainBasePresenter", "getProxyUrl() ProxyCacheException")
                }
                YDLog.debegE("AICoachTrainBasePresenter", "getProxyUrl() ${proxyUrl ?: url}")
                return proxyUrl ?: url
            }
        }
        return ""
    }

    private fun deleteCacheFile(url: String?) {
        if (url == null || url.isEmpty()) return
        // The partial file sits at the video's external path with a .download suffix.
        val dir = AICoachUtils.getExternalVideoDir(mContext, url) + ".download" // 获取缓存文件
        File(dir).run {
            if (exists()) {
                delete()
            }
        }
    }

    /**
     * Pose and gesture results arrive as arrays of float arrays. They are ignored here unless a
     * subclass overrides these methods.
     */
    open fun checkPose(result: Array<FloatArray>) {

    }

    open fun checkGesture(result: Array<FloatArray>) {

    }

    override fun onSurfaceCreated(id: Int) {
        super.onSurfaceCreated(id)
        // Ids 36 and 59 switch on custom detection only. Every other id gets the skeleton, and id
        // 45 gets custom detection as well.
        if (id == 36 || id == 59) {
            baseDetectHelper.setDetectCustom(true)
        } else {
            baseDetectHelper.setSkeletonOn(true)
        }
        if (id == 45) {
            baseDetectHelper.setDetectCustom(true)
        }
    }

    override fun onDrawFrame() {
        // The training state is set before the base frame work runs. It is true only while status
        // is 20 and neither pause flag is set.
        baseDetectHelper.setTrainState(status == 20 && !isPaused && !isDialogPaused)
        super.onDrawFrame()
    }

    open fun setConfigInfo(groupId: Int, data: AICoachConfig.Infos) {

    }

    open fun getConfigInfo(videoId: Int, listener: OnNetListener<List<AICoachConfig.Infos>>, difficulty: Int, groupId: Int) {
        // getConfigInfos takes a JSONArray, so the single video id is wrapped in one. The model
        // flag is 1 when the Rejoice SDK is in use, else 0.
        val ids = JSONArray()
        ids.put(videoId)
        TrainingModel.getInstance().getConfigInfos(ids, listener, difficulty, if (baseDetectHelper.isUseRejoiceSDK) 1 else 0, groupId)
    }

    open fun getCheatDetectInfo(videoId: Int, listener: OnNetListener<AICoachCheatDetectInfo>) {
        TrainingModel.getInstance().getCheatDetectInfo(videoId, listener)
    }

    open fun setCheatDetectInfo(data: AICoachCheatDetectInfo) {
        antiCheatingHelper.setCheatDetectInfo(data)
    }

    open fun setVideoInfo(data: AICoachMainInfo.Infos.VideoInfos) {
        // The data is stored in videoInfo2, which uploadInfo reads later. The camera gets the move
        // type and the video id with match id 0. The view starts with a zero grade formatted by
        // matchRules, using index 0 as the target and index 1 as the unit.
        videoInfo2 = data
        cameraProxy.setMoveType(videoInfo2.moveType)
        cameraProxy.setVideoIdAndMatchId(videoInfo2.videoId, 0)
        val formateGrade = AICoachUtils.getformateGrade(0f, videoInfo2.matchRules)
        val target = formateGrade[0]
        val unit = formateGrade[1]
        mView.updateGrade(target, unit)
    }

    open fun getVideoInfo(singleTrainBean: SingleTrainBean, listener: OnNetListener<AICoachMainInfo.Infos.VideoInfos>) {
        TrainingModel.getInstance().getVideoMainInfos(singleTrainBean, listener)
    }

    /**
     * Maps the fixed cheat reason texts to codes 1 to 4 for the report. Any other reason,
     * including null, gives 0.
     */
    private fun getCheatType() = when (cheatReason) {
        "没有检测到绳子" -> {
            1
        }
        "非活体" -> {
            2
        }
        "非本人" -> {
            3
        }
        "换人运动" -> {
            4
        }

        else -> {
            0
        }
    }

    open fun setCourseResultParams(status: Int, message: String, isMistake: Int) {
        // Writes the values into the shared courseResultBean that uploadInfo sends.
        courseResultBean.run {
            setStatus(status)
            setMessage(message)
            setMistake(isMistake)
        }
    }

    private fun uploadInfo() {
        YDLog.logError("AICoachTrainBasePresenter", "上传运动记录: ", JavaUtils.stackTrace())
        // isHasReportRecord limits the upload to once per presenter, even if finishSport runs
        // again.
        if (isHasReportRecord) return
        isHasReportRecord = true
        val cheatType = getCheatType()
        // These fields are filled and saveReportData runs before the course-screen branch, so
        // course screens receive them too.
        videoInfo2.trainImgPath = mPhotoFileDir
        videoInfo2.local_video_Path = localVideoPath
        courseResultBean.match_rule = videoInfo2.matchRules
        saveReportData()
        // A course's (or dance's) action: its screen posts the whole course at the end.
        (mView as? AICoachCourseTrainActivity)?.let {
            return it.actionFinished(courseResultBean, if (baseDetectHelper.isUseRejoiceSDK) 1 else 0)
        }
        var matchId = videoInfo2.matchId
        // A zero matchId falls back to groupRunId when that parses to a nonzero number; for
        // example, "1234" gives 1234. A non-numeric or zero value leaves matchId at 0.
        if (matchId == 0) {
            try {
                if (Integer.parseInt(videoInfo2.groupRunId) != 0) {
                    matchId = Integer.parseInt(videoInfo2.groupRunId)
                }
            } catch (e: Exception) {
                // groupRunId 不是数字时保持原值
            }
        }
        val aiCoachRecordData = AICoachRecordData(
                videoInfo2.videoId,
                videoInfo2.videoName,
                courseResultBean.start_ts,
                courseResultBean.cost_time.toInt(),
                courseResultBean.nature_time.toInt(),
                courseResultBean.score.toInt(),
                courseResultBean.action_times,
                AICoachUtils.countCalorie(videoInfo2.calories, courseResultBean.cost_time),
                courseResultBean.message,
                courseResultBean.status,
                courseResultBean.action_times,
                videoInfo2.mode,
                0,
                courseResultBean.aim_value.toInt(),
                courseResultBean.resultDetailData,
                videoInfo2.pattern,
                sportPoseRecognize?.seqDetail,
                cheatReason,
                if (isCheated) 1 else 0,
                videoInfo2.matchRules,
                mPhotoFileDir,
                localVideoPath,
                matchId)
        // The record is stored locally first. Its localId is later marked as uploaded with the
        // server's record id, or with 0 when the reply is empty.
        val localId = AICoachRecordDBHelper.getInstance().insertRecordData(aiCoachRecordData)
        val modelType = if (baseDetectHelper.isUseRejoiceSDK) 1 else 0
        var recordId = 0
        YDLog.logError("AiCoachSingleTrainPresenter", "start report", "localId", " modeltype ", modelType)
        TrainingModel.getInstance().reportAICoachTrainInfo(
                videoInfo2,
                object : OnNetListener<AICoachRecordDetail> {

                    override fun onSuccess(detail: AICoachRecordDetail?) {
                        if (detail != null) {
                            AiSingleFlowPathReport.eventUploadTrainData(videoInfo2.videoId, true)
                        } else {
                            AiSingleFlowPathReport.eventUploadTrainData(videoInfo2.videoId, false)
                        }
                        AICoachRecordDBHelper.getInstance().updateAICoachRecordUploadSuccStatus(localId, detail?.recordId?:0)
                        // An empty reply counts as a failure: the outdoor upload gets 0 calories
                        // and the view shows the failed result.
                        if (detail == null) {
                            needUploadToTkb(0)
                            mView.reportResult(null, false)
                            return
                        }
                        // Match rules 4 and 5 with a positive ticket need a second report that
                        // carries the face and clothes scores. On success it opens the result
                        // page, but only on the single-train screen; on failure it shows a failed
                        // result.
                        if ((videoInfo2.matchRules == 4 || videoInfo2.matchRules == 5) && videoInfo2.ticketId > 0) {
                            TrainingModel.getInstance().reportLalacaoInfo(videoInfo2.ticketId, detail!!.recordId, mClothesScore, mFaceScore, courseResultBean.gradle, object : OnNetListener<AILalacaoReportResult> {
                                override fun onFail(errMsg: String?) {
                                    YDLog.logError("AICoachTrainBasePresenter", "lalacao match report fail " + videoInfo2.ticketId)
                                    mView.reportResult(null, false)
                                }

                                override fun onSuccess(result: AILalacaoReportResult) {
                                    YDLog.logError("AICoachTrainBasePresenter", "lalacao match report success " + videoInfo2.ticketId)
                                    if (mView is AICoachSingleTrainActivity) {
                                        (mView as AICoachSingleTrainActivity).toLalaCaoResultPage(result.h5_score_url, detail.calories)
                                    }
                                }
                            });
                        } else {
                            mView.reportResult(detail!!, true)
                        }
                        // The outdoor upload runs after either branch, using the calories the
                        // server returned.
                        needUploadToTkb(detail.calories)
                        YDLog.logError("AICoachTrainBasePresenter", "uploadInfo onSuccess", detail)
                        // recordId is assigned only here, inside the callback, and is used for the
                        // priority event.
                        if (videoInfo2 != null && videoInfo2.matchRules == 0 && isNeedReportLongDurationUnCnt) {
                            recordId = detail.recordId
                            Report.reportEventPriority(321, 2, recordId, reportLongDurationUnCntValue, reportLongDurationUnCntDuration, if (sportPoseRecognize != null) sportPoseRecognize?.grade ?: 0f else 0f)
                        }
                    }

                    override fun onFail(errMsg: String?) {
                        // On failure the outdoor upload still runs with 0 calories, and the user
                        // sees a toast.
                        needUploadToTkb(0)
                        AiSingleFlowPathReport.eventUploadTrainData(videoInfo2.videoId, false)
                        mView.reportResult(null, false)
                        YDLog.logError("AiCoachSingleTrainPresenter", "uploadInfo onFail", errMsg)
                        ToastUtil.showToast(mContext, "网络异常，暂时无法上传数据，请稍后重试")
                    }
                },
                courseResultBean,
                cheatReason,
                if (isCheated) 1 else 0,
                cheatType,
                sportPoseRecognize?.seqDetail,
                modelType,
                if (isUseKnnSum) 1 else 0)

        AiModelReplaceReport.eventReconizePersonFail(videoInfo2.videoId, courseResultBean.cost_time, courseResultBean.action_times, baseDetectHelper.recFaileNum, modelType, recordId)
    }

    private fun needUploadToTkb(calories: Int) {
        // Only the single-train screen uploads, and only when isFromQrEnter is false. The account
        // comes from a preference keyed by the current user id, and an empty account skips the
        // upload.
        if (mView is AICoachSingleTrainActivity && !(mView as AICoachSingleTrainActivity).isFromQrEnter) {
            val signAccount: String = ShadowApp.preferences().getString("tkb_account_select" + AppInstance.uidStr(), "")
            if (!TextUtils.isEmpty(signAccount)) {
                YDLog.logError("AICoachTrainBasePresenter", " outdoor upload data to tkb  ")
                TrainingModel.getInstance().uploadOutDoorSport(signAccount, courseResultBean, calories)
            }
        }
    }

}
