/*
 * A string-to-string HashMap of request parameters. Its constructor and `genValidParams` take
 * key/value pairs from varargs, and its typed `put` overloads turn numbers and JSON into strings
 * before storing them.
 */
package com.talsaro.common.net;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class YDHttpParams extends HashMap<String, String>{

    /**
     * Reads the arguments as alternating key, value pairs. The `i + 1 < length` test drops an
     * unpaired last element, so ("a", 1, "b") gives {a="1"}. A key that is not a String throws
     * ClassCastException. A null value is stored as the text "null", and a repeated key keeps its
     * last value.
     */
    public YDHttpParams(Object... params) {
        int length = params.length;
        for(int i = 0; i + 1 < length; i += 2) {
            final String key = (String) params[i];
            final String val = String.valueOf(params[i + 1]);
            put(key, val);

        }
    }

    /**
     * Each typed overload hands off to the inherited `put(String, String)` and returns this map,
     * so calls can be chained.
     */
    public YDHttpParams put(String key, int val) {
        put(key, Integer.toString(val));
        return this;
    }

    public YDHttpParams put(String key, long val) {
        put(key, Long.toString(val));
        return this;
    }

    public YDHttpParams put(String key, float val) {
        put(key, Float.toString(val));
        return this;
    }

    public YDHttpParams put(String key, double val) {
        put(key, Double.toString(val));
        return this;
    }

    /**
     * The JSON is stored as its compact string form, as `toString()` gives it.
     */
    public YDHttpParams put(String key, JSONObject val) {
        put(key, val.toString());
        return this;
    }

    public YDHttpParams put(String key, JSONArray val) {
        put(key, val.toString());
        return this;
    }

    /** Like the constructor, but a pair whose value is null is left out. */
    public static YDHttpParams genValidParams(Object... params) {
        YDHttpParams valid = new YDHttpParams();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                valid.put((String) params[i], String.valueOf(params[i + 1]));
            }
        }
        return valid;
    }
}
