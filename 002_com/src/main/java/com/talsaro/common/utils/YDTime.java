package com.talsaro.common.utils;

/** The app's wall clock. */
public class YDTime {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
