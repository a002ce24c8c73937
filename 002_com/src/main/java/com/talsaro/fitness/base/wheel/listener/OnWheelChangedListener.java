package com.talsaro.fitness.base.wheel.listener;

import com.talsaro.fitness.base.wheel.WheelView;

/** Hears a wheel's current item change. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
