package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart 3.1 (not served): one bar, its x position and its value. */
public class BarEntry {
    private float x;
    private float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public BarEntry copy() {
        return new BarEntry(x, y);
    }
}
