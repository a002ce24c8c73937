package com.talsaro.fitness.base.controller.data;

import org.json.JSONObject;

/** A bean read from and written to JSON. */
public interface JsonSerializable {
    void parseJson(JSONObject jsonObject);

    JSONObject toJson();
}
