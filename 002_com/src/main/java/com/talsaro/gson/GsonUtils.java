package com.talsaro.gson;

import com.google.gson.Gson;

/**
 * One shared Gson for the app's JSON (cached API answers, beans).
 */
public final class GsonUtils {

    private static final Gson INSTANCE = new Gson();

    private GsonUtils() {
    }

    public static Gson getInstance() {
        return INSTANCE;
    }

    /** The AI coach's name for the shared Gson. */
    public static Gson getGson() {
        return INSTANCE;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return INSTANCE.fromJson(json, type);
    }

    public static String toJson(Object value) {
        return INSTANCE.toJson(value);
    }
}
