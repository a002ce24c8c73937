/*
 * Draws one vertical bar for each key point across the view's width. A bar gets one colour
 * resource when Pose.isPointDetected reports that point as found in the array last given to
 * setData, and another colour otherwise. Each setData redraws the view.
 */
package com.talsaro.fitness.aicoach.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talsaro.fitness.aicoach.pose.Pose;
import com.talsaro.sport.aicoach.R;

/** Debug overlay: which of the 14 key points the detector found in the last frame, one mark each. */
public class AICoachKeyPointConfidenceView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[][] mPos;

    public AICoachKeyPointConfidenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The array is kept by reference, not copied, so changes the caller makes before the next draw
     * show up in the marks.
     */
    public void setData(float[][] pos) {
        mPos = pos;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setData has supplied an array.
        if (mPos == null) {
            return;
        }
        // The width is split into POINT_COUNT equal cells. For example, at 280 px wide with
        // POINT_COUNT 14, each cell is 20 px and bar i spans i*20+1 to (i+1)*20-1, leaving a 2 px
        // gap between bars.
        float cell = getWidth() / (float) Pose.POINT_COUNT;
        for (int i = 0; i < Pose.POINT_COUNT; i++) {
            mPaint.setColor(getResources().getColor(Pose.isPointDetected(mPos, i) ? R.color.color_11d59c : R.color.color_FE3D32));
            canvas.drawRect(i * cell + 1, 0, (i + 1) * cell - 1, getHeight(), mPaint);
        }
    }
}
