/*
 * Handles the code-check reply from ActivityPhoneBindCheck.verifyCode: only a valid code leads on
 * to bindPhone, and failure toasts the server message.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class PhoneBindCheckVerifyCallback implements YDNetWorkBase.YDNetCallBack {
    final ActivityPhoneBindCheck activity;

    PhoneBindCheckVerifyCallback(ActivityPhoneBindCheck activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            activity.bindPhone();
        } else {
            activity.showToast(result.msg());
        }
    }
}
