/*
 * Holds one history record or, through the second constructor, the weekly rank row. Each
 * constructor sets the inherited type, which the history adapter uses to pick the layout and
 * binder. Each constructor fills only its own kind's fields, so the rest keep Java defaults (zero
 * or null). The inherited ts carries a record's start time.
 */
package com.talsaro.fitness.aicoach.history;

import java.util.List;

/** One record of the AI coach history, or (second constructor) the weekly rank heading the list. */
public class AiHistoryBean extends IAiHistroyBaseBean {
    private int actionTimes;
    private long calories;
    private long costTime;
    private long natureTime;
    private long aimValue;
    private int recordId;
    private float score;
    private int videoId;
    private String videoName;
    private int actionCnt;
    private int recordKind;
    private int cheatStatus;
    private String rank_url;
    private int my_week_rank;
    private List<String> pathList;

    public AiHistoryBean(int actionTimes, long calories, long costTime, long natureTime, long aimValue, int recordId,
                         float score, long startTs, int videoId, String videoName, int actionCnt, int recordKind,
                         int cheatStatus) {
        this.type = AiHistoryItemBean.ITEM_TYPE_ITEM;
        this.actionTimes = actionTimes;
        this.calories = calories;
        this.costTime = costTime;
        this.natureTime = natureTime;
        this.aimValue = aimValue;
        this.recordId = recordId;
        this.score = score;
        // The start timestamp is stored in the shared ts field rather than a field of its own, and
        // getStartTs reads it back.
        this.ts = startTs;
        this.videoId = videoId;
        this.videoName = videoName;
        this.actionCnt = actionCnt;
        this.recordKind = recordKind;
        this.cheatStatus = cheatStatus;
    }

    public AiHistoryBean(String rankUrl, int myWeekRank, List<String> pathList) {
        // A rank row has no record fields, so its count and time getters return 0 and getVideoName
        // returns null.
        this.type = AiHistoryItemBean.ITEM_TYPE_RANK;
        this.rank_url = rankUrl;
        this.my_week_rank = myWeekRank;
        this.pathList = pathList;
    }

    public int getActionTimes() {
        return actionTimes;
    }

    public long getCalories() {
        return calories;
    }

    public long getNatureTime() {
        return natureTime;
    }

    public int getRecordId() {
        return recordId;
    }

    public float getScore() {
        return score;
    }

    /**
     * Returns the inherited ts, which for a record row is the startTs passed to the constructor.
     */
    public long getStartTs() {
        return ts;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getRecordKind() {
        return recordKind;
    }

    public int getCheatStatus() {
        return cheatStatus;
    }

    public String getRank_url() {
        return rank_url;
    }

    public int getMy_week_rank() {
        return my_week_rank;
    }

    public List<String> getPathList() {
        return pathList;
    }
}
