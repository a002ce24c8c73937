/*
 * Builds and sends the AI coach's HTTP requests: each method packs the current user id and its own
 * arguments into YDHttpParams and hands them to YDNetWorkBase or NetWorkClient. Results come back
 * either to the caller's YDNetCallBack or to a DefaultYdNetCallBack subclass, which maps the
 * response data onto a bean with the shared Gson and passes it to a Consumer. Most endpoints are
 * paths joined to Configs.HTTP_HOST, and a few full addresses come from NetConfig or from the
 * "net_config" preferences. The state shared by an instance's callbacks is the cancel flag: after
 * cancel(), every DefaultYdNetCallBack made through that instance drops its results, while
 * YDNetCallBacks passed in directly still receive theirs. Detail strings pass through
 * AICoachUtils.gzipBase64Compress before upload, and syncHistory pages history into the local
 * database by calling itself.
 */
package com.talsaro.fitness.aicoach.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.net.YDNetWorkBase.YDNetCallBack;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.aicoach.bean.AICoachCheatDetectInfo;
import com.talsaro.fitness.aicoach.bean.AICoachConfig;
import com.talsaro.fitness.aicoach.bean.AICoachCourseInfo;
import com.talsaro.fitness.aicoach.bean.AICoachDanceInfo;
import com.talsaro.fitness.aicoach.bean.AICoachHistory;
import com.talsaro.fitness.aicoach.bean.ReportCourseResult;
import com.talsaro.fitness.aicoach.db.AICoachDBManager;
import com.talsaro.fitness.aicoach.model.TrainingModel;
import com.talsaro.fitness.aicoach.utils.AICoachUtils;
import com.talsaro.gson.GsonUtils;
import com.talsaro.fitness.aicoach.yjs.AICoachBanner;
import com.talsaro.fitness.aicoach.yjs.Consumer;
import com.talsaro.sport.aicoach.AICoachRecordData;
import com.talsaro.sport.aicoach.OutDoorRecord;
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo;
import com.talsaro.sport.common.Configs;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.sport.controller.net.NetWorkClient;
import com.talsaro.yuebase.ui.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AICoachNetWork {

    /**
     * Log tag used only by uploadOutDoorSport when it logs its result.
     */
    private static final String TAG = "AICoachNetWork";

    /**
     * Set by cancel() and never cleared. It is read at the start of every
     * DefaultYdNetCallBack.onNetFinished of this instance.
     */
    private boolean cancel;
    private Context context;

    /**
     * Host for the path constants below. Paths go alone to asyncPostInternalByPath, and are joined
     * with this prefix when passed to NetWorkClient.execute or asyncPostInternal.
     */
    private static final String URL_PREFIX = Configs.HTTP_HOST;
    private static final String URL_GET_MAIN_INFO = "/yd_ai_coach/get_homepage_videos";
    private static final String URL_GET_INFO_BY_ID = "/yd_ai_coach/get_ai_coach_video_deploy";
    private static final String URL_REPORT_COURSE = "/yd_ai_coach/report_ai_course_sport_data";
    private static final String URL_REPORT_DANCE = "/yd_ai_coach/report_ai_dance_sport_data";
    private static final String URL_GET_COURSE_DEPLOY = "/yd_ai_coach/get_ai_coach_course_deploy";
    private static final String URL_GET_DANCE_INFO = "/yd_ai_coach/dance/get_course_deploy";
    private static final String URL_GET_AI_COACH_CONFIG = "/yd_ai_coach/get_ai_coach_config";
    private static final String URL_GET_SPORT_INFO = "/yd_ai_coach/get_action_finish_info";
    private static final String URL_UPLOAD_SPORT_DATA = "/yd_ai_coach/report_user_sport_data";
    private static final String URL_GET_HISTORY_INFO = "/yd_ai_coach/get_user_history_data";
    private static final String URL_GET_HISTORY_DETAIL = "/yd_ai_coach/sport_detail";
    private static final String URL_REFRESH_HISTORY = "/yd_ai_coach/get_user_history_data";
    private static final String URL_GET_CHEAT_APPEAL = "/yd_ai_coach/cheat/appeal";
    private static final String URL_SHARE = "/shuiyin/add_dynamic_shuiyin";
    private static final String URL_UP_LOAD_VIDEO = "/sport/qiniu_uptoken";
    private static final String URL_JOIN_MATCH = "/yd_ai_coach/entry";
    private static final String URL_REPORT_MATCH_DATA = "/ai_fitness_match/refresh_match_record";
    private static final String URL_UPDATE_USER_DATA = "/yd_ai_coach/update_user_sport_data";

    /**
     * Public and built from NetConfig.fitnessBaseUrl() rather than Configs.HTTP_HOST.
     * queryAICoachBanner builds the same string inline instead of using this constant.
     */
    public static final String URL_GET_NEWEST_VERSION = NetConfig.fitnessBaseUrl() + "get_my_course";


    private static final String URL_FEEDBACK_DATA = "/yd_ai_coach/report_user_feedback_data";
    private static final String URL_TKB_ACCOUNT_LIST = "/yd_ai_coach/get_tkb_bind_list";
    private static final String URL_TKB_ACCOUNT_BIND = "/yd_ai_coach/add_tkb_bind";

    private static final String URL_GET_CHEAT_DETECT_INFO = "/yd_ai_coach/get_cheat_detect_info";

    // GBTC 打卡签到
    private static final String URL_SIGN = "/yd_ai_coach/activity_sign";
    private static final String URL_REPORT_ACTIVITY = "/yd_ai_coach/report_activity_aicoach";
    /**
     * Appended to a file address by getFileMD5 rather than joined to the host.
     */
    private static final String URL_FILE_MD5_POSTFIX = "?qhash/md5";
    private static final String URL_LALACAO_UPLOAD_SPORT_DATA = "/cheerleading/report_exam_result";

    // CPR
    private static final String URL_CPR_INFO = "/enterprise/get_upload_video_info";
    private static final String URL_CPR_SAVE = "/enterprise/save_video_record";

    private static final String URL_TKB_OUTDOOR_UPLOAD = "http://203.0.113.10:8015/user/api/actdata";
    //获取百度人脸识别token url
    private static final String URL_GET_YD_AUTH_TOKEN = "http://api.ai-coach.example/ai_face_examination/baidu_ai_face_get_token";


    public static final String URL_GET_IS_RECORD_INFO = "/yd_ai_coach/get_user_video_upload_white_list";

    /**
     * Each instance has its own cancel flag, so cancelling one instance leaves callbacks created
     * by another instance untouched.
     */
    public AICoachNetWork(Context context) {
        super();
        this.context = context;
    }

    /**
     * Stops result delivery for every DefaultYdNetCallBack of this instance, including requests
     * already in flight. The HTTP calls themselves are not cancelled, and callbacks passed
     * directly to request methods still fire. Nothing resets the flag, so further consumer-style
     * requests need a new instance.
     */
    public void cancel() {
        cancel = true;
    }

    /**
     * Fetches the finish info for one video within a match and returns the Call. getHightRecord
     * reads high_record out of the same response.
     */
    public Call getSportInfo(int videoId, int matchId, YDNetCallBack callBack) {

        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(), "video_id", videoId,
                "match_id", matchId);

        // The key string joins the endpoint with every parameter value, so each user, video and
        // match combination gets its own key. It has to grow in step with the params above if a
        // parameter is added.
        String cacheKey = URL_PREFIX + URL_GET_SPORT_INFO + "&user_id=" + AppInstance.uid() + "&video_id=" + videoId + "&match_id=" + matchId;

        return NetWorkClient.execute(URL_PREFIX + URL_GET_SPORT_INFO, cacheKey, params, true, callBack);
    }

    public void getHightRecord(int videoId, int matchId, Consumer<Integer> highRecordConsumer, Consumer<String> failConsumer) {

        getSportInfo(videoId, matchId, new DefaultYdNetCallBack(failConsumer) {
            @Override
            protected void handleData(NetResult result) {
                // A missing info object makes optJSONObject return null, and the call on it throws
                // NullPointerException, which the catch turns into 0. A missing high_record also
                // gives 0 through optInt. A failed status goes to failConsumer instead, and after
                // cancel() neither consumer runs.
                try {
                    JSONObject object = result.data().optJSONObject("info");
                    int highRecord = object.optInt("high_record");
                    highRecordConsumer.accept(highRecord);
                } catch (Exception e) {
                    e.printStackTrace();
                    highRecordConsumer.accept(0);
                }
            }
        });

    }

    /**
     * Same key pattern as getSportInfo, keyed by user and video. getVideoMainInfos parses its
     * response.
     */
    public Call getInfoById(int videoId, YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(), "video_id", videoId);

        String cacheKey = URL_PREFIX + URL_GET_INFO_BY_ID + "&user_id=" + AppInstance.uid() + "&video_id=" + videoId;

        return NetWorkClient.execute(URL_PREFIX + URL_GET_INFO_BY_ID, cacheKey, params, true, callBack);
    }

    /**
     * videoIds is sent as a JSONArray and support_knn is always 1. The key holds every other
     * parameter but leaves support_knn out. getConfigInfoById reorders the returned configs by
     * videoIds.
     */
    public Call getConfigById(JSONArray videoIds, int difficulty, int aiModel, int group_id, YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(), "video_ids", videoIds, "difficulty", difficulty,
                "ai_model", aiModel, "group_id", group_id, "support_knn", 1);

        String cacheKey = URL_PREFIX + URL_GET_AI_COACH_CONFIG + "&user_id=" + AppInstance.uid() + "&video_ids=" + videoIds + "&difficulty=" + difficulty + "&ai_model=" + aiModel + "&group_id=" + group_id;

        return NetWorkClient.execute(URL_PREFIX + URL_GET_AI_COACH_CONFIG, cacheKey, params, true, callBack);
    }

    /**
     * Posts to the full URL_AI_MODULES address, host included, with only the user id.
     */
    public Call getAiModelInfo(YDNetCallBack callBack) {
        YDHttpParams params = null;
        params = new YDHttpParams("user_id", AppInstance.uid());
        return YDNetWorkBase.netWork().asyncPostInternal(URL_AI_MODULES, params, callBack);
    }

    /**
     * Same request as the callback overload, but it takes no callback and returns the NetResult
     * from syncPostInternal directly to the caller.
     */
    public NetResult getAiModelInfo() {
        YDHttpParams params = null;
        params = new YDHttpParams("user_id", AppInstance.uid());
        NetResult netResult = YDNetWorkBase.netWork().syncPostInternal(URL_AI_MODULES, params);
        return netResult;
    }

    /**
     * Older upload to the same endpoint as reportSportData and reportMistakeData. Calories come
     * from AICoachUtils.countCalorie applied to the video's calorie value and costTime.
     */
    @Deprecated
    public Call reportData(long startTime, long costTime, float score, AICoachMainInfo.Infos.VideoInfos infos,
                           String message, int status, int difficulty, YDNetCallBack callBack) {

        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(), "video_id", infos.getVideoId(), "video_name", infos.getVideoName()
                , "start_ts", startTime, "cost_time", costTime, "score", score, "action_times", infos.getActionTimes(),
                "calories", AICoachUtils.countCalorie(infos.getCalories(), costTime), "user_advice", message, "status", status,
                "difficulty", difficulty);

        return YDNetWorkBase.netWork().asyncPostInternalByPath(URL_UPLOAD_SPORT_DATA, params, callBack);
    }

    /**
     * Static, so it needs no instance and cancel() has no effect on its callback. If compression
     * of a field throws, only a stack trace is printed, and the upload still goes out with that
     * field as an empty string.
     */
    public static Call reportSportData(AICoachRecordData aiCoachRecordData, YDNetCallBack callBack) {
        // Stays "" when the record's detail is empty or null, as well as when compression fails.
        // seqDetailStr below follows the same rule.
        String detailStr = "";
        if (!TextUtils.isEmpty(aiCoachRecordData.detail)) {
            try {
                detailStr = AICoachUtils.gzipBase64Compress(aiCoachRecordData.detail);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        String seqDetailStr = "";
        if (!TextUtils.isEmpty(aiCoachRecordData.seqDetail)) {
            try {
                seqDetailStr = AICoachUtils.gzipBase64Compress(aiCoachRecordData.seqDetail);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid());
        // For matchRule 2, action_times is forced to 1 and action_cnt is not sent. For any other
        // rule both carry actionTimes: for example, 30 sends action_times 30 and action_cnt 30.
        if (aiCoachRecordData.matchRule == 2) {
            params.put("action_times", 1);
        } else {
            params.put("action_times", aiCoachRecordData.actionTimes);
            params.put("action_cnt", aiCoachRecordData.actionTimes);

        }
        params.put("video_id", aiCoachRecordData.videoId);
        params.put("video_name", aiCoachRecordData.videoName);
        // start_ts given in milliseconds is sent in seconds
        if (aiCoachRecordData.startTs * 1000L > System.currentTimeMillis()) {
            // Example: 1,700,000,000,000 times 1000 is far past the current time, so it becomes
            // 1,700,000,000. A start already in seconds, times 1000, gives a millisecond time not
            // later than now for a past start, so it passes unchanged.
            params.put("start_ts", aiCoachRecordData.startTs / 1000l);
        } else {
            params.put("start_ts", aiCoachRecordData.startTs);
        }
        params.put("cost_time", aiCoachRecordData.costTime);

        params.put("nature_time", aiCoachRecordData.natureTime);
        params.put("score", aiCoachRecordData.score);
        params.put("user_advice", aiCoachRecordData.userAdvice);
        params.put("status", aiCoachRecordData.status);
        params.put("mode", aiCoachRecordData.mode);
        params.put("challenge_record_id", aiCoachRecordData.challengeRecordId);
        params.put("aim_value", aiCoachRecordData.aimValue);
        params.put("detail", detailStr);
        params.put("difficulty", aiCoachRecordData.difficulty);
        params.put("cheat_reason", aiCoachRecordData.cheatReason);
        params.put("cheat_status", aiCoachRecordData.cheatStatus);


        params.put("seq_detail", seqDetailStr);

        return YDNetWorkBase.netWork().asyncPostInternalByPath(URL_UPLOAD_SPORT_DATA, params, callBack);

    }

    /**
     * Static like reportSportData, so cancel() does not reach it. An empty or null group_run_id is
     * sent as "0".
     */
    public static Call reportActivity(int record_id, float ai_score, int video_link_id, String group_run_id, int video_id, int aiModel, YDNetCallBack callBack) {
        if (TextUtils.isEmpty(group_run_id)) {
            group_run_id = "0";
        }
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(), "record_id", record_id, "ai_score", ai_score, "video_link_id", video_link_id
                , "group_run_id", group_run_id, "video_id", video_id, "ai_model", aiModel);

        return YDNetWorkBase.netWork().asyncPostInternalByPath(URL_REPORT_ACTIVITY, params, callBack);
    }

    /**
     * grade is sent twice, as grade and as action_times. A compression failure is swallowed
     * without any output, and detail then goes out as an empty string.
     */
    public Call reportDataForMatch(int match_id, int record_id, int video_link_id, int is_misjudge, float grade, long cost_time, int mode, int challenge_record_id,
                                   int aim_value, String detail, int ai_model, YDNetCallBack callBack) {

        String detailStr = "";
        if (!TextUtils.isEmpty(detail)) {
            try {
                detailStr = AICoachUtils.gzipBase64Compress(detail);
            } catch (Throwable e) {
            }
        }
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(), "match_id", match_id, "record_id", record_id, "video_link_id", video_link_id,
                "is_misjudge", is_misjudge,
                "grade", grade, "action_times", grade, "cost_time", cost_time, "mode", mode, "challenge_record_id", challenge_record_id,
                "aim_value", aim_value, "detail", detailStr, "ai_model", ai_model);
        return YDNetWorkBase.netWork().asyncPostInternalByPath(URL_REPORT_MATCH_DATA, params, callBack);
    }

    /**
     * Bypasses DefaultYdNetCallBack, so cancel() does not suppress it, and it returns no Call.
     * onSuccess runs only when the status is ok, the data holds an info object, and Gson parses
     * it. A missing info, any exception while parsing, or a failed status all end in onFail with
     * the server's message.
     */
    public void getCheatDetectInfo(int video_id, TrainingModel.OnNetListener<AICoachCheatDetectInfo> callBack) {
        String cacheKey = URL_PREFIX + URL_GET_CHEAT_DETECT_INFO + "&user_id=" + AppInstance.uid() + "&video_id=" + video_id;

        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(), "video_id", video_id);
        NetWorkClient.execute(URL_PREFIX + URL_GET_CHEAT_DETECT_INFO, cacheKey, params, true, result -> {
            if (result.ok()) {
                try {
                    JSONObject info = result.data().optJSONObject("info");
                    if (info != null) {
                        callBack.onSuccess(GsonUtils.getGson().fromJson(info.toString(), AICoachCheatDetectInfo.class));
                    } else {
                        callBack.onFail(result.msg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFail(result.msg());
                }
            } else {
                callBack.onFail(result.msg());
            }
        });
    }

    /**
     * Uses asyncPostInternal with the full URL_PREFIX address instead of the path-only call most
     * uploads use.
     */
    public Call reportLalacaoData(int admission_ticket_id, int record_id, float clothes_score, float face_score, float sport_score,
                                  YDNetCallBack callBack) {

        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid());
        params.put("admission_ticket_id", admission_ticket_id);
        params.put("record_id", record_id);
        params.put("clothes_score", clothes_score);
        params.put("face_score", face_score);
        params.put("sport_score", sport_score);

        return YDNetWorkBase.netWork().asyncPostInternal(URL_PREFIX + URL_LALACAO_UPLOAD_SPORT_DATA, params, callBack);
    }


    /**
     * video_id is the fixed string "activity_video" rather than a numeric id.
     */
    public Call uploadGbtcVideo(YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(), "video_id", "activity_video");

        return YDNetWorkBase.netWork().asyncPostInternalByPath(URL_UP_LOAD_VIDEO, params, callBack);
    }


    /**
     * An empty or null group_run_id becomes "0", as in reportActivity.
     */
    public Call gbtcSign(String group_run_id, YDNetCallBack callBack) {
        if (TextUtils.isEmpty(group_run_id)) {
            group_run_id = "0";
        }
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(), "group_run_id", group_run_id);
        return YDNetWorkBase.netWork().asyncPostInternalByPath(URL_SIGN, params, callBack);
    }

    public Call getHistoryDetail(int recordId, YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(), "record_id", recordId);

        return YDNetWorkBase.netWork().asyncPostInternalByPath(URL_GET_HISTORY_DETAIL, params, callBack);
    }

    /**
     * Pages history from lastRecordId with include_course always 1. syncHistory sends the same
     * request and stores what it gets back.
     */
    public Call getHistoryInfo(int lastRecordId, YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(), "last_record_id", lastRecordId, "include_course", 1);

        return YDNetWorkBase.netWork().asyncPostInternalByPath(URL_GET_HISTORY_INFO, params, callBack);
    }

    /**
     * Pulls history pages from the server into AICoachDBManager, one request per page, until the
     * server reports no more or the cursor stops moving.
     */
    public void syncHistory() {
        String syncRecordIdStr = "ai_coach_history_last_record_id";
        // The cursor lives in multi-process preferences under this key and reads 0 when absent, so
        // a first sync starts from record 0.
        int lastRecordId = AppInstance.mulProcessPreferences().getInt(syncRecordIdStr, 0);

        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(),
                "last_record_id", lastRecordId, "include_course", 1);

        // Built with no fail consumer, so a failed page is dropped without notice and the stored
        // cursor stays put. The next syncHistory call then resumes from the same place.
        YDNetWorkBase.netWork().asyncPostInternalByPath(URL_GET_HISTORY_INFO, params, new DefaultYdNetCallBack() {
            @Override
            protected void handleData(NetResult result) {
                Gson gson = GsonUtils.getGson();
                AICoachHistory history = gson.fromJson(result.data().toString(), AICoachHistory.class);
                AICoachDBManager.getInstance().insertOrUpdate(history);
                // The cursor is saved only after the page has been written to the database, so a
                // later sync resumes after the last stored page.
                AppInstance.mulProcessPreferences().setInt(syncRecordIdStr, history.getLastRecordId());

                if (history.getHasMore() == 1) {
                    // Guards the recursion. Starting at 0, a reply with last id 120 and has_more 1
                    // fetches again from 120. A second reply that still says 120 stops the loop
                    // rather than repeating the same request forever.
                    if (lastRecordId != history.getLastRecordId()) {
                        syncHistory();
                    }
                }
            }
        });
    }

    /**
     * Sends a GET with empty params to whatever config_path the caller passes, so the caller
     * supplies the whole target.
     */
    public Call getTBUrl(String config_path, YDNetCallBack callBack) {

        YDHttpParams params = new YDHttpParams();

        return YDNetWorkBase.netWork().asyncGetInternal(config_path, params, callBack);
    }

    /**
     * Maps the whole data object onto AICoachMainInfo. A JsonSyntaxException from Gson reaches
     * failConsumer through DefaultYdNetCallBack.
     */
    public void getAICoachMainInfo(Consumer<AICoachMainInfo> mainInfoConsumer, Consumer<String> failConsumer) {
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid());
        YDNetWorkBase.netWork().asyncPostInternalByPath(URL_GET_MAIN_INFO, params, new DefaultYdNetCallBack(failConsumer) {
            @Override
            protected void handleData(NetResult result) {
                Gson gson = GsonUtils.getGson();
                AICoachMainInfo mainInfo = gson.fromJson(result.data().toString(), AICoachMainInfo.class);

                mainInfoConsumer.accept(mainInfo);
            }
        });
    }

    /**
     * On success the consumer always receives a VideoInfos. It is empty when infos is missing or
     * empty; otherwise it is filled from the first element only, and later elements are ignored.
     */
    public void getVideoMainInfos(int videoId, Consumer<AICoachMainInfo.Infos.VideoInfos> mainInfosConsumer, Consumer<String> failConsumer) {

        getInfoById(videoId, new DefaultYdNetCallBack(failConsumer) {
            @Override
            protected void handleData(NetResult result) {

                // 接口返回为空时兼容处理
                JSONArray jsonArrayObject = result.data().optJSONArray("infos");
                AICoachMainInfo.Infos.VideoInfos infos = new AICoachMainInfo.Infos.VideoInfos();
                if (jsonArrayObject != null && jsonArrayObject.length() != 0) {

                    JSONObject object = jsonArrayObject.optJSONObject(0);
                    infos.parseJson(object);
                }

                mainInfosConsumer.accept(infos);
            }
        });
    }

    /**
     * course_id is sent as a string, while start_ts and action_infos go as given. The reply maps
     * onto ReportCourseResult, and the server message is written to the error log under "startexe"
     * before the consumer runs.
     */
    public void reportAICoachCourseInfo(Consumer<ReportCourseResult> mainInfoConsumer,
                                        Consumer<String> failConsumer,
                                        int course_id, String course_name, long start_ts, JSONArray action_infos, int aiModel) {
        YDNetWorkBase.netWork().asyncPostInternalByPath(URL_REPORT_COURSE,
                YDHttpParams.genValidParams("user_id", AppInstance.uid(),
                        "course_id", String.valueOf(course_id),
                        "course_name", course_name,
                        "start_ts", start_ts,
                        "action_infos", action_infos,
                        "ai_model", aiModel),
                new DefaultYdNetCallBack(failConsumer) {
                    @Override
                    protected void handleData(NetResult result) {
                        Gson gson = GsonUtils.getGson();
                        ReportCourseResult reportCourseResult = gson.fromJson(result.data().toString(), ReportCourseResult.class);
                        YDLog.e("startexe", result.msg());
                        mainInfoConsumer.accept(reportCourseResult);
                    }
                });
    }

    /**
     * Dance counterpart of reportAICoachCourseInfo: it posts to the dance endpoint and sends no
     * ai_model.
     */
    public void reportAICoachDanceInfo(Consumer<ReportCourseResult> mainInfoConsumer,
                                       Consumer<String> failConsumer,
                                       int course_id, String course_name, long start_ts, JSONArray action_infos) {
        YDNetWorkBase.netWork().asyncPostInternalByPath(URL_REPORT_DANCE,
                YDHttpParams.genValidParams("user_id", AppInstance.uid(),
                        "course_id", String.valueOf(course_id),
                        "course_name", course_name,
                        "start_ts", start_ts,
                        "action_infos", action_infos),
                new DefaultYdNetCallBack(failConsumer) {
                    @Override
                    protected void handleData(NetResult result) {
                        Gson gson = GsonUtils.getGson();
                        ReportCourseResult reportCourseResult = gson.fromJson(result.data().toString(), ReportCourseResult.class);
                        YDLog.e("startexe", result.msg());
                        mainInfoConsumer.accept(reportCourseResult);
                    }
                });
    }


    /**
     * course_id is sent as a string, and the reply maps onto AICoachCourseInfo.
     */
    public void getAICoachCourseInfo(Consumer<AICoachCourseInfo> mainInfoConsumer, Consumer<String> failConsumer, int course_id) {
        YDNetWorkBase.netWork().asyncPostInternalByPath(URL_GET_COURSE_DEPLOY,
                YDHttpParams.genValidParams("user_id", AppInstance.uid(),
                        "course_id", String.valueOf(course_id)),
                new DefaultYdNetCallBack(failConsumer) {
                    @Override
                    protected void handleData(NetResult result) {
                        Gson gson = GsonUtils.getGson();
                        AICoachCourseInfo mainInfo = gson.fromJson(result.data().toString(), AICoachCourseInfo.class);
                        YDLog.e("startexe", result.msg());
                        mainInfoConsumer.accept(mainInfo);
                    }
                });
    }

    /**
     * Dance counterpart of getAICoachCourseInfo; the reply maps onto AICoachDanceInfo.
     */
    public void getAICoachDanceInfo(int course_id, Consumer<AICoachDanceInfo> mainInfoConsumer, Consumer<String> failConsumer) {
        YDNetWorkBase.netWork().asyncPostInternalByPath(URL_GET_DANCE_INFO,
                YDHttpParams.genValidParams("user_id", AppInstance.uid(),
                        "course_id", String.valueOf(course_id)),
                new DefaultYdNetCallBack(failConsumer) {
                    @Override
                    protected void handleData(NetResult result) {
                        Gson gson = GsonUtils.getGson();
                        AICoachDanceInfo mainInfo = gson.fromJson(result.data().toString(), AICoachDanceInfo.class);
                        mainInfoConsumer.accept(mainInfo);
                    }
                });
    }

    /**
     * Same endpoint as getConfigById but with only the user id. The message is logged after the
     * consumer has run, so an exception thrown by the consumer skips the log line.
     */
    public void getAICoachConfig(Consumer<AICoachConfig> mainInfoConsumer, Consumer<String> failConsumer) {
        YDNetWorkBase.netWork().asyncPostInternalByPath(URL_GET_AI_COACH_CONFIG,
                YDHttpParams.genValidParams("user_id", AppInstance.uid()),
                new DefaultYdNetCallBack(failConsumer) {
                    @Override
                    protected void handleData(NetResult result) {
                        Gson gson = GsonUtils.getGson();
                        AICoachConfig mainInfo = gson.fromJson(result.data().toString(), AICoachConfig.class);
                        mainInfoConsumer.accept(mainInfo);
                        YDLog.e("startexe", result.msg());
                    }
                });
    }

    /**
     * Single-video form of the config request, sending video_id and difficulty instead of the
     * video_ids array.
     */
    public void getAICoachConfigByVideoId(int videoId, int difficulty, Consumer<AICoachConfig> mainInfoConsumer, Consumer<String> failConsumer) {
        YDNetWorkBase.netWork().asyncPostInternalByPath(URL_GET_AI_COACH_CONFIG,
                YDHttpParams.genValidParams("user_id", AppInstance.uid(), "video_id", videoId, "difficulty", difficulty),
                new DefaultYdNetCallBack(failConsumer) {
                    @Override
                    protected void handleData(NetResult result) {
                        Gson gson = GsonUtils.getGson();
                        AICoachConfig mainInfo = gson.fromJson(result.data().toString(), AICoachConfig.class);
                        mainInfoConsumer.accept(mainInfo);
                        YDLog.e("startexe", result.msg());
                    }
                });
    }


    /**
     * Reorders configs to follow order by matching each order entry against getVideoId. Configs
     * whose id is absent from order are dropped, an id repeated in order adds its config again,
     * and an id with no config adds nothing. For example, order [5, 3] over configs 3, 5, 7 gives
     * [5, 3]. A JSONException from order.get ends the scan and returns what was collected so far.
     */
    public static List<AICoachConfig.Infos> getOrderConifgs(List<AICoachConfig.Infos> mInfos, JSONArray order) {
        List<AICoachConfig.Infos> list = new ArrayList<>();
        try {
            for (int i = 0; i < order.length(); i++) {
                for (int j = 0; j < mInfos.size(); j++) {
                    AICoachConfig.Infos infos = mInfos.get(j);
                    // Each order element is unboxed straight to int, so elements must be Integer
                    // objects; any other type throws ClassCastException, which this catch does not
                    // handle.
                    if ((int) order.get(i) == infos.getVideoId()) {
                        list.add(infos);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * If Gson yields null for the data, neither consumer is called, so the caller receives no
     * answer at all.
     */
    public void getConfigInfoById(JSONArray videoIds, int difficulty, int aiModel, int group_id, Consumer<List<AICoachConfig.Infos>> mainInfoConsumer, Consumer<String> failConsumer) {
        getConfigById(videoIds, difficulty, aiModel, group_id, new DefaultYdNetCallBack(failConsumer) {
            @Override
            protected void handleData(NetResult result) {
                Gson gson = GsonUtils.getGson();
                AICoachConfig mainInfo = gson.fromJson(result.data().toString(), AICoachConfig.class);
                if (mainInfo != null) {
                    List<AICoachConfig.Infos> configs = mainInfo.getInfos();
                    List<AICoachConfig.Infos> mInfs = getOrderConifgs(configs, videoIds);
                    mainInfoConsumer.accept(mInfs);
                }
            }
        });
    }


    /**
     * The user id comes from the caller rather than AppInstance.uid(), and the post goes to the
     * full URL_GET_NEWEST_VERSION address.
     */
    public Call getNewestVersion(String userId, YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("user_id", userId);
        return YDNetWorkBase.netWork().asyncPostInternal(URL_GET_NEWEST_VERSION, params, callBack);
    }

    /**
     * Uses the no-argument DefaultYdNetCallBack, so a failed request reaches no consumer and shows
     * no toast.
     */
    public void queryAICoachBanner(Consumer<AICoachBanner> bannerConsumer) {
        YDNetWorkBase.netWork().asyncPostInternal(NetConfig.fitnessBaseUrl() + "get_my_course",
                YDHttpParams.genValidParams("user_id", AppInstance.uid()),
                new DefaultYdNetCallBack() {
                    @Override
                    protected void handleData(NetResult result) {
                        Gson gson = GsonUtils.getGson();
                        AICoachBanner banner = gson.fromJson(result.data().toString(), AICoachBanner.class);
                        bannerConsumer.accept(banner);
                    }
                });
    }

    /**
     * record_id must be non-null because equals is called on it. The value "0" leaves the
     * record_id parameter out, and any other value is sent. An empty or null group_run_id goes as
     * "0".
     */
    public Call joinMatch(String group_run_id, int type_flag, String name, String company_name, String video_id, int video_logo_id, int ai_score,
                          String record_id, YDNetCallBack callBack) {
        if (TextUtils.isEmpty(group_run_id)) {
            group_run_id = "0";
        }

        YDHttpParams params = null;

        if (record_id.equals("0")) {
            params = new YDHttpParams("user_id", AppInstance.uid(),
                    "group_run_id", group_run_id,
                    "type_flag", type_flag,
                    "name", name,
                    "company_name", company_name,
                    "video_id", video_id,
                    "video_logo_id", video_logo_id,
                    "ai_score", ai_score);
        } else {
            params = new YDHttpParams("user_id", AppInstance.uid(),
                    "group_run_id", group_run_id,
                    "type_flag", type_flag,
                    "name", name,
                    "company_name", company_name,
                    "video_id", video_id,
                    "video_logo_id", video_logo_id,
                    "ai_score", ai_score,
                    "record_id", record_id);
        }

        return YDNetWorkBase.netWork().asyncPostInternalByPath(URL_JOIN_MATCH, params, callBack);
    }

    /**
     * Only fields with content are sent: empty or null strings and an is_misjudge of 0 or less are
     * left out. The server therefore always gets user_id and record_id, plus whatever else was
     * supplied.
     */
    public Call updateUserData(JSONArray jsonArray, int recordId, String videoLinkId, String video_cover_url, String pic_urls, String full_video_link_id, int is_misjudge, YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(),
                "record_id", recordId);
        if (!TextUtils.isEmpty(video_cover_url)) {
            params.put("video_cover_url", video_cover_url);
        }
        if (!TextUtils.isEmpty(videoLinkId)) {
            params.put("video_link_id", videoLinkId);
        }
        if (!TextUtils.isEmpty(full_video_link_id)) {
            params.put("full_video_link_id", full_video_link_id);
        }
        if (is_misjudge > 0) {
            params.put("is_misjudge", is_misjudge);
        }
        if (!TextUtils.isEmpty(pic_urls)) {
            params.put("pic_urls", pic_urls);
        }
        return YDNetWorkBase.netWork().asyncPostInternalByPath(URL_UPDATE_USER_DATA, params, callBack);
    }

    /**
     * Same endpoint as updateUserData. Each link id is included only when non-empty, and the
     * origin link goes under origin_video_link_id.
     */
    public Call updateUserShareVideoData(long recordId, String videoLinkId, String shareOriginVideoLinkId, YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(),
                "record_id", recordId);
        if (!TextUtils.isEmpty(videoLinkId)) {
            params.put("video_link_id", videoLinkId);
        }
        if (!TextUtils.isEmpty(shareOriginVideoLinkId)) {
            params.put("origin_video_link_id", shareOriginVideoLinkId);
        }
        return YDNetWorkBase.netWork().asyncPostInternalByPath(URL_UPDATE_USER_DATA, params, callBack);
    }

    /**
     * Full sport upload. Compression failures for detail and seqDetail fall back to empty strings
     * without any output.
     */
    public Call reportMistakeData(long startTime, long costTime, long natureTime, float score, AICoachMainInfo.Infos.VideoInfos infos,
                                  String message, int status, int is_misjudge, int matchRule,
                                  int actionTimes, int mode, int challengeRecordId, long aimValue, String detail, int difficulty, String cheatReason, int cheatStatus, int cheatType
            , String seqDetail, long groupRunId, int aiModel, int use_knn, YDNetCallBack callBack) {
        String detailStr = "";
        if (!TextUtils.isEmpty(detail)) {
            try {
                detailStr = AICoachUtils.gzipBase64Compress(detail);
            } catch (Throwable e) {
            }
        }

        String seqDetailStr = "";
        if (!TextUtils.isEmpty(seqDetail)) {
            try {
                seqDetailStr = AICoachUtils.gzipBase64Compress(seqDetail);
            } catch (Throwable e) {
            }
        }

        YDHttpParams params;
        // matchRule 2 counts as one action with no action_cnt, as in reportSportData. Calories are
        // derived the same way in both branches, from the video's calorie value and costTime.
        if (matchRule == 2) {
            params = new YDHttpParams("user_id", AppInstance.uid(), "action_times", 1,
                    "calories", AICoachUtils.countCalorie(infos.getCalories(), costTime));
        } else {
            params = new YDHttpParams("user_id", AppInstance.uid(), "action_times", actionTimes,
                    "calories", AICoachUtils.countCalorie(infos.getCalories(), costTime), "action_cnt", actionTimes);
        }

        params.put("video_id", infos.getVideoId());
        params.put("video_name", infos.getVideoName());
        // Unlike reportSportData, startTime is sent as given, with no conversion from milliseconds
        // to seconds.
        params.put("start_ts", startTime);
        params.put("cost_time", costTime);
        params.put("nature_time", natureTime);

        params.put("score", score);
        params.put("user_advice", message);
        params.put("status", status);
        params.put("is_misjudge", is_misjudge);

        params.put("mode", mode);
        params.put("challenge_record_id", challengeRecordId);
        params.put("aim_value", aimValue);
        params.put("detail", detailStr);
        params.put("difficulty", difficulty);

        params.put("cheat_reason", cheatReason);
        params.put("cheat_status", cheatStatus);
        params.put("cheat_type", cheatType);
        params.put("seq_detail", seqDetailStr);
        params.put("group_run_id", groupRunId);
        params.put("ai_model", aiModel);
        params.put("use_knn", use_knn);

        return YDNetWorkBase.netWork().asyncPostInternalByPath(URL_UPLOAD_SPORT_DATA, params, callBack);
    }

    public Call reportCheatAppealData(long recordId, YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(),
                "record_id", recordId);
        return YDNetWorkBase.netWork().asyncPostInternalByPath(URL_GET_CHEAT_APPEAL, params, callBack);
    }

    /**
     * groupRunId must be non-null because the comparison unboxes it. A value of 0 leaves
     * group_run_id out. Posts to the full URL_MATCH_PUNCH address.
     */
    public Call getAiMatchPunch(Long groupRunId, int videoId, YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid());
        if (groupRunId != 0l) {
            params.put("group_run_id", groupRunId.longValue());
        }
        params.put("video_id", videoId);
        return YDNetWorkBase.netWork().asyncPostInternal(URL_MATCH_PUNCH, params, callBack);
    }

    /**
     * The running fields go as zeros or empty strings, with business set to "ai_coach". On success
     * the consumer gets share_url, which optString returns as "" when absent.
     */
    public void getShareInfo(Consumer<String> mainInfoConsumer, Consumer<String> failConsumer) {
        YDHttpParams params = new YDHttpParams();

        params.put("user_id", AppInstance.uid());
        params.put("distance", 0);
        params.put("cost_time", 0);
        params.put("avg_speed", 0);
        params.put("avg_pace", 0);
        params.put("sum_up", 0);
        params.put("caloric", 0);
        params.put("run_sec", 0);
        params.put("detail_pic_id", 0);
        params.put("feel", "");
        params.put("shuiyin_type", 1);
        params.put("kind_id", 0);
        params.put("runner_id", 0);
        params.put("business", "ai_coach");

        YDNetWorkBase.netWork().asyncPostInternalByPath(URL_SHARE, params, new DefaultYdNetCallBack(failConsumer) {
            @Override
            protected void handleData(NetResult result) {
                String content = result.data().optString("share_url");
                mainInfoConsumer.accept(content);

            }
        });
    }

    /**
     * Only the postfix is appended, so url must already be a complete address. The resulting
     * string serves as both the request address and its key.
     */
    public Call getFileMD5(String url, YDNetCallBack callBack) {

        String urlFileMd5 = url + URL_FILE_MD5_POSTFIX;

        return NetWorkClient.execute(urlFileMd5, urlFileMd5, new YDHttpParams(), true, callBack);
    }

    /**
     * Sends the user id in string form from uidStr, whereas bindTkbAccount sends uid(). Returns no
     * Call.
     */
    public void getTkbAccountList(YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppInstance.uidStr());
        YDNetWorkBase.netWork().asyncPostInternal(URL_PREFIX + URL_TKB_ACCOUNT_LIST, params, callBack);
    }

    public Call bindTkbAccount(String tkbUserId, String susername, int sex, int grade, YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppInstance.uid());
        params.put("tkb_user_id", tkbUserId);
        params.put("susername", susername);
        params.put("sex", sex);
        params.put("grade", grade);
        return YDNetWorkBase.netWork().asyncPostInternal(URL_PREFIX + URL_TKB_ACCOUNT_BIND, params, callBack);
    }

    /**
     * Sends no parameters and returns no Call.
     */
    public void getYDAuthToken(YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams();
        // The token service's address: the setting "yd_auth_token_url" of net_config, else the built-in one.
        String url = ShadowApp.preferences("net_config").getString("yd_auth_token_url", URL_GET_YD_AUTH_TOKEN);
        YDNetWorkBase.netWork().asyncPostInternal(url, params, callBack);

    }

    /**
     * The caller builds the params. The endpoint address doubles as the key, and the flag is
     * false, unlike the info lookups above that pass true.
     */
    public Call getCoinInfo(YDHttpParams params, YDNetCallBack callBack) {
        return NetWorkClient.execute(Configs.SPORT_CAL_BANK_COIN_INFO, Configs.SPORT_CAL_BANK_COIN_INFO, params, false, callBack);
    }

    /**
     * account_id and carryover_time come from the default preferences and are "" when absent.
     * user_id is put again with the same value the constructor already set.
     */
    public Call getCoinExchange(String ad_item, int rights_type, int gid, YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("rights_type", rights_type, "ad_item", ad_item, "group_run_id", gid,
                "user_id", AppInstance.uid());
        params.put("user_id", AppInstance.uid());
        params.put("account_id", ShadowApp.preferences().getString("coin_account_id", ""));
        params.put("carryover_time", ShadowApp.preferences().getString("coin_account_carryover_time", ""));
        return NetWorkClient.execute(Configs.SPORT_CAL_BANK_COIN_EXCHANGE, Configs.SPORT_CAL_BANK_COIN_EXCHANGE, params, false, callBack);
    }

    /**
     * Returns the same host that URL_PREFIX holds.
     */
    public static String getPrefixTest() {
        return Configs.HTTP_HOST;
    }

    /**
     * user_advice and full_video_link_id are sent only when non-empty, while is_misjudge,
     * record_id and kind always go.
     */
    public Call feedBackMatchData(int video_id, String user_advice, String video_name, String full_video_link_id, int is_misjudge, int record_id, int kind, YDNetCallBack callBack) {
        YDLog.logDebeg("feedback", "video_id" + video_id + "video_name" + video_name);
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(),
                "video_id", video_id,
                "video_name", video_name);
        if (!TextUtils.isEmpty(user_advice)) {
            params.put("user_advice", user_advice);
        }
        if (!TextUtils.isEmpty(full_video_link_id)) {
            params.put("full_video_link_id", full_video_link_id);
        }
        params.put("is_misjudge", is_misjudge);
        params.put("record_id", record_id);
        params.put("kind", kind);

        return YDNetWorkBase.netWork().asyncPostInternalByPath(URL_FEEDBACK_DATA, params, callBack);
    }

    /**
     * Posts to the homepage-video path with a caller-supplied user id and hands back the raw
     * result through the callback.
     */
    public Call getScore(String uid, YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("user_id", uid);
        return YDNetWorkBase.netWork().asyncPostInternalByPath(URL_GET_MAIN_INFO, params, callBack);
    }

    /**
     * type is 1 for video 428, 2 for video 429, and 0 for any other id. reportNoShowPopup uses the
     * same mapping.
     */
    public Call getLaLacaoShouldPopup(int videoId, YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid());
        params.put("video_id", videoId);
        int type = 0;
        if (videoId == 428) {
            type = 1;
        } else if (videoId == 429) {
            type = 2;
        }
        params.put("type", type);
        return YDNetWorkBase.netWork().asyncPostInternal(URL_LALACAO_SHOULD_POPUP, params, callBack);
    }

    /**
     * Same params and type mapping as getLaLacaoShouldPopup, sent to the not-popup address.
     */
    public Call reportNoShowPopup(int videoId, YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid());
        params.put("video_id", videoId);
        int type = 0;
        if (videoId == 428) {
            type = 1;
        } else if (videoId == 429) {
            type = 2;
        }
        params.put("type", type);
        return YDNetWorkBase.netWork().asyncPostInternal(URL_LALACAO_NOT_POPUP, params, callBack);
    }

    /**
     * enterprise_id comes from the "enterprise" preferences and falls back to the user id as a
     * string. The key holds only the user id, not the enterprise.
     */
    public Call getCPRInfo(YDNetCallBack callBack) {
        String enterprise_id = ShadowApp.preferences("enterprise").getString("enterprise_id", String.valueOf(AppInstance.uid()));
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(), "enterprise_id", enterprise_id);
        return NetWorkClient.execute(URL_PREFIX + URL_CPR_INFO,
                URL_PREFIX + URL_CPR_INFO + "&user_id=" + AppInstance.uid(), params, true, callBack);
    }

    /**
     * sport_kind is the id plus 60 and level follows the popup mapping: 428 gives 488 with level
     * 1, 429 gives 489 with level 2, and any other id gets level 0.
     */
    public Call getLalacaoCertificate(int videoIds, YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid());
        params.put("sport_kind", videoIds + 60);
        int level = 0;
        if (videoIds == 428) {
            level = 1;
        } else if (videoIds == 429) {
            level = 2;
        }
        params.put("level", level);
        return YDNetWorkBase.netWork().asyncPostInternal(URL_LALACAO_CERTIFICATE, params, callBack);

    }

    /**
     * video_id is always "1". The key joins the endpoint with videoUrl, so each uploaded file gets
     * its own key, and the flag is false.
     */
    public Call saveCPRInfo(String videoName, String videoUrl, Integer videoDuration, YDNetCallBack callBack) {
        String enterprise_id = ShadowApp.preferences("enterprise").getString("enterprise_id", String.valueOf(AppInstance.uid()));
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(),
                "enterprise_id", enterprise_id,
                "video_id", String.valueOf(1),
                "video_name", videoName,
                "video_url", videoUrl,
                "video_duration", videoDuration);
        return NetWorkClient.execute(URL_PREFIX + URL_CPR_SAVE,
                URL_PREFIX + URL_CPR_SAVE + "&video_url=" + videoUrl, params, false, callBack);
    }

    /**
     * Fire-and-forget: the result is only logged, with both outcomes at error level, and any
     * Throwable while building or sending is swallowed. natureTime is narrowed to int for
     * OutDoorRecord, and the record goes out as JSON in data alongside suserid.
     */
    public void uploadOutDoorSport(String suserId, int videoId, int actionCnt, long natureTime, float score, long startTs, int matchRule, long costTime, int calories) {
        YDHttpParams params = new YDHttpParams();
        OutDoorRecord outDoorRecord = new OutDoorRecord(videoId, actionCnt, (int)natureTime, score, startTs, matchRule, costTime, calories);
        try {
            Gson gson = new Gson();
            String json = gson.toJson(outDoorRecord);
            params.put("suserid", suserId);
            params.put("data", json);
            // The outdoor platform's address: the setting "tkb_outdoor_url" of net_config, else the built-in one.
            String url = ShadowApp.preferences("net_config").getString("tkb_outdoor_url", URL_TKB_OUTDOOR_UPLOAD);
            YDNetWorkBase.netWork().asyncPost(url, params, new YDNetCallBack() {
                @Override
                public void onNetFinished(NetResult netResult) {
                    if (netResult.ok()) {
                        YDLog.logError(TAG, "uploadOutDoorSport success");
                    } else {
                        YDLog.logError(TAG, "uploadOutDoorSport fail");
                    }
                }
            });
        } catch (Throwable e) {
        }

    }

    /**
     * Full addresses with the host included, so they are passed to asyncPostInternal or
     * syncPostInternal rather than to the path-only calls.
     */
    private static final String URL_AI_MODULES = Configs.HTTP_HOST + "/app_config/ai_models";
    private static final String URL_MATCH_PUNCH = Configs.HTTP_HOST + "/match_punch/get_current_punch";
    private static final String URL_LALACAO_SHOULD_POPUP = Configs.HTTP_HOST + "/yd_match/should_popup";
    private static final String URL_LALACAO_NOT_POPUP = Configs.HTTP_HOST + "/yd_match/not_popup";
    private static final String URL_LALACAO_CERTIFICATE = Configs.HTTP_HOST + "/yd_match/certificate";


    /**
     * Base for the consumer-style requests. As a non-static inner class it reads the outer cancel
     * flag. Where a failure goes depends on which constructor built it; subclasses supply
     * handleData for successful results.
     */
    public abstract class DefaultYdNetCallBack implements YDNetCallBack {
        private Consumer<String> failConsumer;
        private boolean showToastIfNoConsumer;

        protected abstract void handleData(NetResult ydNets);

        /**
         * With no consumer and no toast flag, failures are dropped without notice.
         */
        public DefaultYdNetCallBack() {
        }

        public DefaultYdNetCallBack(Consumer<String> failConsumer) {
            this.failConsumer = failConsumer;
        }

        /**
         * Sets no consumer, so a toast of the server message is the only failure output.
         */
        public DefaultYdNetCallBack(boolean showToastIfNoConsumer) {
            this.showToastIfNoConsumer = showToastIfNoConsumer;
        }

        /**
         * A consumer takes precedence, and the toast is used only when there is none.
         */
        protected void reportFailure(NetResult netResult) {
            if (failConsumer != null) {
                failConsumer.accept(netResult.msg());
            } else if (showToastIfNoConsumer) {
                ToastUtil.showToast(ShadowApp.context(), netResult.msg());
            }
        }

        /**
         * Same routing as reportFailure, for a message that did not come from the server, such as
         * a Gson parse error.
         */
        protected void reportFailureMessage(String msg) {
            if (failConsumer != null) {
                failConsumer.accept(msg);
            } else if (showToastIfNoConsumer) {
                ToastUtil.showToast(ShadowApp.context(), msg);
            }
        }

        /**
         * The cancel check comes first, so a cancelled instance gets neither data nor failure. On
         * an ok status the data is logged as JSON, then handleData runs. Only JsonSyntaxException
         * is turned into a failure message; any other exception from handleData or a consumer
         * propagates to the network layer.
         */
        @Override
        public void onNetFinished(NetResult netResult) {
            if (cancel) {
                return;
            }

            if (!netResult.ok()) {
                reportFailure(netResult);
            } else {
                try {
                    Logger.json(netResult.data().toString());
                    handleData(netResult);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    reportFailureMessage(e.getMessage());
                }
            }
        }
    }
}
