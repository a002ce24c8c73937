package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart 3.1 (not served): one bar, its x position and its value. */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry copy() {
        return new BarEntry(getX(), getY());
    }
}
