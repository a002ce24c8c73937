/*
 * Parses JSON text into an org.json object or array. Null text or any JSONException gives a null
 * result, so callers check one value instead of catching.
 */
package com.talsaro.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** JSON text to org.json values; null for null or unparsable text. */
public class JsonEx {
    public static JSONObject jsonFromString(String s) {
        if (s == null) {
            return null;
        }
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray jsonArrayFromString(String s) {
        if (s == null) {
            return null;
        }
        try {
            // Text that holds an object rather than an array fails here and gives null.
            return new JSONArray(s);
        } catch (JSONException e) {
            return null;
        }
    }
}
