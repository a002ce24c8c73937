/*
 * Gson fills the server's part, the annotated fields from record_id to origin_video_url.
 * setTraining then copies in the local side of the same training from a video and its
 * CourseResultBean. One value thus carries both the upload's answer and what was trained. Every
 * field has a getter and none has its own setter, so setTraining is the only way the local fields
 * change.
 */
package com.talsaro.fitness.aicoach.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One uploaded training: the server's answer to the upload (record id, calories, new record, rank) with the
 * training it records; AICoachRecordDetail.parseObject reads it for the result screen.
 */
public class AISportRecordObject {
    @SerializedName("record_id")
    private int recordId;
    @SerializedName("calories")
    private int calories;
    @SerializedName("covert_calories_v2")
    private String covertCaloriesV2;
    @SerializedName("is_new_record")
    private int isNewRecord;
    @SerializedName("over_percent")
    private int overPercent;
    @SerializedName("over_count")
    private int overCount;
    @SerializedName("rank")
    private int rank;
    @SerializedName("sport_total_cnt")
    private int sportTotalCnt;
    @SerializedName("topic_out_of_limit")
    private int topicOutOfLimit;
    @SerializedName("origin_video_url")
    private String originVideoUrl;

    // The training it records (TrainingModel sets these from the video and the result).
    private AICoachMainInfo.Infos.VideoInfos videosInfos;
    private String trainImgPath;
    private String videoPath;
    private float score;
    private long startTs;
    private int costTime;
    private int countingVal;
    private int mode;
    private String detail;
    private int pageType;
    private long groupRunId;
    private int matchId;
    private int isMistake;
    private String message;
    private int limitTime;

    /**
     * Both infos and result must be non-null, since each is dereferenced at once. Values are taken
     * at call time, so later changes to result are not seen. videosInfos keeps the same VideoInfos
     * object, so changes made to it later are seen through getVideosInfos.
     */
    public void setTraining(AICoachMainInfo.Infos.VideoInfos infos, CourseResultBean result, long groupRunId) {
        this.groupRunId = groupRunId;
        videosInfos = infos;
        trainImgPath = infos.getTrainImgPath();
        videoPath = infos.getLocal_video_Path();
        mode = infos.getMode();
        pageType = infos.getPageType();
        matchId = infos.getMatchId();
        limitTime = infos.getLimitTime();
        score = result.getScore();
        startTs = result.getStart_ts();
        // cost_time is a long in ms. The cast keeps it exact up to Integer.MAX_VALUE ms, about
        // 24.8 days; for example, 90000L becomes 90000.
        costTime = (int) result.getCost_time();
        countingVal = result.getAction_times();
        detail = result.getResultDetailData();
        // mistake and message are @JvmField properties of CourseResultBean, so Java reads them as
        // fields, not through getters.
        isMistake = result.mistake;
        message = result.message;
    }

    public int getRecordId() {
        return recordId;
    }

    public int getCalories() {
        return calories;
    }

    public String getCovertCaloriesV2() {
        return covertCaloriesV2;
    }

    public int getIsNewRecord() {
        return isNewRecord;
    }

    public int getOverPercent() {
        return overPercent;
    }

    public int getOverCount() {
        return overCount;
    }

    public int getRank() {
        return rank;
    }

    public int getSportTotalCnt() {
        return sportTotalCnt;
    }

    public int getTopicOutOfLimit() {
        return topicOutOfLimit;
    }

    public String getOriginVideoUrl() {
        return originVideoUrl;
    }

    public AICoachMainInfo.Infos.VideoInfos getVideosInfos() {
        return videosInfos;
    }

    public String getTrainImgPath() {
        return trainImgPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public float getScore() {
        return score;
    }

    public long getStartTs() {
        return startTs;
    }

    public int getCostTime() {
        return costTime;
    }

    public int getCountingVal() {
        return countingVal;
    }

    public int getMode() {
        return mode;
    }

    public String getDetail() {
        return detail;
    }

    public int getPageType() {
        return pageType;
    }

    public long getGroupRunId() {
        return groupRunId;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getIsMistake() {
        return isMistake;
    }

    public String getMessage() {
        return message;
    }

    public int getLimitTime() {
        return limitTime;
    }
}
