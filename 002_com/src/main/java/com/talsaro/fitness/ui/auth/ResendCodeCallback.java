/*
 * Completes a resend-code request for the phone-code screen. It always hides the progress
 * indicator first, then confirms the send on success or toasts the server message on failure.
 */
package com.talsaro.fitness.ui.auth;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class ResendCodeCallback implements YDNetWorkBase.YDNetCallBack{
    final ActivityPhoneCode activity;
    ResendCodeCallback(ActivityPhoneCode activityPhoneCode) {
        this.activity = activityPhoneCode;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        activity.dismissProgress();
        if(netResult.ok()){
            activity.showSendSuccess();
        } else {
            activity.showToast(netResult.msg());
        }
    }
}
