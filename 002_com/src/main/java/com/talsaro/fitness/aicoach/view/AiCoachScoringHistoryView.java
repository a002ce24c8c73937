/*
 * Keeps up to MAX_SCORES recent scores and draws them as connected segments. The x step is fixed
 * so that a full buffer spans the width, and y is mapped so that 0 sits at the bottom and 100 at
 * the top. Each new score triggers a redraw.
 */
package com.talsaro.fitness.aicoach.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talsaro.sport.aicoach.R;

import java.util.ArrayList;
import java.util.List;

/** Debug overlay: the last scores (0-100) of the pose, as a line from left (oldest) to right. */
public class AiCoachScoringHistoryView extends View {
    private static final int MAX_SCORES = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> mScores = new ArrayList<>();

    public AiCoachScoringHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.color_FF8613));
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void addRealTimeScore(Float score) {
        mScores.add(score);
        // The oldest score is dropped once the list goes over 100, so the list is a sliding
        // window. Once it is full, each new score shifts the line one step left.
        if (mScores.size() > MAX_SCORES) {
            mScores.remove(0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The step is based on MAX_SCORES, not the list size, so a partly filled history covers
        // only the left part of the view. At 300 px wide the step is 3 px, so 50 scores reach x =
        // 147.
        float step = getWidth() / (float) MAX_SCORES;
        for (int i = 1; i < mScores.size(); i++) {
            // A score of 75 on a 200 px high view lands at y = 200*(1-0.75) = 50. Scores are not
            // clamped, so values outside 0-100 draw beyond the view's edges.
            canvas.drawLine((i - 1) * step, getHeight() * (1 - mScores.get(i - 1) / 100f),
                    i * step, getHeight() * (1 - mScores.get(i) / 100f), mPaint);
        }
    }
}
