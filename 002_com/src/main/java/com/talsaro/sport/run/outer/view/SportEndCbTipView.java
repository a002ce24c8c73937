package com.talsaro.sport.run.outer.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The tip at the end of a sport that sends the user on (its text by the sport's mode, 5 the AI coach), pulsing
 * while it shows.
 */
public class SportEndCbTipView extends AppCompatTextView {
    private ObjectAnimator mAnimator;

    public SportEndCbTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSportMode(int mode) {
        int text = getResources().getIdentifier("sport_end_tip_" + mode, "string", getContext().getPackageName());
        if (text != 0) {
            setText(text);
        }
    }

    public void startAnim() {
        stopAnim();
        mAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
        mAnimator.setDuration(800);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        setAlpha(1f);
    }
}
