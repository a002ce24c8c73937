/*
 * Listener for the no-code dialog of ActivityPhoneBindCheck: the left button only closes the
 * choice, and the right button requests a new SMS code.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.fitness.base.ui.widget.DialogClickListener;

class PhoneBindCheckDialogListener implements DialogClickListener {

    final ActivityPhoneBindCheck activity;

    PhoneBindCheckDialogListener(ActivityPhoneBindCheck activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
        activity.sendBindCode();
    }
}
