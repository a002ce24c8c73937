/*
 * Replaces the bar chart's per-data-set drawing so that each bar is filled as a rounded rectangle
 * in its data set's colour for that entry.
 */
package com.dravitro.module.teacher.widget;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 圆角柱形图：每根柱子画成两端为半圆的圆角矩形（半径为柱宽的一半）。
 */
public class CustomBarChartRenderer extends BarChartRenderer {

    public CustomBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        // Maps values to pixels on the axis the data set is plotted against.
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float barWidthHalf = mChart.getBarData().getBarWidth() / 2f;
        for (int j = 0; j < dataSet.getEntryCount(); j++) {
            BarEntry e = dataSet.getEntryForIndex(j);
            // Fills mBarRect with the bar from 0 to y and from x minus to x plus half the bar
            // width, in pixels scaled by the animation phase. A bar 20 px wide and 6 px high then
            // gets radius 3.
            prepareBarHighlight(e.getX(), e.getY(), 0f, barWidthHalf, trans);
            // A bar lower than its width is drawn with a smaller radius, so it stays a bar of its own height.
            float radius = Math.min(mBarRect.width(), mBarRect.height()) / 2f;
            mRenderPaint.setColor(dataSet.getColor(j));
            c.drawRoundRect(mBarRect, radius, radius, mRenderPaint);
        }
    }
}
