/*
 * Handles a confirmation dialog on ActivityAccountSetting: the right button sends the unbind
 * request through the shared account with an UnbindWechatCallback bound to this listener, and the
 * left button does nothing.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.ui.widget.DialogClickListener;

class UnbindWechatDialogListener implements DialogClickListener {

    /*package*/ UnbindWechatDialogListener(ActivityAccountSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        AppInstance.account().unbindWechat(new UnbindWechatCallback(this));
    }

    final ActivityAccountSetting activity;
}
