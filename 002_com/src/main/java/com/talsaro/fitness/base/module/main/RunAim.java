/*
 * Holds a run-aim response: parseJson reads the scalar fields, a day_infos array of DayInfo and a
 * new_rewards array of Reward, and toJson writes the scalars and day_infos back. timelamp is
 * stamped with the current time at construction and survives a toJson/parseJson round trip, so a
 * saved copy keeps its original time. toJson does not write new_rewards, so a RunAim rebuilt from
 * that output has an empty new_rewards list.
 */
package com.talsaro.fitness.base.module.main;

import com.talsaro.fitness.base.controller.request.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;


public class RunAim implements JsonModel {
    public int status;
    public int code;
    public int today_distance;//今天跑多了多少
    public int aim_distance;//当前组跑量目标
    public ArrayList<DayInfo> day_infos;
    public ArrayList<Reward> new_rewards;
    public int aim_notify;
    public String msg;
    public String reward_url;
    public String aim_notify_content;
    public String aim_notify_title;
    /**
     * The field initializer runs before the constructor body, so parseJson sees this value as its
     * fallback.
     */
    public long timelamp = System.currentTimeMillis();

    public int lashen_course_id;//教程id
    public int run_course_id;//跑步教程id
    public int ride_course_id;//骑行教程id

    public RunAim() {
    }

    public RunAim(JSONObject jsonObject) {
        super();
        parseJson(jsonObject);
    }


    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
            object.put("code", code);
            object.put("today_distance", today_distance);
            object.put("msg", msg);
            object.put("aim_distance", aim_distance);
            object.put("reward_url", reward_url);
            object.put("aim_notify", aim_notify);
            object.put("aim_notify_content", aim_notify_content);
            object.put("aim_notify_title", aim_notify_title);
            object.put("lashen_course_id", lashen_course_id);
            object.put("run_course_id", run_course_id);
            object.put("ride_course_id", ride_course_id);
            object.put("timelamp", timelamp);
            JSONArray array = new JSONArray();
            // day_infos is null until parseJson runs. On an unparsed RunAim this loop throws, the
            // catch below absorbs it, and the result has no day_infos key.
            for (DayInfo dayInfo : day_infos) {
                array.put(dayInfo.toJson());
            }
            object.put("day_infos", array);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        status      = jsonObject.optInt("status");
        code        = jsonObject.optInt("code");
        today_distance   = jsonObject.optInt("today_distance");
        aim_distance   = jsonObject.optInt("aim_distance");
        aim_notify  = jsonObject.optInt("aim_notify");
        lashen_course_id = jsonObject.optInt("lashen_course_id");
        run_course_id = jsonObject.optInt("run_course_id");
        ride_course_id = jsonObject.optInt("ride_course_id");
        // The null fallback makes missing text keys null here, unlike DayInfo's empty strings.
        // toJson then omits them, since org.json put with a null value removes the key.
        msg         = jsonObject.optString("msg",null);
        reward_url  = jsonObject.optString("reward_url",null);
        aim_notify_content  = jsonObject.optString("aim_notify_content",null);
        aim_notify_title  = jsonObject.optString("aim_notify_title",null);
        // A JSON without timelamp keeps the construction-time value; for example, a server reply
        // that lacks it is stamped with the parse time.
        timelamp = jsonObject.optLong("timelamp",timelamp);
        JSONArray dayInfoArray = jsonObject.optJSONArray("day_infos");
        day_infos = new ArrayList<DayInfo>();
        if(dayInfoArray!=null){
            for (int i=0,len = dayInfoArray.length();i!=len;i++){
                day_infos.add(new DayInfo(dayInfoArray.optJSONObject(i)));
            }
        }
        JSONArray newRewardsJsonArray = jsonObject.optJSONArray("new_rewards");
        new_rewards = new ArrayList<Reward>();
        if(newRewardsJsonArray!=null){
            for(int i=0,length=newRewardsJsonArray.length();i!=length;++i){
                new_rewards.add(new Reward(newRewardsJsonArray.optJSONObject(i)));
            }
        }
    }
}
