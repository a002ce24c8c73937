/*
 * Answers a two-button dialog on ActivityModifyInfo: the left button finishes the activity, and
 * the right button does nothing, leaving the user on the page.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.fitness.base.ui.widget.DialogClickListener;

class ModifyInfoDialogListener implements DialogClickListener {

    ModifyInfoDialogListener(ActivityModifyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

    @Override
    public void onRightClick() {

    }

    final ActivityModifyInfo activity;
}
