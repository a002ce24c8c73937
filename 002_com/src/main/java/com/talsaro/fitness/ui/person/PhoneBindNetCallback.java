/*
 * Handles the send-code reply from ActivityPhoneBinding.checkSimPhone: success opens
 * ActivityPhoneBindCheck for the confirmed number, and failure toasts the server message.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class PhoneBindNetCallback implements YDNetWorkBase.YDNetCallBack {
    final ActivityPhoneBinding activity;

    PhoneBindNetCallback(ActivityPhoneBinding activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            activity.openPhoneBindCheck(activity.phoneNum);
        } else {
            activity.showToast(result.msg());
        }
    }
}
