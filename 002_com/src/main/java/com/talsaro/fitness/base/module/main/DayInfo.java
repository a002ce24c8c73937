/*
 * Holds one day's entry of a run-aim response in public int and String fields. parseJson fills
 * them from a JSONObject, and toJson writes them back under the same thirteen keys that parseJson
 * reads. A missing key parses to 0 or an empty string rather than throwing.
 */
package com.talsaro.fitness.base.module.main;

import com.talsaro.fitness.base.controller.request.JsonModel;

import org.json.JSONObject;

public class DayInfo implements JsonModel {
    public int status;
    public int today_reward;
    public int aim_notify;
    public int today_distance; // 今天跑了多少
    public int reward;//目标奖励
    public String aim_notify_title;
    public String aim_notify_content;
    public int reward_group_run_id;
    public String reward_url;
    public int aim_add_percent;//每组目标递增百分比
    public int aim_distance;//当前组跑量目标
    public int kind_id;
    public long today_body_time;

    public DayInfo() {
    }

    /**
     * jsonObject must be non-null, because parseJson dereferences it without a check.
     */
    public DayInfo(JSONObject jsonObject) {
        super();
        parseJson(jsonObject);
    }


    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        // org.json put declares JSONException; any failure is printed and the partly filled object
        // is still returned.
        try {
            object.put("status", status);
            object.put("aim_notify_title", aim_notify_title);
            object.put("today_reward", today_reward);
            object.put("aim_notify", aim_notify);
            object.put("today_distance", today_distance);
            object.put("reward_group_run_id", reward_group_run_id);
            object.put("aim_notify_content", aim_notify_content);
            object.put("reward_url", reward_url);
            object.put("reward", reward);
            object.put("aim_add_percent", aim_add_percent);
            object.put("aim_distance", aim_distance);
            object.put("kind_id", kind_id);
            object.put("today_body_time", today_body_time);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        status = jsonObject.optInt("status");
        today_reward = jsonObject.optInt("today_reward");
        aim_notify = jsonObject.optInt("aim_notify");
        today_distance = jsonObject.optInt("today_distance");
        reward = jsonObject.optInt("reward");
        aim_add_percent = jsonObject.optInt("aim_add_percent");
        aim_distance = jsonObject.optInt("aim_distance");
        kind_id = jsonObject.optInt("kind_id");
        // today_body_time is a long, but it is read through optInt, so the parsed value is limited
        // to int range even though toJson writes it as a long.
        today_body_time = jsonObject.optInt("today_body_time");
        reward_group_run_id = jsonObject.optInt("reward_group_run_id");
        // optString without a fallback turns a missing key into an empty string, so these fields
        // are non-null after parsing; only the no-arg constructor leaves them null.
        aim_notify_title = jsonObject.optString("aim_notify_title");
        aim_notify_content = jsonObject.optString("aim_notify_content");
        reward_url = jsonObject.optString("reward_url");
    }
}
