package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Stand-in for MPAndroidChart 3.1's BarChart (com.github.PhilJay, JitPack only): a view that draws the bars of
 * its BarData through its renderer, the left (or right) axis labels beside them and the x labels below or above.
 * Touch, zoom, highlight, legend and description settings are kept but this stand-in has none of them to show.
 */
public class BarChart extends BarLineChartBase implements BarDataProvider {
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private BarChartRenderer mRenderer;
    private BarData mData;
    /**
     * Only stored: nothing here reads these flags or the ones below, while MPAndroidChart logs,
     * draws bar shadows, places values above bars and handles pinch, scale and highlight gestures
     * by them.
     */
    private boolean mLogEnabled, mDrawBarShadow, mDrawValueAboveBar = true, mPinchZoom;
    private boolean mAutoScaleMinMax, mScaleXEnabled = true, mScaleYEnabled = true;
    private boolean mHighlightPerTap = true, mHighlightPerDrag = true;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public BarChartRenderer getRenderer() {
        return mRenderer;
    }

    public void setRenderer(BarChartRenderer renderer) {
        mRenderer = renderer;
    }

    public BarData getData() {
        return mData;
    }

    /**
     * MPAndroidChart's setData also recomputes ranges and offsets through notifyDataSetChanged;
     * here only a redraw is asked for, and onDraw works them out on each draw.
     */
    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMax = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTap;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDrag;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Data with no entries also shows this text here, whereas MPAndroidChart shows it only
        // when no data is set.
        if (mData == null || mData.getEntryCount() == 0) {
            mLabelPaint.setColor(Color.rgb(247, 189, 51));
            mLabelPaint.setTextSize(mXAxis.getTextSize() * 1.2f);
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mLabelPaint);
            return;
        }
        // Each x value gets a slot one unit wide (at least the bar's width), its bar in the middle.
        float halfBar = Math.max(0.5f, mData.getBarWidth() / 2f);
        // MPAndroidChart pads the x range by half a bar only after setFitBars(true); here both
        // ends are always padded by at least 0.5, so x 0 to 6 with bar width 0.85 spans -0.5 to
        // 6.5.
        float xMin = mData.getXMin() - halfBar;
        float xMax = mData.getXMax() + halfBar;
        mAxisLeft.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());
        mAxisRight.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());

        // Offsets: room for the y labels at the side and the x labels at the bottom or top.
        float pad = getResources().getDisplayMetrics().density * 4f;
        float left = pad + yLabelsWidth(mAxisLeft);
        float right = pad + yLabelsWidth(mAxisRight);
        float xLabelHeight = 0f;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mLabelPaint.setTextSize(mXAxis.getTextSize());
            xLabelHeight = mLabelPaint.getFontSpacing() + mXAxis.getXOffset();
        }
        boolean labelsOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(left, pad + (labelsOnTop ? xLabelHeight : 0f), right,
                pad + (labelsOnTop ? 0f : xLabelHeight));
        mLeftAxisTransformer.prepareMatrixValuePx(xMin, xMax - xMin,
                mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMinimum());
        mRightAxisTransformer.prepareMatrixValuePx(xMin, xMax - xMin,
                mAxisRight.getAxisMaximum() - mAxisRight.getAxisMinimum(), mAxisRight.getAxisMinimum());

        // Grid lines under the bars, then the bars, then the axes and their labels over them.
        drawGridLines(canvas, xMin, xMax);
        // No value labels, highlights, legend or description follow, all of which MPAndroidChart
        // can draw.
        mRenderer.drawData(canvas);
        drawYAxis(canvas, mAxisLeft, mLeftAxisTransformer);
        drawYAxis(canvas, mAxisRight, mRightAxisTransformer);
        drawXAxis(canvas, xMin, xMax, labelsOnTop);
    }

    private void drawGridLines(Canvas canvas, float xMin, float xMax) {
        mLinePaint.setColor(Color.LTGRAY);
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) continue;
            Transformer trans = getTransformer(axis.getAxisDependency());
            for (float value : yLabelValues(axis)) {
                float y = trans.yToPixel(value);
                canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mLinePaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (int x : xLabelValues(xMin, xMax)) {
                float px = mLeftAxisTransformer.xToPixel(x);
                canvas.drawLine(px, mViewPortHandler.contentTop(), px, mViewPortHandler.contentBottom(), mLinePaint);
            }
        }
    }

    private int[] xLabelValues(float xMin, float xMax) {
        int first = (int) Math.ceil(xMin);
        int last = (int) Math.floor(xMax);
        // Labels fall on whole x values at an even step: x 0 to 6 with a label count of 6 gives
        // step ceil(7 / 6) = 2 and labels 0, 2, 4, 6; MPAndroidChart instead rounds the interval
        // from the range and granularity.
        int step = Math.max(1, (int) Math.ceil((last - first + 1) / (float) mXAxis.getLabelCount()));
        int[] values = new int[last < first ? 0 : (last - first) / step + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = first + i * step;
        }
        return values;
    }

    private float yLabelsWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART) {
            return 0f;
        }
        mLabelPaint.setTextSize(axis.getTextSize());
        float width = 0f;
        for (float value : yLabelValues(axis)) {
            width = Math.max(width, mLabelPaint.measureText(axis.getFormattedLabel(value)));
        }
        return width + Math.max(0f, axis.getXOffset());
    }

    private static float[] yLabelValues(YAxis axis) {
        int count = axis.getLabelCount();
        float[] values = new float[count];
        float step = (axis.getAxisMaximum() - axis.getAxisMinimum()) / (count - 1);
        for (int i = 0; i < count; i++) {
            values[i] = axis.getAxisMinimum() + step * i;
        }
        return values;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, Transformer trans) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean leftSide = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        float lineX = leftSide ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        if (axis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(axis.getAxisLineColor());
            canvas.drawLine(lineX, mViewPortHandler.contentTop(), lineX, mViewPortHandler.contentBottom(), mLinePaint);
        }
        if (!axis.isDrawLabelsEnabled()) {
            return;
        }
        mLabelPaint.setTextSize(axis.getTextSize());
        mLabelPaint.setColor(axis.getTextColor());
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        mLabelPaint.setTextAlign(leftSide == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = leftSide == outside ? lineX - axis.getXOffset() : lineX + axis.getXOffset();
        for (float value : yLabelValues(axis)) {
            float y = trans.yToPixel(value);
            canvas.drawText(axis.getFormattedLabel(value), x, y + mLabelPaint.getTextSize() / 3f, mLabelPaint);
        }
    }

    private void drawXAxis(Canvas canvas, float xMin, float xMax, boolean onTop) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float lineY = onTop ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        if (mXAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(mViewPortHandler.contentLeft(), lineY, mViewPortHandler.contentRight(), lineY, mLinePaint);
        }
        if (!mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mLabelPaint.setTextSize(mXAxis.getTextSize());
        mLabelPaint.setColor(mXAxis.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        float y = onTop ? lineY - mXAxis.getXOffset() : lineY + mXAxis.getXOffset() + mLabelPaint.getTextSize();
        for (int x : xLabelValues(xMin, xMax)) {
            float px = mLeftAxisTransformer.xToPixel(x);
            canvas.drawText(mXAxis.getFormattedLabel(x), px, y, mLabelPaint);
        }
    }
}
