package com.talsaro.fitness.aicoach.net;

import android.content.Context;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo;
import com.talsaro.fitness.aicoach.bean.UploadScoreResult;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.function.ResultConsumer;

/**
 * The older training screen's server calls, on the coach's endpoints: the training's result (the record
 * upload), the user's feedback, and the user's average score (the coach's home data).
 */
public class ResultUploader {
    private static final String URL_UPLOAD_SPORT_DATA = "/yd_ai_coach/report_user_sport_data";

    private final AICoachNetWork netWork;

    public ResultUploader(Context context) {
        netWork = new AICoachNetWork(context);
    }

    /** Uploads a training (times in seconds); onSuccess gets the counts, onError the server's message. */
    public void uploadScore(long startTime, long endTime, int score, AICoachMainInfo.Infos.VideoInfos videoInfo,
                            int count, ResultConsumer<UploadScoreResult> onSuccess, ResultConsumer onError) {
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(),
                "video_id", videoInfo.getVideoId(),
                "video_name", videoInfo.getVideoName(),
                "start_ts", startTime,
                "cost_time", (endTime - startTime) * 1000L,
                "nature_time", endTime - startTime,
                "score", score,
                "action_times", count,
                "action_cnt", count,
                "status", 0);
        YDNetWorkBase.netWork().asyncPostInternalByPath(URL_UPLOAD_SPORT_DATA, params, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                if (result.ok()) {
                    onSuccess.accept(new UploadScoreResult(count, result.data().optInt("sport_total_cnt")));
                } else {
                    onError.accept(result.msg());
                }
            }
        });
    }

    /** The user's feedback on a training (kind 2: the older training screen's). */
    public void submitFeedback(long startTime, long endTime, float score, AICoachMainInfo.Infos.VideoInfos videoInfo,
                               String reason, int kind, YDNetWorkBase.YDNetCallBack callBack) {
        netWork.feedBackMatchData(videoInfo.getVideoId(), reason, videoInfo.getVideoName(), null, 0, 0, kind, callBack);
    }

    /** The coach's home data of a user, whose average_score is the user's average training score. */
    public void queryAverageScore(String uid, YDNetWorkBase.YDNetCallBack callBack) {
        netWork.getScore(uid, callBack);
    }
}
