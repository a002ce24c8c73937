/*
 * Dialog button handler for the phone-code screen: the right button asks the activity to resend
 * the code, and the left button does nothing.
 */
package com.talsaro.fitness.ui.auth;

import com.talsaro.fitness.base.ui.widget.DialogClickListener;

class PhoneCodeDialogListener implements DialogClickListener {
    final ActivityPhoneCode activity;
    PhoneCodeDialogListener(ActivityPhoneCode activityPhoneCode) {
        this.activity = activityPhoneCode;
    }

    @Override
    public void onRightClick() {
        activity.resendCode();
    }

    @Override
    public void onLeftClick() {
    }
}
