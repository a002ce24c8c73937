/*
 * Extends the chart library's line renderer to label each set's extremes. After a data set is
 * drawn as usual, drawDataSet scans its entries for the largest and smallest Y. It maps them to
 * pixels through the set's axis transformer and draws a dot and the value there, in the set's
 * colour.
 */
package com.talsaro.fitness.aicoach.share.linchart;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the lines as usual and marks each line's highest and lowest point with a dot and its value. */
public class MaxMinValueLineChartRenderer extends LineChartRenderer {
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sizes are given in dp and scaled by the system density; for example, 12 becomes 36 px at
     * density 3.
     */
    private final float mDensity = Resources.getSystem().getDisplayMetrics().density;

    public MaxMinValueLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mMarkPaint.setTextSize(12 * mDensity);
        mMarkPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        super.drawDataSet(c, dataSet);
        // An empty set has no extremes to mark.
        if (dataSet.getEntryCount() == 0) {
            return;
        }
        Entry max = dataSet.getEntryForIndex(0);
        Entry min = max;
        for (int i = 1; i < dataSet.getEntryCount(); i++) {
            Entry e = dataSet.getEntryForIndex(i);
            // Strict comparisons keep the first of several equal highs or lows.
            if (e.getY() > max.getY()) {
                max = e;
            }
            if (e.getY() < min.getY()) {
                min = e;
            }
        }
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mMarkPaint.setColor(dataSet.getColor());
        // The text's baseline is placed 8 dp above the high's dot, and 18 dp below the low's.
        mark(c, trans, max, -8 * mDensity);
        // When all Y values are equal, max and min are the same entry, so it is marked only once.
        if (min != max) {
            mark(c, trans, min, 18 * mDensity);
        }
    }

    private void mark(Canvas c, Transformer trans, Entry e, float textOffset) {
        float x = trans.xToPixel(e.getX());
        float y = trans.yToPixel(e.getY());
        c.drawCircle(x, y, 4 * mDensity, mMarkPaint);
        // The value is cut to an int, so 12.9 shows as 12.
        c.drawText(String.valueOf((int) e.getY()), x, y + textOffset, mMarkPaint);
    }
}
