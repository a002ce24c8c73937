package com.talsaro.fitness.aicoach.view;

/** The two buttons of the training's intercept dialog. */
public abstract class OnSingleTrainInterceptDialogListener {
    public abstract void onClickNegative();

    public abstract void onClickPositive();
}
