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
        // Success continues to checkBind2 with the same bind type and open id. Only a failure
        // reports onBindResult here.
        if (result.ok()) {
            owner.callback.checkBind2(bindType, openId);
        } else {
            owner.callback.onBindResult(result);
        }
    }
}
