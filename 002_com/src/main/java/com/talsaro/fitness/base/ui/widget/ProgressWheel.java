/*
 * Draws a 270-degree arc whose start angle is taken from the uptime clock on each draw. Each draw
 * then asks for the next animation frame, so the arc keeps turning without an animator, at one
 * full turn per second.
 */
package com.talsaro.fitness.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** A spinning arc that shows work in progress while it is visible. */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF30363C);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so insetting the oval by the stroke width keeps the
        // whole stroke inside the view.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Uptime 2250 ms is 250 ms into the current second, which gives a start angle of 90
        // degrees.
        float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
        canvas.drawArc(oval, start, 270, false, paint);
        // Only this view's own visibility is checked; while it is VISIBLE, every draw schedules
        // another.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
