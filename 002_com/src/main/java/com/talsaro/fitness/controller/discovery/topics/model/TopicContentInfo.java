/*
 * Takes a paragraph's "text" from its JSON object, using an empty string when the key is missing.
 */
package com.talsaro.fitness.controller.discovery.topics.model;

import org.json.JSONObject;

/** One paragraph of a topic's text. */
public class TopicContentInfo {
    private final String text;

    public TopicContentInfo(JSONObject obj) {
        text = obj.optString("text", "");
    }

    public String getText() {
        return text;
    }
}
