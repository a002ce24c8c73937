package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class QqBindCallBack implements YDNetWorkBase.YDNetCallBack
{
    final Account.QqBindTask owner;
    final String openId;
    final int bindType;

    QqBindCallBack(Account.QqBindTask owner, int bindType, String openId) {
        this.owner = owner;
        this.bindType = bindType;
        this.openId = openId;
    }

    @Override
    public void onNetFinished(NetResult result)
    {
        // Success hands the account to bind (its user id and xyy) to onBindCheck; a failure is
        // reported through onResult.
        if (result.ok()) {
            owner.callback.onBindCheck(bindType, openId);
        } else {
            owner.callback.onResult(result);
        }
    }
}
