package com.talsaro.fitness.base.ui.history;

/**
 * One cell of the sport calendar: its date (month counted from 0, day 0 for a padding cell), the
 * text and start of the day, the day's records, and what the cell shows for them.
 */
public class DayInfo {
    public int year;
    public int month;
    public int day;
    public String dayStr;
    public long dayBeginMSec;
    public DayRecords dayRecords;
    public boolean selected;
    public boolean inited;
    public String textValue;
    public int bgColor;

    public DayInfo(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
