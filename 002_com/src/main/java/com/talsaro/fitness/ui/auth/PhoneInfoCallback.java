/*
 * Handles the server reply to a phone-number change and picks a toast by result code. The screen
 * finishes with a result only on code 0.
 */
package com.talsaro.fitness.ui.auth;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.R;

class PhoneInfoCallback implements YDNetWorkBase.YDNetCallBack{
    final ActivityPhoneCode activity;

    PhoneInfoCallback(ActivityPhoneCode activityPhoneCode) {
        this.activity = activityPhoneCode;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.code() == 0) {
            activity.showToast(R.string.activity_code_phone_modificate_success);
            activity.finishWithResult();
        } else if (netResult.code() == 2) {
            activity.showToast(R.string.activity_code_phone_phonenumber_exist_tips);
        } else {
            activity.showToast(activity.getString(R.string.activity_code_phone_modificate_error) + netResult.msg());
        }
    }
}
