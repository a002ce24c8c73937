/*
 * Reads the four totals from a response object once, at construction, and keeps them unchanged
 * afterwards.
 */
package com.talsaro.fitness.controller.course.model;

import org.json.JSONObject;

/** A user's course totals: days trained, time in seconds, finished courses, calories (cal). */
public class CourseStats {
    private final int day;
    private final long costTime;
    private final int completeCount;
    private final long caloric;

    public CourseStats(JSONObject json) {
        // A null object is read as an empty one, so every total then comes out 0; optInt and
        // optLong likewise give 0 for a missing or non-numeric key.
        JSONObject data = json == null ? new JSONObject() : json;
        day = data.optInt("days");
        costTime = data.optLong("cost_time");
        completeCount = data.optInt("complete_cnt");
        caloric = data.optLong("caloric");
    }

    public int getDay() {
        return day;
    }

    public long getCostTime() {
        return costTime;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public long getCaloric() {
        return caloric;
    }
}
