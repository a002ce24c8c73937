package com.talsaro.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Calendar arithmetic on epoch milliseconds, in the device's time zone. */
public class TimeUtil {

    /** 00:00:00.000 of the day that holds timeMillis. */
    public static long dayBeginningOf(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Monday 00:00 of the week (Monday to Sunday) that holds timeMillis. */
    public static long getBeginOfWeekByMonday(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayBeginningOf(timeMillis));
        int daysFromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        return c.getTimeInMillis();
    }

    /** Days in a month; month0 counts from 0 like Calendar.MONTH. */
    public static int dayCountOfMonth(int year, int month0) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month0, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int dayOfMonth(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /** Calendar.DAY_OF_WEEK: 1 is Sunday ... 7 is Saturday. */
    public static int dayOfWeek(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public static boolean isSameDay(long timeMillis1, long timeMillis2) {
        return dayBeginningOf(timeMillis1) == dayBeginningOf(timeMillis2);
    }

    /** The date of timeMillis as "yyyy-MM-dd". */
    public static String getTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }

    /** A duration in milliseconds as "mm:ss", or "H:mm:ss" from one hour on. */
    public static String formatTime(long durationMillis) {
        long seconds = Math.max(0, durationMillis / 1000);
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
