/*
 * Holds one photo's original and thumbnail URLs and topic id, read from a JSON object and
 * serializable for passing between components.
 */
package com.talsaro.fitness.base.module.main.dynamic;

import java.io.Serializable;

import org.json.JSONObject;

public class HotPhoto implements Serializable {
    public String orig_url;
    public String thum_url;
    public int topic_id;
    /**
     * Missing keys do not throw: optString yields an empty string and optInt yields 0.
     */
    public HotPhoto(JSONObject jsonObject){
        orig_url = jsonObject.optString("orig_url");
        thum_url = jsonObject.optString("thum_url");
        topic_id = jsonObject.optInt("topic_id");
    }
}
