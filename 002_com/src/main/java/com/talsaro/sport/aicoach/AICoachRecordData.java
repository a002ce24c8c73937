/*
 * Holds one training's results as public fields, set once by a constructor with one parameter per
 * field in the same order. AICoachRecordDBHelper writes and reads it with Gson through these
 * fields, so renaming a field changes the JSON kept in the local table.
 */
package com.talsaro.sport.aicoach;

/** One finished training as the phone keeps it (AICoachRecordDBHelper) and uploads it (AICoachNetWork.reportSportData). */
public class AICoachRecordData {
    public int videoId;
    public String videoName;
    public long startTs;
    public int costTime;
    public int natureTime;
    public int score;
    public int actionTimes;
    public int calories;
    public String userAdvice;
    public int status;
    public int actionCnt;
    public int mode;
    public int challengeRecordId;
    public int aimValue;
    /**
     * detail and seqDetail are strings, so Gson stores them as quoted text, not as nested objects.
     */
    public String detail;
    public int difficulty;
    public String seqDetail;
    public String cheatReason;
    public int cheatStatus;
    public int matchRule;
    public String imgPath;
    public String videoPath;
    public int matchId;

    /**
     * All 23 parameters are positional and many are ints, so swapped arguments such as score and
     * calories still compile.
     */
    public AICoachRecordData(int videoId, String videoName, long startTs, int costTime, int natureTime, int score,
                             int actionTimes, int calories, String userAdvice, int status, int actionCnt, int mode,
                             int challengeRecordId, int aimValue, String detail, int difficulty, String seqDetail,
                             String cheatReason, int cheatStatus, int matchRule, String imgPath, String videoPath,
                             int matchId) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.startTs = startTs;
        this.costTime = costTime;
        this.natureTime = natureTime;
        this.score = score;
        this.actionTimes = actionTimes;
        this.calories = calories;
        this.userAdvice = userAdvice;
        this.status = status;
        this.actionCnt = actionCnt;
        this.mode = mode;
        this.challengeRecordId = challengeRecordId;
        this.aimValue = aimValue;
        this.detail = detail;
        this.difficulty = difficulty;
        this.seqDetail = seqDetail;
        this.cheatReason = cheatReason;
        this.cheatStatus = cheatStatus;
        this.matchRule = matchRule;
        this.imgPath = imgPath;
        this.videoPath = videoPath;
        this.matchId = matchId;
    }
}
