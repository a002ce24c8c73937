/*
 * Listener for the confirm dialog of ActivityPhoneBinding: the right button starts the
 * registration check and shows progress.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.fitness.base.ui.widget.DialogClickListener;

class PhoneBindDialogListener implements DialogClickListener {

    final ActivityPhoneBinding activity;

    PhoneBindDialogListener(ActivityPhoneBinding activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        // do nothing
    }

    @Override
    public void onRightClick() {
        activity.checkPhoneBound();
        // PhoneBindUserCallback dismisses this indicator on every outcome except code 9.
        activity.showProgress();
    }
}
