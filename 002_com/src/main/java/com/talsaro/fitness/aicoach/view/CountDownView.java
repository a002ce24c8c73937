/*
 * Counts down from FROM to 1 by posting a Runnable on this view once a second. Each tick shows the
 * number and tells the listener; the tick that finds the count at 0 clears the text and reports
 * the end. start() restarts from the top, and detaching from the window cancels any pending tick.
 */
package com.talsaro.fitness.aicoach.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The count-down before training: shows 3, 2, 1 a second apart (each told to the listener), then ends. */
public class CountDownView extends AppCompatTextView {
    private static final int FROM = 3;

    /** Hears each number shown and the end. */
    public interface CountDownListener {
        void onCountDownCnt(int cnt);

        void onCountDownEnd();
    }

    private CountDownListener mListener;
    private int mCount;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCount > 0) {
                setText(String.valueOf(mCount));
                if (mListener != null) {
                    mListener.onCountDownCnt(mCount);
                }
                mCount--;
                // The count drops before the next tick is posted, so the loop ends on the tick
                // that sees 0.
                postDelayed(this, 1000);
            } else {
                setText("");
                if (mListener != null) {
                    mListener.onCountDownEnd();
                }
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownListener(CountDownListener listener) {
        mListener = listener;
    }

    public void start() {
        // Removes any pending tick first, so a second start() does not run two countdowns side by
        // side.
        removeCallbacks(mTick);
        mCount = FROM;
        // The first tick runs at once, so 3 shows immediately. 2 and 1 follow after 1 s and 2 s,
        // and the end comes after 3 s.
        mTick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, a pending tick could still reach the listener after the view has gone.
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
