/*
 * Wraps a login callback. It resets the login status to false first, passes a successful reply to
 * account.onLoginSucc, and then lets the wrapped callback run.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class LoginStatusCallBack implements YDNetWorkBase.YDNetCallBack
{
    final Account account;
    final YDNetWorkBase.YDNetCallBack callBack;

    LoginStatusCallBack(Account account, YDNetWorkBase.YDNetCallBack callBack) {
        this.account = account;
        this.callBack = callBack;
    }

    @Override
    public void onNetFinished(NetResult result)
    {
        // Runs on failure too, and before onLoginSucc, so the reset never comes after that method.
        Account.setLoginStatus(false);
        if (result.ok()) {
            account.onLoginSucc(result);
        }
        callBack.onNetFinished(result);
    }
}
