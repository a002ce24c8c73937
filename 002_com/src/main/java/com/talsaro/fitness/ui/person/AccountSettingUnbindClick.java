/*
 * Dialog listener for the account settings screen: the left button does nothing, and the right
 * button asks the account controller to unbind QQ, with UnbindAccountCallback built on this
 * listener.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.ui.widget.DialogClickListener;

class AccountSettingUnbindClick implements DialogClickListener {
    final ActivityAccountSetting activity;

    AccountSettingUnbindClick(ActivityAccountSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        AppInstance.account().unbindQQ(new UnbindAccountCallback(this));
    }
}
