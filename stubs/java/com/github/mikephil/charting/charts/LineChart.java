/*
 * Unlike the library's BarLineChartBase, this view handles no touch, so the double-tap, drag and
 * scale settings are only stored.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Stand-in for MPAndroidChart 3.1's LineChart (com.github.PhilJay, JitPack only): a view that draws the lines of
 * its LineData through its renderer over the x range of the data and the left axis' range, with the axes' limit
 * lines behind or over them. Axis labels, grid, legend and description are kept as settings; this stand-in draws
 * none of them, nor does it scale or drag.
 */
public class LineChart extends BarLineChartBase implements LineDataProvider {
    private final Transformer mTransformer = new Transformer(mViewPortHandler);
    private final Paint mLimitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineChartRenderer mRenderer;
    private LineData mData;
    private boolean mDoubleTapToZoom = true, mDragEnabled = true, mScaleEnabled = true;
    private float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
        mLimitPaint.setStyle(Paint.Style.STROKE);
    }

    public void setRenderer(LineChartRenderer renderer) {
        mRenderer = renderer;
    }

    public void setData(LineData data) {
        mData = data;
        // The library's setData also calls notifyDataSetChanged, which works out axis ranges and
        // offsets at once; here the ranges are worked out on each draw.
        invalidate();
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        // The axis argument is ignored and one transformer serves both sides, whereas the
        // library's BarLineChartBase keeps separate left and right transformers.
        return mTransformer;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Extra offsets (dp) around the content. */
    public void setExtraLeftOffset(float offset) {
        mExtraLeft = offset * getResources().getDisplayMetrics().density;
    }

    public void setExtraTopOffset(float offset) {
        mExtraTop = offset * getResources().getDisplayMetrics().density;
    }

    public void setExtraRightOffset(float offset) {
        mExtraRight = offset * getResources().getDisplayMetrics().density;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottom = offset * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        float[] range = mData.getRange();
        // Only the left axis is fitted to the data here; the library also calculates the right
        // axis and the x axis before drawing.
        mAxisLeft.calculate(range[2], range[3]);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(mExtraLeft, mExtraTop, mExtraRight, mExtraBottom);
        float deltaX = range[1] - range[0] == 0 ? 1 : range[1] - range[0];
        mTransformer.prepareMatrixValuePx(range[0], deltaX, mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum(),
                mAxisLeft.getAxisMinimum());
        drawLimitLines(canvas, true);
        mRenderer.drawData(canvas);
        drawLimitLines(canvas, false);
    }

    private void drawLimitLines(Canvas canvas, boolean behind) {
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled() == behind) {
            for (LimitLine line : mAxisLeft.getLimitLines()) {
                float y = mTransformer.yToPixel(line.getLimit());
                setLimitPaint(line);
                canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mLimitPaint);
            }
        }
        if (mXAxis.isDrawLimitLinesBehindDataEnabled() == behind) {
            for (LimitLine line : mXAxis.getLimitLines()) {
                float x = mTransformer.xToPixel(line.getLimit());
                setLimitPaint(line);
                canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mLimitPaint);
            }
        }
    }

    private void setLimitPaint(LimitLine line) {
        mLimitPaint.setColor(line.getLineColor());
        mLimitPaint.setStrokeWidth(line.getLineWidth());
        mLimitPaint.setPathEffect(line.getDashPathEffect());
    }
}
