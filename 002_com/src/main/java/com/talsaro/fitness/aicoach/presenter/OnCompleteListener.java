package com.talsaro.fitness.aicoach.presenter;

/** What a TimeRecorder reports: the time left (ms) at each period, and its end. */
public interface OnCompleteListener {
    void onUpdateTime(long leftTime);

    void onComplete();
}
