package com.talsaro.fitness.aicoach.view;

/** The two buttons of the too-short dialog: quit (negative) or go on training (positive). */
public interface OnTimeTooShortListener {
    void onClickNegative();

    void onClickPositive();
}
