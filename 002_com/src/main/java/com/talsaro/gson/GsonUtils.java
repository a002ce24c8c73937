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
}
