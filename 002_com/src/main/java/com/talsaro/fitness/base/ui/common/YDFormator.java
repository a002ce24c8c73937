/*
 * Static helpers turning workout numbers into display strings: decimals go through two shared
 * YDDecimalFormat instances that truncate rather than round, durations and paces given in seconds
 * become clock or minutes'seconds'' text, and epoch-millisecond times become dates via
 * SimpleDateFormat in the default locale and time zone.
 */
package com.talsaro.fitness.base.ui.common;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class YDFormator {

    /**
     * Truncating formats, so 3.99 prints as 3.9 here and 3.99 with two places, never rounding up.
     */
    private static final DecimalFormat sFormat1 =
            new YDDecimalFormat("#0.0");
    private static final DecimalFormat sFormat2 =
            new YDDecimalFormat("#0.00");
    private static SimpleDateFormat sDateFormatFullDate;
    private static boolean isChinese;
    private static String kMoneyRmb;
    private static String kMoneyDollar;
    private static String kDay;
    private static String kAm;
    private static String kPm;
    private static String kMonth;
    private static String kYear;

    static {
        initCalendar();
    }

    private static Calendar sCalendar = Calendar.getInstance();
    private static int sCurrentYear = 0;
    private static boolean sInit = false;
    private static boolean sIsChina = false;

    public static String formatDecimal1(float v1) {
        return sFormat1.format(v1);
    }

    public static String formatDecimal1(double v1) {
        return sFormat1.format(v1);
    }

    public static String formatDecimal2(float v1) {
        return sFormat2.format(v1);
    }

    public static String formatDecimal2(double v1) {
        return sFormat2.format(v1);
    }

    public static String formatPace(long duration) {
        // Seconds become minutes'seconds'' with no hour field: 125 gives 2'05'' and 3725 gives
        // 62'05''.
        return String.format("%1$d'%2$02d''", duration / 60, duration % 60);
    }

    public static String formatWaterMaskDuration(long duration) {
        // Under an hour the hour field is written as 00, so 125 gives 00:02:05; from an hour up it
        // matches formatRecordDuration, e.g. 3725 gives 01:02:05.
        return duration / 3600 > 0 ? String.format("%1$02d:%2$02d:%3$02d",
                (duration / 3600), (duration % 3600) / 60, duration % 60)
                : String.format("%1$02d:%2$02d:%3$02d", 0, ((duration % 3600) / 60),
                duration % 60);
    }


    public static String formatRecordDuration(long duration) {
        // Hours are not wrapped at 24: 90000 seconds gives 25:00:00.
        return String.format("%1$02d:%2$02d:%3$02d", (duration / 3600),
                (duration % 3600) / 60, duration % 60);
    }

    public static String formatSpeed(float speed) {
        return sFormat1.format(speed);
    }

    public static String formatWaterMaskTime1(long startTime) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe and so is not shared
        // between callers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(startTime));
    }

    public static String formatWaterMaskTime2(long startTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(startTime));
    }


    public static String formatPace(double distance, long duration) {
        // Seconds per 1000 distance units, truncated to whole seconds: distance 2500 and duration
        // 750 give 300, printed as 5'00''.
        long pace = (long) (duration * 1000 / distance);
        return String.format("%1$d'%2$02d''", pace / 60, pace % 60);
    }

    private static void initCalendar() {

    }

    public static String formatDay(long time) {
        return sDateFormatFullDate.format(new Date(time));
    }
}
