package com.talsaro.fitness.base.ui.widget;

/** The two buttons of a SportsDialog. */
public interface DialogClickListener {
    void onLeftClick();

    void onRightClick();
}
