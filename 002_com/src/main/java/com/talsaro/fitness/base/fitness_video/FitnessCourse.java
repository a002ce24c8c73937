package com.talsaro.fitness.base.fitness_video;

import org.json.JSONObject;

/** One course of the user's course list, as the server lists it ("course_id" ...). */
public class FitnessCourse {
    private final long courseId;
    private final JSONObject json;

    public FitnessCourse(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
        this.courseId = this.json.optLong("course_id");
    }

    public long courseId() {
        return courseId;
    }

    public JSONObject json() {
        return json;
    }
}
