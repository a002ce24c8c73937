package com.talsaro.fitness.base.ui.widget;

/** Told when a MyRadioBn is checked. */
public interface MyRadioChangedListener {
    void onRadioBnCheckChanged(MyRadioBn bn, boolean checked);
}
