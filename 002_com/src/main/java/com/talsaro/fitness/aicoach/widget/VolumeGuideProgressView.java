/*
 * Holds a progress from 0 to mMaxProgress. setProgress clamps it and redraws, and onTouchEvent
 * maps the x position of each down or move inside the padding to a progress, telling the listener
 * only when the value changes. onDraw draws the whole track, then draws the filled part over it in
 * the same rounded shape.
 */
package com.talsaro.fitness.aicoach.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talsaro.fitness.aicoach.yjs.Consumer;

/**
 * A volume bar: a rounded track filled up to the progress. Dragging along it sets the progress
 * and hands each new value to the progress listener.
 */
public class VolumeGuideProgressView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Kept at 1 or more by setMaxProgress, so onTouchEvent and onDraw never divide by zero.
     */
    private int mMaxProgress = 100;
    private int mProgress;
    private Consumer<Integer> mProgressListener;

    public VolumeGuideProgressView(Context context) {
        this(context, null);
    }

    public VolumeGuideProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(0x66FFFFFF);
        mProgressPaint.setColor(0xFF11D59C);
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMaxProgress));
        invalidate();
    }

    public void setProgressListener(Consumer<Integer> listener) {
        mProgressListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            // Up is consumed, ending the drag here; other actions such as cancel get View's
            // default handling.
            return action == MotionEvent.ACTION_UP || super.onTouchEvent(event);
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0) {
            // Measured from the left padding and scaled to the maximum: with 200 px inside the
            // padding and a maximum of 15, a touch 130 px in gives round(9.75) = 10.
            int progress = Math.round((event.getX() - getPaddingLeft()) * mMaxProgress / width);
            // Touches past either end of the track clamp to 0 or the maximum.
            progress = Math.max(0, Math.min(progress, mMaxProgress));
            // Moves within the same step neither redraw nor call the listener again.
            if (progress != mProgress) {
                setProgress(progress);
                if (mProgressListener != null) {
                    mProgressListener.accept(progress);
                }
            }
        }
        // Returning true on down keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // A radius of half the height makes both ends of the track semicircles.
        float radius = (bottom - top) / 2;
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // The fill's width is in proportion to the progress: 10 of 15 over a 200 px track fills
        // 133.3 px, and 0 fills nothing.
        mRect.right = left + (right - left) * mProgress / mMaxProgress;
        canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
    }
}
