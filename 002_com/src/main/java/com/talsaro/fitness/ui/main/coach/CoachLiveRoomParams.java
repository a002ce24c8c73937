/*
 * Holds one live room's settings as private fields, each with a getter and setter pair, so Gson
 * can write and read them through the fields alone. The class has no logic: every value is
 * whatever a caller set, and unset fields keep Java's defaults, 0 for numbers and null for
 * strings.
 */
package com.talsaro.fitness.ui.main.coach;

/**
 * A TRTC room's parameters as ModuleMain fills them for the live broadcast (toLive) and the booked course
 * (toFitnessLive); kept as Gson JSON so that toFitnessLiveRe can open the booked course's room again.
 * Times are in seconds.
 */
public class CoachLiveRoomParams {
    private int gymId;
    private String coachId;
    private String coachHeadUrl;
    private String coachName;
    private String liveName;
    /**
     * No setter checks that liveEndTs comes after liveBeginTs.
     */
    private long liveBeginTs;
    private long liveEndTs;
    private String liveId;
    /**
     * liveSign is a plain field like the rest, so Gson writes it into the same JSON as the other
     * values.
     */
    private String liveSign;
    private int liveRoomId;
    /**
     * isCoach is an int, not a boolean, so any value can be stored; its meaning is set by the
     * callers.
     */
    private int isCoach;
    private String studentHeadUrl;
    private String liveOrderId;
    /**
     * beginHour is kept apart from liveBeginTs, and nothing here derives one from the other.
     */
    private int beginHour;
    /**
     * lastEnterTime reads 0 until a caller sets it.
     */
    private long lastEnterTime;

    public int getGymId() {
        return gymId;
    }

    public void setGymId(int gymId) {
        this.gymId = gymId;
    }

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public String getCoachHeadUrl() {
        return coachHeadUrl;
    }

    public void setCoachHeadUrl(String coachHeadUrl) {
        this.coachHeadUrl = coachHeadUrl;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public long getLiveBeginTs() {
        return liveBeginTs;
    }

    public void setLiveBeginTs(long liveBeginTs) {
        this.liveBeginTs = liveBeginTs;
    }

    public long getLiveEndTs() {
        return liveEndTs;
    }

    public void setLiveEndTs(long liveEndTs) {
        this.liveEndTs = liveEndTs;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveSign() {
        return liveSign;
    }

    public void setLiveSign(String liveSign) {
        this.liveSign = liveSign;
    }

    public int getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(int liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public int getIsCoach() {
        return isCoach;
    }

    public void setIsCoach(int isCoach) {
        this.isCoach = isCoach;
    }

    public String getStudentHeadUrl() {
        return studentHeadUrl;
    }

    public void setStudentHeadUrl(String studentHeadUrl) {
        this.studentHeadUrl = studentHeadUrl;
    }

    public String getLiveOrderId() {
        return liveOrderId;
    }

    public void setLiveOrderId(String liveOrderId) {
        this.liveOrderId = liveOrderId;
    }

    public int getBeginHour() {
        return beginHour;
    }

    public void setBeginHour(int beginHour) {
        this.beginHour = beginHour;
    }

    public long getLastEnterTime() {
        return lastEnterTime;
    }

    public void setLastEnterTime(long lastEnterTime) {
        this.lastEnterTime = lastEnterTime;
    }
}
