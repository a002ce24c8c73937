/*
 * Handles a QQ open-id reply for its QqBindTask: success stores the task's openId on the account,
 * code 2 goes to the task's onBindResult and skips the callback, and any other outcome reaches
 * callback.onResult.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class QqOpenIdCallBack implements YDNetWorkBase.YDNetCallBack
{
    final Account.QqBindTask owner;

    QqOpenIdCallBack(Account.QqBindTask owner) {
        this.owner = owner;
    }

    @Override
    public void onNetFinished(NetResult result)
    {
        if (result.ok()) {
            owner.account.setQQOpenId(owner.openId);
        } else if (result.code() == 2) {
            owner.onBindResult(result);
            return;
        }
        owner.callback.onResult(result);
    }
}
