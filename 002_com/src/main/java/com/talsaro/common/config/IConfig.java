/*
 * Typed reads of a JSON-backed configuration by key, each taking a fallback value except getArray;
 * has tests whether a key is present.
 */
package com.talsaro.common.config;

import org.json.JSONArray;

/** Read access to a JSON-backed configuration. */
public interface IConfig {
    String getString(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    double getDouble(String key, double defaultValue);

    JSONArray getArray(String key);

    boolean has(String key);
}
