/*
 * Holds one topic picture read from its JSON, keeping only the "url" value.
 */
package com.talsaro.fitness.controller.discovery.topics.model;

import org.json.JSONObject;

/** One picture of a topic. */
public class TopicImageInfo {
    private final String url;

    public TopicImageInfo(JSONObject obj) {
        // An absent "url" key yields an empty string, so getUrl never returns null.
        url = obj.optString("url", "");
    }

    public String getUrl() {
        return url;
    }
}
