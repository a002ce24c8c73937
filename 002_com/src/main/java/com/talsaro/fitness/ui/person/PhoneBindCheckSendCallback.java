/*
 * Handles the reply to ActivityPhoneBindCheck.sendBindCode: it first dismisses any progress
 * indicator, then toasts either the sent-success text or the server message.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.R;

class PhoneBindCheckSendCallback implements YDNetWorkBase.YDNetCallBack {

    final ActivityPhoneBindCheck activity;

    PhoneBindCheckSendCallback(ActivityPhoneBindCheck activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        activity.dismissProgress();
        if (result.ok()) {
            activity.showToast(R.string.activity_code_phone_send_success);
        } else {
            activity.showToast(result.msg());
        }
    }
}
