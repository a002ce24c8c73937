/*
 * A plan's detail as parsed from the server's JSON: its summaries, its days and the count of
 * finished days. PlanManager fills one through parseJson and selects a day. PlanDownloadTask walks
 * its days to collect courses.
 */
package com.talsaro.yue.fitness_video.sport_video.model.plan;

import com.talsaro.fitness.base.controller.base.JSONCacheAble;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** A plan's detail: its summaries (the first drives the banner), its days and how many of them the user finished. */
public class PlanData implements JSONCacheAble {
    public final ArrayList<PlanSummary> summaries = new ArrayList<>();
    public final ArrayList<PlanDay> days = new ArrayList<>();
    /**
     * optInt gives 0 when "finished_days" is missing.
     */
    public int finishedDays;

    @Override
    public void parseJson(JSONObject jo) {
        // Both lists are cleared first, so parsing again replaces the old contents rather than
        // appending to them.
        summaries.clear();
        days.clear();
        // A missing "summaries" or "days" array leaves that list empty. The loop condition checks
        // for null before it reads the length.
        JSONArray array = jo.optJSONArray("summaries");
        for (int i = 0; array != null && i < array.length(); i++) {
            summaries.add(new PlanSummary(array.optJSONObject(i)));
        }
        array = jo.optJSONArray("days");
        for (int i = 0; array != null && i < array.length(); i++) {
            days.add(new PlanDay(array.optJSONObject(i)));
        }
        finishedDays = jo.optInt("finished_days");
    }

    @Override
    public JSONObject toJson() {
        return null;
    }
}
