package com.talsaro.common.config;

import org.json.JSONArray;

/** A configuration that can be changed and saved; setters return this store for chaining. */
public interface IMutableConfig extends IConfig {
    IMutableConfig setString(String key, String value);

    IMutableConfig setInt(String key, int value);

    IMutableConfig setLong(String key, long value);

    IMutableConfig setDouble(String key, double value);

    IMutableConfig setArray(String key, JSONArray value);

    void save();
}
