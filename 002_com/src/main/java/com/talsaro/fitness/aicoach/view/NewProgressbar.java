/*
 * Draws a rounded track across the whole view, then a rounded bar of the same height from the left
 * edge to width * progress / max. The bar's shader is a horizontal gradient across the full width,
 * so a short bar shows only the start of the gradient. resetGradientColor sets both ends to one
 * colour, which gives a flat fill; the constructor calls it, so colours exist before any
 * setGradientColor.
 */
package com.talsaro.fitness.aicoach.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.talsaro.sport.aicoach.R;

/** The training's progress bar: a rounded track filled to progress / max, in one colour or a gradient. */
public class NewProgressbar extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;
    /**
     * Starts at 100 and never drops below 1 through setProgress.
     */
    private int mMax = 100;
    private int mStartColor;
    private int mEndColor;

    public NewProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(getResources().getColor(R.color.color_4dffffff));
        resetGradientColor();
    }

    public void setProgress(int progress, int max) {
        // max is raised to at least 1, so the division in onDraw is never by zero. progress is
        // clamped to 0..max, so setProgress(150, 100) draws a full bar and setProgress(-5, 0)
        // draws an empty one with max 1.
        mMax = Math.max(1, max);
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    /** Fills the bar from the first colour (a resource) to the second. */
    public void setGradientColor(int startColorRes, int endColorRes) {
        mStartColor = getResources().getColor(startColorRes);
        mEndColor = getResources().getColor(endColorRes);
        invalidate();
    }

    public void resetGradientColor() {
        // Equal start and end colours make the gradient a single colour.
        mStartColor = mEndColor = getResources().getColor(R.color.color_11d59c);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives the track and the bar round ends.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // For example, 300 px wide at 40 of 100 gives right = 120.
        float right = getWidth() * mProgress / (float) mMax;
        // At zero progress only the track is drawn.
        if (right <= 0) {
            return;
        }
        // The gradient spans 0 to the full width, not to right, so the colour at a point depends
        // on its x position and not on the progress.
        mBarPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, mStartColor, mEndColor, Shader.TileMode.CLAMP));
        mRect.set(0, 0, right, getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mBarPaint);
    }
}
