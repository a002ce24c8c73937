/*
 * Handles the reply to ActivityPhoneAffirm.checkUserBind. Both outcomes only toast and leave the
 * screen open: a successful reply shows the phone-cannot-bind text, and a failed one shows the
 * server message.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.R;

class PhoneAffirmCheckBindCallback implements YDNetWorkBase.YDNetCallBack {
    final ActivityPhoneAffirm activity;

    PhoneAffirmCheckBindCallback(ActivityPhoneAffirm activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            activity.showToast(R.string.phone_can_not_bind);
        } else {
            activity.showToast(result.msg());
        }
    }
}
