/*
 * Holds one trained action, either parsed from a server JSON object or built locally after
 * training. The key constants are the JSON names used both for parsing here and for writing in the
 * push code. A record parsed from the server starts as uploaded. A record built from times starts
 * as waiting for upload, with its cost time set to end minus start. Parsing never sets localId or
 * planTime, so both stay 0 for server records.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

import org.json.JSONObject;

public class ActionRecord {

    /**
     * Server id; the pull code compares it with ids already stored to skip records it has.
     */
    public static final String kServerId = "train_id";
    public static final String kCourseId = "course_id";
    public static final String kActionId = "action_id";
    public static final String kStartTime = "begin_sec";
    public static final String kEndTime = "end_sec";
    public static final String kUserId = "user_id";
    public static final String kCaloric = "caloric";
    public static final String kCostTime = "cost_time";
    /**
     * Values of status: locally built records start at kRecordStatuWaitUpload, parsed ones at
     * kRecordStatusUploaded.
     */
    public static final int kRecordStatuWaitUpload = 0;
    public static final int kRecordStatusUploaded = 1;
    private int localId;
    private int serverId;
    private int courseId;
    private int actionId;
    private long startTimeSc;
    private long endTimeSc;
    private long costCaloric;
    private int status;  //0未上传，1已上传
    private long costTime;
    /** Day (seconds) of the plan the course was trained for; 0 outside a plan. */
    private long planTime;

    /**
     * The record came from the server, so it counts as uploaded. The object must be non-null,
     * because parseJson reads from it directly.
     */
    public ActionRecord(JSONObject object) {
        status = kRecordStatusUploaded;
        parseJson(object);
    }

    public ActionRecord() {

    }
    /**
     * costTime is end minus start: start 1000 and end 1180 give 180. Status 0 is
     * kRecordStatuWaitUpload, and planTime stays 0.
     */
    public ActionRecord(int courseId, int actionId, long startTimeSc, long endTimeSc, long costCaloric) {
        this.courseId = courseId;
        this.actionId = actionId;
        this.startTimeSc = startTimeSc;
        this.endTimeSc = endTimeSc;
        this.costCaloric = costCaloric;
        this.status = 0;
        this.costTime = endTimeSc - startTimeSc;
    }

    /** A locally trained action of a course played from a plan's day (planTime in seconds). */
    public ActionRecord(int courseId, int actionId, long startTimeSc, long endTimeSc, long planTime, long costCaloric) {
        // planTime comes before costCaloric here but is absent from the five-argument form, so
        // swapping those two longs still compiles.
        this(courseId, actionId, startTimeSc, endTimeSc, costCaloric);
        this.planTime = planTime;
    }

    /**
     * A missing key reads as 0, so a record without train_id has server id 0. localId, status and
     * planTime keep their values.
     */
    private void parseJson(JSONObject object) {
        startTimeSc = object.optLong(kStartTime, 0);
        endTimeSc = object.optLong(kEndTime, 0);
        courseId = object.optInt(kCourseId, 0);
        actionId = object.optInt(kActionId, 0);
        serverId = object.optInt(kServerId, 0);
        // Read as an int and widened to long; unlike the other fields, no default is given, but a
        // missing key still yields 0.
        costTime = object.optInt(kCostTime);
        costCaloric = object.optLong(kCaloric, 0);
    }

    public int getLocalId() {
        return localId;
    }

    public int getServerId() {
        return serverId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getActionId() {
        return actionId;
    }

    public long getStartTimeSc() {
        return startTimeSc;
    }

    public long getEndTimeSc() {
        return endTimeSc;
    }

    public long getCostCaloric() {
        return costCaloric;
    }

    public int getStatus() {
        return status;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setStartTimeSc(long startTimeSc) {
        this.startTimeSc = startTimeSc;
    }

    public void setEndTimeSc(long endTimeSc) {
        this.endTimeSc = endTimeSc;
    }

    public void setCostCaloric(long costCaloric) {
        this.costCaloric = costCaloric;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public long getPlanTime() {
        return planTime;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }
}
