package com.talsaro.common.config;

import org.json.JSONObject;

/** Where a MutableConfig's JSON is kept: it is loaded once and saved whole. */
public interface MutableConfigSupport {
    JSONObject load();

    void save(JSONObject data);
}
