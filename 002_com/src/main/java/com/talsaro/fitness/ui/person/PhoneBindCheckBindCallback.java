/*
 * Handles the bind reply from ActivityPhoneBindCheck.bindPhone: success closes the screen with
 * RESULT_OK, which ActivityPhoneBinding passes on, and failure toasts the server message.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class PhoneBindCheckBindCallback implements YDNetWorkBase.YDNetCallBack {
    final ActivityPhoneBindCheck activity;

    PhoneBindCheckBindCallback(ActivityPhoneBindCheck activity) {
        this.activity = activity;
    }


    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            activity.finishWithResult();
        } else {
            activity.showToast(result.msg());
        }
    }
}
