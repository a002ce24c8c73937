/*
 * Handles a WeChat open-id reply for its WechatBindTask: success stores the reply's open_id value,
 * which is empty if absent, code 2 goes to the task's onBindResult, and any other outcome reaches
 * callback.onResult.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class WechatOpenIdCallBack implements YDNetWorkBase.YDNetCallBack
{
    final Account.WechatBindTask owner;

    WechatOpenIdCallBack(Account.WechatBindTask owner) {
        this.owner = owner;
    }

    @Override
    public void onNetFinished(NetResult result)
    {
        if (result.ok()) {
            owner.account.setWechatOpenId(result.data().optString("open_id"));
        } else if (result.code() == 2) {
            owner.onBindResult(result);
            return;
        }
        // The null check lets a task without a callback finish silently.
        if (owner.callback != null) {
            owner.callback.onResult(result);
        }
    }
}
