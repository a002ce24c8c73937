/*
 * A plain holder for a share record's timestamp, duration and calorie value, filled in by
 * buildFitnessShareRecord.
 */
package com.talsaro.fitness.base.controller.record;

public class Record {

    public long timeSec;
    public int costTime;
    public int caloric;

    public int getkCal() {
        // Integer division drops the remainder, for example 2500 gives 2.
        return caloric / 1000;
    }

    public long getTime() {
        return 0;
    }

    public long getCostTime() {
        return costTime;
    }

    public static Record buildFitnessShareRecord(long timeSec, int costTime, int caloric) {
        Record record = new Record();
        record.timeSec = timeSec;
        record.costTime = costTime;
        record.caloric = caloric;
        return record;
    }
}
