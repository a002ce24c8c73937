/*
 * A single shared instance forwards each call to one AICoachNetWork method, mostly by passing the
 * listener's onSuccess and onFail as callbacks. Two calls merge local data into the answer.
 * getVideoMainInfos overwrites the server's video info with the goal from SingleTrainBean.
 * reportAICoachTrainInfo builds the result screen's AICoachRecordDetail from the server record
 * plus the local CourseResultBean. The outdoor (tkb) calls share a per-user preference:
 * getTkbAccountList and bindTkbAccount write the selected account id there, while
 * uploadOutDoorSport takes the id as an argument.
 */
package com.talsaro.fitness.aicoach.model;

import com.talsaro.common.net.YDNetWorkBase.YDNetCallBack;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.aicoach.bean.AICoachCheatDetectInfo;
import com.talsaro.fitness.aicoach.bean.AICoachConfig;
import com.talsaro.fitness.aicoach.bean.AICoachCourseInfo;
import com.talsaro.fitness.aicoach.bean.AICoachDanceInfo;
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo;
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail;
import com.talsaro.fitness.aicoach.bean.AILalacaoReportResult;
import com.talsaro.fitness.aicoach.bean.AISportRecordObject;
import com.talsaro.fitness.aicoach.bean.CourseResultBean;
import com.talsaro.fitness.aicoach.bean.SingleTrainBean;
import com.talsaro.fitness.aicoach.net.AICoachNetWork;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.gson.GsonUtils;

import org.json.JSONArray;

import java.util.List;

/** The training screens' data: each call goes through AICoachNetWork and answers one listener. */
public class TrainingModel {

    /** One answer: the data, or the failure's message. */
    public interface OnNetListener<T> {
        void onSuccess(T data);

        void onFail(String errMsg);
    }

    /**
     * The current uid is appended to this prefix, so each user on the device keeps their own
     * selected account.
     */
    private static final String KEY_TKB_ACCOUNT_SELECT = "tkb_account_select";

    /**
     * Created eagerly, so the network client is built with the application context when the class
     * first loads.
     */
    private static final TrainingModel sInstance = new TrainingModel();

    private final AICoachNetWork mNetWork = new AICoachNetWork(ShadowApp.context());

    public static TrainingModel getInstance() {
        return sInstance;
    }

    public void getDanceInfo(int courseId, OnNetListener<AICoachDanceInfo> listener) {
        mNetWork.getAICoachDanceInfo(courseId, listener::onSuccess, listener::onFail);
    }

    public void getCourseInfo(int courseId, OnNetListener<AICoachCourseInfo> listener) {
        // Unlike getDanceInfo, the course id goes after the callbacks here, matching
        // AICoachNetWork's signature.
        mNetWork.getAICoachCourseInfo(listener::onSuccess, listener::onFail, courseId);
    }

    public void getYDAuthToken(YDNetCallBack callBack) {
        mNetWork.getYDAuthToken(callBack);
    }

    public void getConfigInfos(JSONArray videoIds, OnNetListener<List<AICoachConfig.Infos>> listener, int difficulty,
                               int aiModel, int groupId) {
        mNetWork.getConfigInfoById(videoIds, difficulty, aiModel, groupId, listener::onSuccess, listener::onFail);
    }

    public void getCheatDetectInfo(int videoId, OnNetListener<AICoachCheatDetectInfo> listener) {
        // The listener itself is handed to the network layer rather than being split into two
        // callbacks.
        mNetWork.getCheatDetectInfo(videoId, listener);
    }

    /** The video's info with the goal it is opened with (mode, limits, match, group run). */
    public void getVideoMainInfos(SingleTrainBean bean, OnNetListener<AICoachMainInfo.Infos.VideoInfos> listener) {
        // The local goal fields replace whatever the server sent before the listener sees the
        // info. The group run id is stored as text, which groupRunIdOf parses back.
        mNetWork.getVideoMainInfos(bean.getVideoId(), infos -> {
            infos.setMode(bean.getMode());
            infos.setLimitTime(bean.getLimitTime());
            infos.setLimitNum(bean.getLimitNum());
            infos.setMatchId(bean.getMatchId());
            infos.setPageType(bean.getPageType());
            infos.setFromSource(bean.getFromSource());
            infos.setTicketId(bean.getTicketId());
            infos.setGroupRunId(String.valueOf(bean.getGroupRunId()));
            listener.onSuccess(infos);
        }, listener::onFail);
    }

    /** Uploads a finished training; answers its record as the result screen shows it. */
    public void reportAICoachTrainInfo(AICoachMainInfo.Infos.VideoInfos infos, OnNetListener<AICoachRecordDetail> listener,
                                       CourseResultBean result, String cheatReason, int cheatStatus, int cheatType,
                                       String seqDetail, int aiModel, int useKnn) {
        // Parsed once so the upload and the record built from it carry the same id.
        long groupRunId = groupRunIdOf(infos);
        // Arguments are positional and must follow reportMistakeData's parameter order exactly.
        mNetWork.reportMistakeData(result.getStart_ts(), result.getCost_time(), result.getNature_time(), result.getScore(),
                infos, result.message, result.status, result.mistake, infos.getMatchRules(), result.getAction_times(),
                infos.getMode(), 0, result.getAim_value(), result.getResultDetailData(), infos.getPattern(), cheatReason,
                cheatStatus, cheatType, seqDetail, groupRunId, aiModel, useKnn, netResult -> {
                    // On failure no record is built, and the listener gets only the server's
                    // message.
                    if (!netResult.ok()) {
                        listener.onFail(netResult.msg());
                        return;
                    }
                    // The server's data is read as an AISportRecordObject, then setTraining fills
                    // in the local video, result and group run id before it is turned into the
                    // detail the screen shows.
                    AISportRecordObject record = GsonUtils.fromJson(netResult.data().toString(), AISportRecordObject.class);
                    record.setTraining(infos, result, groupRunId);
                    AICoachRecordDetail detail = new AICoachRecordDetail();
                    detail.parseObject(record);
                    listener.onSuccess(detail);
                });
    }

    /** The video's group run id ("0" or not a number: none). */
    private static long groupRunIdOf(AICoachMainInfo.Infos.VideoInfos infos) {
        // For example, "123" gives 123, while "abc" or null throws NumberFormatException and gives
        // 0.
        try {
            return Long.parseLong(infos.getGroupRunId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void reportLalacaoInfo(int ticketId, int recordId, float clothesScore, float faceScore, float sportScore,
                                  OnNetListener<AILalacaoReportResult> listener) {
        mNetWork.reportLalacaoData(ticketId, recordId, clothesScore, faceScore, sportScore, netResult -> {
            if (netResult.ok()) {
                listener.onSuccess(GsonUtils.fromJson(netResult.data().toString(), AILalacaoReportResult.class));
            } else {
                listener.onFail(netResult.msg());
            }
        });
    }

    /** Sends the training to the outdoor (tkb) account the user picked. */
    public void uploadOutDoorSport(String suserId, CourseResultBean result, int calories) {
        // No callback is given, so success or failure is not reported to the caller.
        mNetWork.uploadOutDoorSport(suserId, result.getVideo_id(), result.getAction_times(), result.getNature_time(),
                result.getScore(), result.getStart_ts(), result.getMatch_rule(), result.getCost_time(), calories);
    }

    /** Picks the first outdoor (tkb) account bound to the user, if there is one. */
    public void getTkbAccountList() {
        mNetWork.getTkbAccountList(netResult -> {
            // Only the first account's suserid is stored; an empty or missing list leaves any
            // earlier selection in place.
            JSONArray accounts = netResult.data().optJSONArray("infos");
            if (netResult.ok() && accounts != null && accounts.length() > 0) {
                selectTkbAccount(accounts.optJSONObject(0).optString("suserid"));
            }
        });
    }

    public void bindTkbAccount(String tkbUserId, String susername, int sex, int grade) {
        mNetWork.bindTkbAccount(tkbUserId, susername, sex, grade, netResult -> {
            if (netResult.ok()) {
                // A successful bind makes the new account the selected one, replacing any earlier
                // choice.
                selectTkbAccount(tkbUserId);
            }
        });
    }

    private static void selectTkbAccount(String suserId) {
        // apply() writes in the background, so a read right after this may not yet see the new
        // value.
        ShadowApp.preferences().edit().putString(KEY_TKB_ACCOUNT_SELECT + AppInstance.uidStr(), suserId).apply();
    }
}
