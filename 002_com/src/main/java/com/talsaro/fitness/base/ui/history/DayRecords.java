/*
 * Base for one day's records, keyed by the millisecond start of that day. The label is formatted
 * once at construction: days before sKCurrentYearBegin get the full format, others the
 * current-year format. Both static formats and sKCurrentYearBegin must be set before any instance
 * is built.
 */
package com.talsaro.fitness.base.ui.history;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public abstract class DayRecords<T> implements Comparable<DayRecords> {
    public final long dayBeginMSec;
    public final String dayStr;
    public ArrayList<T> records;
    public T singleRecord;

    protected DayRecords(long dayBeginMSec) {
        this.dayBeginMSec = dayBeginMSec;
        if (dayBeginMSec < sKCurrentYearBegin) {
            this.dayStr = kDayFormat.format(dayBeginMSec);
        } else {
            this.dayStr = kDayFormatCurrentYear.format(dayBeginMSec);
        }
    }

    static SimpleDateFormat kDayFormat;
    static SimpleDateFormat kDayFormatCurrentYear;
    public static long sKCurrentYearBegin;

    @Override
    public int compareTo(DayRecords another) {
        // Later days sort first: a day starting at 2000 compared with one at 1000 returns -1.
        if (this.dayBeginMSec == another.dayBeginMSec) {
            return 0;
        }

        return this.dayBeginMSec > another.dayBeginMSec ? -1 : 1;
    }

    @Override
    public String toString() {
        return dayStr;
    }
}
