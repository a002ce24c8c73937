/*
 * Routes calls from other modules, through the ARouter path below, into the AI coach training
 * screens and record uploads. Each training entry point builds a flat JSON object of training
 * parameters and converts it to a SingleTrainBean with Gson. It then starts
 * AICoachSingleTrainActivity with that bean. gotoAiCoachSingleTraining first fetches the video's
 * details over the network, while toJoinMatchByTime uses only its arguments. Record retries share
 * the companion set sUploading, so the same local record is not sent again while an earlier upload
 * is still waiting for its response.
 */
package com.talsaro.fitness.aicoach.router_service

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.dravitro.module.base.router.service.IAICoachService
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.model.MatchSportConfigModel
import com.talsaro.fitness.aicoach.net.AICoachNetWork
import com.talsaro.gson.GsonUtils
import com.talsaro.fitness.aicoach.utils.SchoolConfigUtil
import com.talsaro.yuebase.ui.widget.ToastUtil
import com.talsaro.fitness.aicoach.view.AICoachSingleTrainActivity
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo
import com.talsaro.fitness.base.controller.AppInstance
import com.talsaro.fitness.base.module.IModuleCoach
import com.talsaro.fitness.aicoach.AISinglePreviewActivity
import com.talsaro.sport.aicoach.AICoachRecordDBHelper

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Route(
    path = "/aiCoach/service/ModuleAiCoachService",
    name = "AI运动模块"
)
class ModuleAiCoachService : IModuleCoach(), IAICoachService {
    override fun init(context: Context?) {
    }

    /**
     * Asks the server for the video by id and uses only the first element of "infos". An empty or
     * missing array shows the same failure toast as a failed request.
     */
    override fun gotoAiCoachSingleTraining(context: Context, videoId: Int, limitTimeTs: Int, limitNum: Int, source: Int) {
        val netWork = AICoachNetWork(context)
        netWork.getInfoById(videoId) { result ->
            if (result.ok()) {
                var jDatas: JSONArray? = result.data().optJSONArray("infos")
                if (jDatas != null && jDatas.length() != 0) {
                    val bean = AICoachMainInfo.Infos.VideoInfos()
                    bean.parseJson(jDatas.optJSONObject(0))
                    val data = JSONObject()
                    try {
                        data.put("video_id",bean.videoId)
                        data.put("match_id",0)
                        data.put("page_type",0)
                        data.put("limit_time",limitTimeTs)
                        data.put("limit_num",limitNum)
                        data.put("move_type",bean.moveType)
                        data.put("difficulty",0)
                        // Time limit wins over count limit: limitTimeTs=60 and limitNum=10 gives
                        // mode 2, limitTimeTs=0 and limitNum=10 gives 3, and both zero gives 0.
                        data.put("mode",if (limitTimeTs > 0) 2 else if (limitNum > 0 ) 3 else 0)
                        val groupRunId = bean.groupRunId
                        data.put("group_run_id",groupRunId.toInt())
                        data.put("from_source",source)
                        // group_id is added only for an out-of-school login with a positive video
                        // id, and only when the config lookup returns a positive group.
                        if (AppInstance.account().hasOutSchoolLogin() && bean.videoId > 0) {
                            val groupId = SchoolConfigUtil.getGroupId(bean.videoId.toString())
                            if (groupId > 0) {
                                data.put("group_id",groupId)
                            }
                        }
                    } catch (e: JSONException) {
                        // On a JSON error the activity is still started, with whatever fields were
                        // put before the failure.
                        e.printStackTrace()
                    }
                    AICoachSingleTrainActivity.startActivity(context, GsonUtils.getGson().fromJson(data.toString(), SingleTrainBean::class.java))
                } else {
                    ToastUtil.showShort("跳转失败：" + result.msg())
                }
            } else {
                ToastUtil.showShort("跳转失败：" + result.msg())
            }
        }
    }

    override fun loadMatchSportConfig() {
        MatchSportConfigModel().loadMatchSportConfig()
    }

    /**
     * The caller's JSON is used as is, except that videoMode always overwrites fromSource.
     */
    override fun toAICoachSingleTraining(acticity: Activity, json: String,videoMode: Int) {
        val bean = GsonUtils.getGson().fromJson(json, SingleTrainBean::class.java)
        bean.fromSource = videoMode
        AICoachSingleTrainActivity.startActivity(acticity, bean)
    }

    /**
     * Iterates not-yet-uploaded records keyed by local id. The id is removed from sUploading
     * whether or not the upload succeeds, so a failed record is tried again on the next call.
     */
    override fun retryUploadRecord() {
        for ((localId, record) in AICoachRecordDBHelper.getInstance().queryNotUploadedRecords()) {
            // a training whose upload is still on its way is not sent twice
            if (!sUploading.add(localId)) continue
            AICoachNetWork.reportSportData(record) { result ->
                sUploading.remove(localId)
                if (result.ok()) {
                    // The server-assigned record_id is stored so the record is no longer returned
                    // as not uploaded.
                    AICoachRecordDBHelper.getInstance().updateAICoachRecordUploadSuccStatus(localId, result.data().optInt("record_id"))
                }
            }
        }
    }

    override fun toCoachPreviewActivity(context: Context, type: Int, id: Int) {
        AISinglePreviewActivity.open(context, type, id)
    }

    /**
     * Builds the bean without any network call. Mode is 2 when limitTime is positive and 0
     * otherwise, and no limit_num is sent.
     */
    override fun toJoinMatchByTime(context: Context, videoId: Int, matchId: Int, pageType: Int, limitTime: Int, fromSource: Int, moveType: Int) {
        val data = JSONObject()
        data.put("video_id", videoId)
        data.put("match_id", matchId)
        data.put("page_type", pageType)
        data.put("limit_time", limitTime)
        data.put("move_type", moveType)
        data.put("mode", if (limitTime > 0) 2 else 0)
        data.put("from_source", fromSource)
        AICoachSingleTrainActivity.startActivity(context, GsonUtils.getGson().fromJson(data.toString(), SingleTrainBean::class.java))
    }

    companion object {
        /**
         * Local ids whose upload has been sent but not yet answered; shared by every instance of
         * the service.
         */
        private val sUploading = HashSet<Long>()
    }
}
