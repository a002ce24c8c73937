/*
 * Handles the outcome of a phone login. On success it marks the user logged in, stores the phone
 * number and hands the result to the account before passing it on to the caller's callback.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;

final class LoginCallback implements YDNetWorkBase.YDNetCallBack {

    final String phoneNum;
    final YDNetWorkBase.YDNetCallBack callback;
    LoginCallback(String phoneNum, YDNetWorkBase.YDNetCallBack callback) {
        this.phoneNum = phoneNum;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {
        // A failed result skips every account update but is still forwarded below.
        if (result.ok()) {
            Account.setLoginStatus(true);

            AppInstance.account().setPhoneNum(phoneNum);
            AppInstance.account().onLoginSucc(result);
        }

        // This runs after the account state changes, so the caller already sees the logged-in
        // account.
        callback.onNetFinished(result);
    }
}
