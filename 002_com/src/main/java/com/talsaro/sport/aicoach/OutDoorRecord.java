/*
 * Carries eight training values in public snake_case fields, set by a camelCase constructor in the
 * same order.
 */
package com.talsaro.sport.aicoach;

/** One training sent to the outdoor (tkb) platform as JSON (AICoachNetWork.uploadOutDoorSport). */
public class OutDoorRecord {
    public int video_id;
    public int action_cnt;
    public int nature_time;
    /**
     * score is a float here, while AICoachRecordData.score is an int, and an int converts to it
     * without a cast.
     */
    public float score;
    public long start_ts;
    public int match_rule;
    /**
     * cost_time is a long, while AICoachRecordData.costTime is an int.
     */
    public long cost_time;
    public int calories;

    public OutDoorRecord(int videoId, int actionCnt, int natureTime, float score, long startTs, int matchRule,
                         long costTime, int calories) {
        this.video_id = videoId;
        this.action_cnt = actionCnt;
        this.nature_time = natureTime;
        this.score = score;
        this.start_ts = startTs;
        this.match_rule = matchRule;
        this.cost_time = costTime;
        this.calories = calories;
    }
}
