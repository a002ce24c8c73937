package com.talsaro.fitness.ui.auth;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class PhoneCodeVerifyCallback2 implements YDNetWorkBase.YDNetCallBack{
    final ActivityPhoneCode activity;
    PhoneCodeVerifyCallback2(ActivityPhoneCode activityPhoneCode) {
        this.activity = activityPhoneCode;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        // Progress is dismissed before branching, so it closes on both success and failure.
        activity.dismissProgress();
        if(netResult.ok()){
            activity.showSendSuccess();
        } else {
            activity.showToast(netResult.msg());
        }
    }
}
