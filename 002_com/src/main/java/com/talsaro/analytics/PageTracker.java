package com.talsaro.analytics;

/** Page analytics: the app sends page views nowhere, so tracking a page does nothing. */
public class PageTracker {
    public static void trackPage(String pageName) {
    }
}
