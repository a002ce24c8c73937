/*
 * Wraps a login callback without any status reset: a successful reply goes to account.onLoginSucc,
 * then the wrapped callback receives the result whatever its outcome.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class LoginSuccCallBack implements YDNetWorkBase.YDNetCallBack
{
    final Account account;
    final YDNetWorkBase.YDNetCallBack callBack;

    LoginSuccCallBack(Account account, YDNetWorkBase.YDNetCallBack callBack) {
        this.account = account;
        this.callBack = callBack;
    }

    @Override
    public void onNetFinished(NetResult result)
    {
        if (result.ok()) {
            account.onLoginSucc(result);
        }
        callBack.onNetFinished(result);
    }
}
