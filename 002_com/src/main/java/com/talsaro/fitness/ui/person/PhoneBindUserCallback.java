/*
 * Handles the reply to ActivityPhoneBinding.checkPhoneRegistered and decides whether binding goes
 * on. Code 9 leads to checkSimPhone while progress stays shown. Any other code dismisses progress:
 * code 0 shows the phone-cannot-bind text, and anything else shows the server message.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.user.PhoneApi;

class PhoneBindUserCallback implements PhoneApi.PhoneRegisterCallBack {

    final ActivityPhoneBinding activity;

    PhoneBindUserCallback(ActivityPhoneBinding activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(NetResult result, int uid, String nickName) {
        // code 9 lets binding go on with the SIM check
        if (9 == result.code()) {
            activity.checkSimPhone();
        } else {
            activity.dismissProgress();
            // Code 0 means the check succeeded, and the screen still shows the phone-cannot-bind
            // text.
            if (result.code() == 0) {
                activity.showToast(R.string.phone_can_not_bind);
            } else {    // 不为0
                activity.showToast(result.msg());
            }
        }
    }
}
