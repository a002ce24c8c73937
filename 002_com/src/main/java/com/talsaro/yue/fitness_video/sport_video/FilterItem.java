package com.talsaro.yue.fitness_video.sport_video;

import org.json.JSONObject;

/** One choice of a course filter menu; id 0 is "any". */
public class FilterItem {
    private final int id;
    private final String name;

    public FilterItem(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
