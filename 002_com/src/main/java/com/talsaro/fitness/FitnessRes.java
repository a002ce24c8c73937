package com.talsaro.fitness;

/** Holder the older list widgets read in place of R: points at R. */
public final class FitnessRes {
    private FitnessRes() {
    }

    public static final class styleable {
        public static final int[] SlideRecyclerView = R.styleable.SlideRecyclerView;
    }
}
