/*
 * Finishes submitting profile info on ActivityModifyInfo: the progress indicator is closed either
 * way, then success moves on through gotoMain and failure toasts the server message, leaving the
 * user on the page.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class PersonInfoSubmitCallback implements YDNetWorkBase.YDNetCallBack {

    PersonInfoSubmitCallback(ActivityModifyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        activity.dismissProgress();
        if (netResult.ok()) {
            activity.gotoMain();
        } else {
            activity.showToast(netResult.msg());
        }

    }

    final ActivityModifyInfo activity;
}
