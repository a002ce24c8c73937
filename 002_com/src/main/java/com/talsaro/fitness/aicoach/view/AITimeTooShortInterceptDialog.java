package com.talsaro.fitness.aicoach.view;

import android.content.Context;

/** The dialog shown when a training is too short to be kept: quit or go on training. */
public class AITimeTooShortInterceptDialog extends AICoachSingleTrainInterceptDialog {

    public AITimeTooShortInterceptDialog(Context context) {
        super(context);
    }

    public void setListener(OnTimeTooShortListener listener) {
        setListener(new OnSingleTrainInterceptDialogListener() {
            @Override
            public void onClickNegative() {
                listener.onClickNegative();
            }

            @Override
            public void onClickPositive() {
                listener.onClickPositive();
            }
        });
    }
}
