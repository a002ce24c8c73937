/*
 * Handles the reply to ActivityPhoneAffirm.bindNewPhone2: success closes the screen with RESULT_OK
 * through finishWithResult, and failure toasts the server message.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class PhoneAffirmBindCallback implements YDNetWorkBase.YDNetCallBack {
    final ActivityPhoneAffirm activity;

    PhoneAffirmBindCallback(ActivityPhoneAffirm activity) {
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
