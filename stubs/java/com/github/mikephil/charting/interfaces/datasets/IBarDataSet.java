package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;

/** Stand-in for MPAndroidChart 3.1 (not served): what the renderer reads of a set of bars. */
public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The colour of the bar at index (colours repeat when there are fewer than bars). */
    int getColor(int index);

    YAxis.AxisDependency getAxisDependency();

    boolean isVisible();

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();
}
