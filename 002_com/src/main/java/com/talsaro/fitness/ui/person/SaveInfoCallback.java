/*
 * Completes saving profile info on ActivityModifyInfo.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;

class SaveInfoCallback implements YDNetWorkBase.YDNetCallBack {

    SaveInfoCallback(ActivityModifyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        activity.dismissProgress();

        if (netResult.ok()) {
            // The shared account reloads its user info before the activity reacts to the success.
            AppInstance.account().refreshAccountUserInfo();
            activity.onModifySuccess();
        } else {
            activity.showToast(netResult.msg());
        }

        // This check sits outside the ok branch, so in the isQqWeChat or isRegister flows
        // onRegisterSuccess runs even after a failed save, right after the error toast.
        if (activity.isQqWeChat || activity.isRegister) {
            activity.onRegisterSuccess();
        }

    }

    final ActivityModifyInfo activity;
}
