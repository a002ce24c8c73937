/*
 * The figures of a plan's banner, read once from a JSON object. Missing strings read as empty and
 * missing numbers as 0.
 */
package com.talsaro.yue.fitness_video.sport_video.model.plan;

import org.json.JSONObject;

/** A plan's banner figures. */
public class PlanSummary {
    public final String title;
    public final int joinCount;
    public final String imageUrl;
    public final int totalDays;

    public PlanSummary(JSONObject json) {
        title = json.optString("title");
        joinCount = json.optInt("join_cnt");
        imageUrl = json.optString("pic_url");
        totalDays = json.optInt("total_days");
    }
}
