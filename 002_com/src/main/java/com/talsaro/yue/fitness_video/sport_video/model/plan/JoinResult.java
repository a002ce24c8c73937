package com.talsaro.yue.fitness_video.sport_video.model.plan;

import com.talsaro.fitness.base.controller.base.JSONCacheAble;

import org.json.JSONObject;

/** The server's answer to joining a plan: the id of the user's copy of the plan. */
public class JoinResult implements JSONCacheAble {
    private long userPlanId;

    public long getUserPlanId() {
        return userPlanId;
    }

    @Override
    public void parseJson(JSONObject jo) {
        userPlanId = jo.optLong("user_plan_id");
    }

    @Override
    public JSONObject toJson() {
        return null;
    }
}
