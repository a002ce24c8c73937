package com.talsaro.fitness.base;

import org.json.JSONObject;

/** An info bean read from and written to JSON. */
public abstract class BaseJsonInfo {
    public abstract void parseJson(JSONObject json);

    public abstract JSONObject toJson();
}
