package com.talsaro.fitness.aicoach.utilsBD.timer_record;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Times named steps: record starts a step, stop ends it and hands its duration to onStop. Does nothing while
 * disabled.
 */
public abstract class TimerRecord {

    private final Map<String, Long> starts = new HashMap<>();
    private boolean enable = true;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void record(String tag) {
        if (enable) {
            starts.put(tag, SystemClock.elapsedRealtimeNanos());
        }
    }

    public void stop(String tag) {
        Long start = enable ? starts.remove(tag) : null;
        if (start != null) {
            onStop(tag, (SystemClock.elapsedRealtimeNanos() - start) / 1e6);
        }
    }

    protected abstract void onStop(String tag, double millis);
}
