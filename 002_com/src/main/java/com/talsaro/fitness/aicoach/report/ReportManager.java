package com.talsaro.fitness.aicoach.report;

/** When the coach's current preview got its data (the previews set it; reports measure from it). */
public class ReportManager {
    private static final ReportManager sInstance = new ReportManager();

    private long startTime;

    public static ReportManager getsInstance() {
        return sInstance;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
