/*
 * Handles the reply to the unbind request sent by UnbindWechatDialogListener, reaching the
 * settings activity through that listener. Success toasts the unbind-success string and redraws
 * the row handled by refreshWechatItem; failure toasts the server message.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.R;

class UnbindWechatCallback implements YDNetWorkBase.YDNetCallBack {

    UnbindWechatCallback(UnbindWechatDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            parent.activity.showToast(R.string.setting_activity_unbind_success);
            parent.activity.refreshWechatItem();
        } else {
            parent.activity.showToast(netResult.msg());
        }
    }

    final UnbindWechatDialogListener parent;
}
