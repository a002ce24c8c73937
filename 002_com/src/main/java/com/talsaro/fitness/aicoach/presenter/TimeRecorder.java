/*
 * Counts down on a main-thread handler by posting a single runnable, mTick, again and again. Each
 * tick subtracts the period, reports the time left and stops at 0. mListener marks the current
 * run: startTask replaces it and cancelTask clears it. A tick whose listener changed during
 * onUpdateTime stops without posting again or completing.
 */
package com.talsaro.fitness.aicoach.presenter;

import android.os.Handler;
import android.os.Looper;

/**
 * A count-down of maxTime ms on the main thread: every period ms (1000 unless set) it reports the time left
 * (onUpdateTime, down to 0), then onComplete. Starting it again starts over; cancelTask stops it.
 */
public class TimeRecorder {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mMaxTime;
    private long mPeriodTime = 1000;
    private long mLeftTime;
    private OnCompleteListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mLeftTime = Math.max(0, mLeftTime - mPeriodTime);
            OnCompleteListener listener = mListener;
            listener.onUpdateTime(mLeftTime);
            if (mListener != listener) {
                return;
            }
            if (mLeftTime > 0) {
                // The last wait is cut to the time left. With 2500 ms and a 1000 ms period, ticks
                // fall at 1000, 2000 and 2500 ms and report 1500, 500 and 0.
                mHandler.postDelayed(this, Math.min(mPeriodTime, mLeftTime));
            } else {
                // Cleared before onComplete, so a startTask called inside onComplete keeps its new
                // listener.
                mListener = null;
                listener.onComplete();
            }
        }
    };

    public long getMaxTime() {
        return mMaxTime;
    }

    public void setMaxTime(long maxTime) {
        mMaxTime = maxTime;
    }

    public void setMaxTime(int maxTime) {
        mMaxTime = maxTime;
    }

    public void setPeriodTime(long periodTime) {
        if (periodTime > 0) {
            mPeriodTime = periodTime;
        }
    }

    public void startTask(OnCompleteListener listener) {
        cancelTask();
        mListener = listener;
        mLeftTime = mMaxTime;
        // A max time of 0 or less posts with no delay, and the first tick reports 0 and completes.
        mHandler.postDelayed(mTick, Math.min(mPeriodTime, Math.max(0, mMaxTime)));
    }

    public void cancelTask() {
        mHandler.removeCallbacks(mTick);
        mListener = null;
    }
}
