/*
 * Completes an English login request: on success it feeds the reply to account.onEnglishLoginSucc
 * and stores bind info from the reply data, then reports to the caller.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class EnglishLoginCallBack implements YDNetWorkBase.YDNetCallBack
{
    final Account account;
    final Account.TwitterConnectCallback callBack;

    EnglishLoginCallBack(Account account, Account.TwitterConnectCallback callBack) {
        this.account = account;
        this.callBack = callBack;
    }

    @Override
    public void onNetFinished(NetResult result)
    {
        if (result.ok()) {
            account.onEnglishLoginSucc(result);
            // 保存绑定信息
            account.saveBindInfo(result.data());
        }
        // Runs on success and failure alike, and only after the account has been updated.
        callBack.onResult(result);
    }
}
