/*
 * Handles the reply to an unbind request started by AccountSettingUnbindClick, reaching the
 * settings activity through that owner. Success toasts the unbind-success string and redraws the
 * row handled by refreshQqItem; failure toasts the server message.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.R;

class UnbindAccountCallback implements YDNetWorkBase.YDNetCallBack {

    UnbindAccountCallback(AccountSettingUnbindClick owner) {
        this.owner = owner;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            owner.activity.showToast(R.string.setting_activity_unbind_success);
            owner.activity.refreshQqItem();
        } else {
            owner.activity.showToast(netResult.msg());
        }
    }

    final AccountSettingUnbindClick owner;
}
