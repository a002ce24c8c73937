package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 3.1 (not served): a y axis (left or right), its label side and spaces. */
public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    protected float mSpacePercentTop = 10f;
    protected float mSpacePercentBottom = 10f;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
        mXOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    /** Space above the highest value, in percent of the range (ignored when a maximum is set). */
    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    /** Space below the lowest value, in percent of the range (ignored when a minimum is set). */
    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            range = 1f;
        }
        super.calculate(dataMin - range / 100f * mSpacePercentBottom, dataMax + range / 100f * mSpacePercentTop);
    }

    protected float mMinWidth = 0f;

    /** The least width (dp) of the axis' labels. */
    public void setMinWidth(float minWidth) {
        mMinWidth = minWidth;
    }
}
