/*
 * Draws two concentric progress rings. Each ring is a grey track, a gradient arc starting at 12
 * o'clock and a dot at the arc's end. initView reads fixed radii, stroke width, colours and
 * padding from resources. onMeasure gives the view a fixed size, lays out both arc rectangles and
 * builds the sweep-gradient shaders, and onDraw paints from that state. setProgress stores both
 * fractions, rebuilds the shaders and redraws; until onMeasure or setProgress has run, the shaders
 * are null.
 */
package com.dravitro.module.teacher.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dravitro.module.base.YdBaseApplicationKt;
import com.talsaro.yuebase.R;

/**
 * 双层圆环进度条。
 */
public class BilayerCircularProgressBar extends View {
    /**
     * 圆环指示器点外圆半径。
     */
    private int mProgressPointRadius;

    /**
     * 圆环指示器点内部白点半径。
     */
    private int mWidthPointRadius;

    /**
     * 内层圆环半径。
     */
    private int mInnerRadius;

    /**
     * 外层圆环半径。
     */
    private int mOuterRadius;

    /**
     * 圆环宽度。
     */
    private int mProgressBarWidth;

    /**
     * 内层渐变起始颜色。
     */
    private int mInnerProcessStartColor;

    /**
     * 内层渐变结束颜色。
     */
    private int mInnerProgressEndColor;

    /**
     * 外层渐变起始颜色。
     */
    private int mOuterProcessStartColor;

    /**
     * 外层渐变结束颜色。
     */
    private int mOuterProgressEndColor;

    /**
     * 要绘制的圆的外接圆角半径。
     */
    private int mDrawRadius;

    /**
     * 内层百分比（0-1。默认为0）。
     */
    private float mInnerProgress = 0f;

    /**
     * 外层百分比（0-1。默认为0）。
     */
    private float mOuterProgress = 0f;

    /**
     * Shared by the grey tracks and the indicator dots; onDraw switches it between STROKE and
     * FILL, so every use sets style, width and colour first.
     */
    private final Paint mPaint = new Paint();

    /**
     * 内层绘制矩形。
     */
    private final RectF mInnerRectF = new RectF();

    /**
     * 外层绘制矩形。
     */
    private final RectF mOuterRectF = new RectF();

    /**
     * Paints both gradient arcs; within one onDraw its shader is switched from mInnerShader to
     * mOuterShader.
     */
    private final Paint mGradientPaint = new Paint();

    /**
     * Built by initShader, and null until onMeasure or setProgress first calls it.
     */
    private Shader mInnerShader;
    private Shader mOuterShader;

    public BilayerCircularProgressBar(Context context) {
        super(context);
        initView(context, null);
    }

    public BilayerCircularProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BilayerCircularProgressBar(Context context,
                                      @Nullable AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public BilayerCircularProgressBar(Context context,
                                      @Nullable AttributeSet attrs,
                                      int defStyleAttr,
                                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Resolves a colour resource id against this view's context.
     */
    private int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    private void initShader() {
        // Same centre as in onDraw, so each gradient is centred on its arc.
        final int centerX = getPaddingLeft() + mDrawRadius;
        final int centerY = getPaddingTop() + mDrawRadius;
        int[] innerProcessColors = new int[]{
                mInnerProcessStartColor,
                mInnerProgressEndColor,
                mInnerProcessStartColor};
        // Positions 0, progress, 1 put the end colour exactly at the progress angle and fade back
        // to the start colour over the unfilled part; progress 0.25 puts the end colour a quarter
        // turn round, where the arc and its dot end.
        float[] innerProcessPos =
                new float[]{0, mInnerProgress, 1};
        int[] outerProcessColors = new int[]{
                mOuterProcessStartColor,
                mOuterProgressEndColor,
                mOuterProcessStartColor};
        float[] outerProcessPos =
                new float[]{0, mOuterProgress, 1};
        Matrix gradientMatrix = new Matrix();
        // A sweep gradient begins at 3 o'clock; rotating 270 degrees about the centre moves
        // position 0 to 12 o'clock, matching drawArc's start angle of -90.
        gradientMatrix.setRotate(270, centerX, centerY);
        Shader sweepGradient = new SweepGradient(centerX, centerY,
                innerProcessColors, innerProcessPos);
        sweepGradient.setLocalMatrix(gradientMatrix);
        mInnerShader = sweepGradient;
        sweepGradient = new SweepGradient(centerX, centerY,
                outerProcessColors, outerProcessPos);
        sweepGradient.setLocalMatrix(gradientMatrix);
        mOuterShader = sweepGradient;
    }

    private void initView(Context context, AttributeSet attrs) {
        Resources resources = getResources();
        mInnerRadius = resources.getDimensionPixelSize(R.dimen.dp_30);
        mOuterRadius = resources.getDimensionPixelSize(R.dimen.dp_56);
        mProgressBarWidth = resources.getDimensionPixelSize(R.dimen.dp_10);
        mProgressPointRadius = resources.getDimensionPixelSize(R.dimen.dp_6_5);
        mWidthPointRadius = resources.getDimensionPixelSize(R.dimen.dp_3_5);
        mInnerProcessStartColor = getColor(R.color.color_ffd181);
        mInnerProgressEndColor = getColor(R.color.color_fea54a);
        mOuterProcessStartColor = getColor(R.color.color_59eacb);
        mOuterProgressEndColor = getColor(R.color.colorPrimary);
        int padding = resources.getDimensionPixelSize(R.dimen.dp_2);
        setPadding(padding, padding, padding, padding);
        // Adds the dot radius to the outer ring radius, so a dot centred on the outer ring still
        // fits inside the drawn area.
        mDrawRadius = mOuterRadius + mProgressPointRadius;
        // When isDebugRun() returns true, the bar starts at 0.75 inner and 0.25 outer instead of
        // empty.
        if (YdBaseApplicationKt.isDebugRun()) {
            mInnerProgress = 0.75f;
            mOuterProgress = 0.25f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int centerX = getPaddingLeft() + mDrawRadius;
        final int centerY = getPaddingTop() + mDrawRadius;
        // 画内层背景环。
        final Paint paint = mPaint;
        // Reset at every draw because the dot drawing below leaves this Paint in FILL mode with
        // width 1.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getColor(R.color.color_eeeeee));
        paint.setStrokeWidth(mProgressBarWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // A stroke straddles the radius by half its width on each side; the arcs below use the
        // same width, so they cover the track.
        canvas.drawCircle(centerX, centerY, mInnerRadius, paint);
        // 画外层背景环。
        canvas.drawCircle(centerX, centerY, mOuterRadius, paint);
        // 画内层环指示器。
        float innerSweep = mInnerProgress * 360;
        Paint gradientPaint = mGradientPaint;
        gradientPaint.setColor(mInnerProgressEndColor);
        gradientPaint.setStrokeWidth(mProgressBarWidth);
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setDither(true);
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);
        gradientPaint.setShader(mInnerShader);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise by progress times 360; progress
        // 0.75 gives a 270-degree arc ending at 9 o'clock.
        canvas.drawArc(mInnerRectF, -90, innerSweep, false, gradientPaint);
        // save and restore bracket the transform, so the outer indicator starts from an
        // untransformed canvas.
        canvas.save();
        canvas.translate(centerX, centerY);
        // Rotating by sweep minus 90, then moving out by the radius along x, puts the origin on
        // the ring at the arc's end; a sweep of 90 gives rotation 0 and a dot at 3 o'clock.
        canvas.rotate(innerSweep - 90);
        canvas.translate(mInnerRadius, 0);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mInnerProgressEndColor);
        // A filled circle in the end colour with a smaller white circle on top forms the ringed
        // dot.
        canvas.drawCircle(0, 0, mProgressPointRadius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(0, 0, mWidthPointRadius, paint);
        canvas.restore();
        // 画外层环指示器。
        float outerSweep = mOuterProgress * 360;
        // Only shader and style are set again for the outer arc; width, cap, dither and
        // anti-aliasing carry over from the inner arc.
        gradientPaint.setShader(mOuterShader);
        gradientPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(mOuterRectF, -90, outerSweep, false, gradientPaint);
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(outerSweep - 90);
        canvas.translate(mOuterRadius, 0);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mOuterProgressEndColor);
        canvas.drawCircle(0, 0, mProgressPointRadius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(0, 0, mWidthPointRadius, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming measure specs are not consulted: with mOuterRadius 112,
        // mProgressPointRadius 13 and padding 4 px, mDrawRadius is 125 and the width is 2*125+4+4
        // = 258.
        int measuredWidth = mDrawRadius * 2 + getPaddingLeft() + getPaddingRight();
        int measuredHeight = mDrawRadius * 2 + getPaddingTop() + getPaddingBottom();
        // The outer rect starts one dot radius inside the padding and the inner rect is inset by
        // the difference of the radii, so both are centred on padding plus mDrawRadius: padding +
        // dot + outer - inner + inner.
        mOuterRectF.top = getPaddingTop() + mProgressPointRadius;
        mInnerRectF.top = mOuterRectF.top + (mOuterRadius - mInnerRadius);
        mOuterRectF.left = getPaddingLeft() + mProgressPointRadius;
        mInnerRectF.left = mOuterRectF.left + (mOuterRadius - mInnerRadius);
        mOuterRectF.bottom = mOuterRectF.top + mOuterRadius * 2;
        mInnerRectF.bottom = mInnerRectF.top + mInnerRadius * 2;
        mOuterRectF.right = mOuterRectF.left + mOuterRadius * 2;
        mInnerRectF.right = mInnerRectF.left + mInnerRadius * 2;
        // Rebuilt at each measure so the shader centres follow the current padding.
        initShader();
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    /**
     * 设置进度。
     *
     * @param innerProgress 设置内环进度。
     * @param outerProgress 设置外环进度。
     */
    public void setProgress(float innerProgress, float outerProgress) {
        // The field comments give 0 to 1 as the range; the values go unclamped into the gradient
        // positions and the sweep angles.
        mInnerProgress = innerProgress;
        mOuterProgress = outerProgress;
        initShader();
        // Only a redraw is requested, because the measured size does not depend on progress.
        invalidate();
    }


}
