/*
 * Represents one course session built from action values, with its totals derived from those
 * parts. The four-argument constructor sets cost time as end minus start, sums the calories of
 * every action and marks the session status 0. toJson() writes only the action list, which
 * CourseRecordTable stores as text. Its calorie key is cost_caloric, whereas ActionRecord uses
 * caloric.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseRecord {
    public static final String kStartTime = "begin_sec";
    public static final String kEndTime = "end_sec";
    public static final String kActionId = "action_id";
    public static final String kCostTime = "cost_time";
    public static final String kCostCaloric = "cost_caloric";

    private int localId;
    private int serverId;
    private long startTime;
    private long endTime;
    private long costCaloric;
    private int status;
    private int isComplete;
    private long costTime;
    /**
     * Kept by reference, so later changes to the caller's list show up in toJson().
     */
    private List<ActionRecordValues> actions;

    public CourseRecord() {

    }

    /**
     * actions must be non-null. Start 100 and end 400 give costTime 300, and two actions of 20 and
     * 35 calories give costCaloric 55; an empty list gives 0.
     */
    public CourseRecord(long startTime, long endTime, int isComplete, List<ActionRecordValues> actions) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.isComplete = isComplete;
        this.actions = actions;
        this.costTime = endTime - startTime;
        for (int i = 0; i < actions.size(); i++) {
            costCaloric += actions.get(i).getCostCaloric();
        }
        this.status = 0;
    }

    /**
     * Requires actions to be set, which the no-argument constructor does not do. Each action
     * becomes one object, and one that fails to serialize is left out.
     */
    public JSONArray toJson(){
        JSONArray array = new JSONArray();
        for (int i = 0;i < actions.size();i++){
            JSONObject object = new JSONObject();
            try {
                object.put(kActionId,actions.get(i).getActionId());
                object.put(kCostCaloric,actions.get(i).getCostCaloric());
                object.put(kCostTime,actions.get(i).getCostTime());
                object.put(kStartTime,actions.get(i).getStartTimeSc());
                object.put(kEndTime,actions.get(i).getEndTimeSc());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    public long getCostTime() {
        return costTime;
    }

    public int getLocalId() {
        return localId;
    }

    public int getServerId() {
        return serverId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getCostCaloric() {
        return costCaloric;
    }

    public int getStatus() {
        return status;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public List<ActionRecordValues> getActions() {
        return actions;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCostCaloric(long costCaloric) {
        this.costCaloric = costCaloric;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setActions(List<ActionRecordValues> actions) {
        this.actions = actions;
    }
}
