/*
 * Wraps a QQ unbind request: on success it clears the QQ open id in the account's bind info, then
 * it forwards the result.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class QqUnbindCallBack implements YDNetWorkBase.YDNetCallBack
{
    final Account account;
    final YDNetWorkBase.YDNetCallBack callBack;

    QqUnbindCallBack(Account account, YDNetWorkBase.YDNetCallBack callBack) {
        this.account = account;
        this.callBack = callBack;
    }

    @Override
    public void onNetFinished(NetResult result)
    {
        // When account.bindInfo is null nothing happens at all, so neither the clear nor the
        // wrapped callback runs.
        if (account.bindInfo != null) {
            if (result.ok()) {
                account.bindInfo.setQq_openid(null);
            }
            callBack.onNetFinished(result);
        }
    }
}
