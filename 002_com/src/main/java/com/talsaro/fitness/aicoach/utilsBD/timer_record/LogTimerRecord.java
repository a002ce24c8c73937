/*
 * Receives each finished step's duration from TimerRecord.stop and writes it through LogUtils.d.
 */
package com.talsaro.fitness.aicoach.utilsBD.timer_record;

import com.talsaro.fitness.aicoach.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs step durations: each one (logEach) and/or the average of every logCount of a step (logAverage).
 */
public class LogTimerRecord extends TimerRecord {

    private final int logCount;
    private final boolean logAverage;
    private final boolean logEach;
    /**
     * Per tag, slot 0 sums the milliseconds and slot 1 counts the samples since the last average
     * was logged.
     */
    private final Map<String, double[]> totals = new HashMap<>();

    public LogTimerRecord(int logCount, boolean logAverage, boolean logEach) {
        this.logCount = logCount;
        this.logAverage = logAverage;
        this.logEach = logEach;
    }

    @Override
    protected void onStop(String tag, double millis) {
        if (logEach) {
            LogUtils.d(tag + " " + millis + " ms");
        }
        if (logAverage) {
            double[] total = totals.computeIfAbsent(tag, t -> new double[2]);
            total[0] += millis;
            // With logCount 3, durations 10, 12 and 14 log an average of 12.0 ms and reset both
            // slots; a logCount of 0 or less logs every sample.
            if (++total[1] >= logCount) {
                LogUtils.d(tag + " average " + total[0] / total[1] + " ms");
                total[0] = 0;
                total[1] = 0;
            }
        }
    }
}
