package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class WechatBindCallBack implements YDNetWorkBase.YDNetCallBack
{
    final Account.WechatBindTask owner;
    final int bindType;
    final String openId;

    WechatBindCallBack(Account.WechatBindTask owner, int bindType, String openId) {
        this.owner = owner;
        this.bindType = bindType;
        this.openId = openId;
    }

    @Override
    public void onNetFinished(NetResult result)
    {
        // When owner.call is null the result is dropped and no callback fires. Success continues
        // to onBindCheck; failure reports directly.
        if (owner.call != null) {
            if (result.ok()) {
                owner.callback.onBindCheck(bindType, openId);
            } else {
                owner.callback.onResult(result);
            }
        }
    }
}
