package com.talsaro.fitness.aicoach.history;

/** A day's title row: the day, and its records' time (seconds) and calories. */
public class AiHistoryDayBean extends IAiHistroyBaseBean {
    private final String day;
    private final long natureTime;
    private final long calories;

    public AiHistoryDayBean(String day, int type, long natureTime, long calories, long ts) {
        this.day = day;
        this.type = type;
        this.natureTime = natureTime;
        this.calories = calories;
        this.ts = ts;
    }

    public String getDay() {
        return day;
    }

    public long getNatureTime() {
        return natureTime;
    }

    public long getCalories() {
        return calories;
    }
}
