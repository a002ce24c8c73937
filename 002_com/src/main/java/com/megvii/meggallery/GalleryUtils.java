/*
 * Keeps the screen size in static fields filled by initialize, and provides a GMT calendar, short
 * month names and small null-tolerant helpers.
 */
package com.megvii.meggallery;

import android.content.Context;
import android.database.Cursor;
import android.util.DisplayMetrics;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Screen size, the calendar and month names the gallery's date heads use, and small helpers.
 */
class GalleryUtils {
    /**
     * Both sizes stay 0 until initialize runs.
     */
    static int WidthPixels;
    static int HeightPixels;
    static final String[] SHORT_MONTH_NAMES = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    static void initialize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WidthPixels = metrics.widthPixels;
        HeightPixels = metrics.heightPixels;
    }

    static Calendar getGMTCalendar() {
        // GMT keeps the date fields from shifting with the device's time zone.
        return Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Two nulls count as equal.
     */
    static boolean isSameObject(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    static void closeSilently(Cursor cursor) {
        try {
            if (cursor != null)
                cursor.close();
        } catch (Exception ignored) {
        }
    }
}
