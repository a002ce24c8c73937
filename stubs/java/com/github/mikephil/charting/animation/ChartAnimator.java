package com.github.mikephil.charting.animation;

/** Stand-in for MPAndroidChart 3.1 (not served): animation phases; this stand-in does not animate (phases 1). */
public class ChartAnimator {
    public float getPhaseX() {
        return 1f;
    }

    public float getPhaseY() {
        return 1f;
    }
}
