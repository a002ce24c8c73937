/*
 * Handles the first step of a profile update on ActivityModifyInfo.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class PersonInfoUpdateCallback implements YDNetWorkBase.YDNetCallBack {

    PersonInfoUpdateCallback(ActivityModifyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        // registering is cleared on either outcome; on success progress is not dismissed here and
        // saveUserInfo runs next, while on failure progress closes and the server message is
        // toasted.
        activity.registering = false;
        if (netResult.ok()) {
            activity.saveUserInfo();
        } else {
            activity.dismissProgress();
            activity.showToast(netResult.msg());
        }
    }

    final ActivityModifyInfo activity;
}
