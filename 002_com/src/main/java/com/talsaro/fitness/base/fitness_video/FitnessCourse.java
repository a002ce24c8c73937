package com.talsaro.fitness.base.fitness_video;

import android.net.Uri;

import org.json.JSONException;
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

    public int getCourseId() {
        return (int) courseId;
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getImageUrl() {
        return json.optString("pic_url");
    }

    /** Pinned courses ("is_top" 1) head the user's list. */
    public boolean isPinned() {
        return json.optInt("is_top") == 1;
    }

    public void setPinned(boolean pinned) {
        try {
            json.put("is_top", pinned ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSubTitle() {
        return json.optString("sub_title");
    }

    public Uri getImageUri() {
        return Uri.parse(getImageUrl());
    }

    /** How many people have trained it. */
    public long getPeopleCount() {
        return json.optLong("people_cnt");
    }

    /** Its length in minutes. */
    public long getCostTime() {
        return json.optLong("course_cost_time");
    }

    /** Its calories (cal). */
    public long getCaloric() {
        return json.optLong("caloric");
    }
}
