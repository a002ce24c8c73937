/*
 * Completes a Facebook login. On success it updates the account from the reply, saves bind info,
 * sets the login status to true and may start the avatar step. The caller's callback always gets
 * the result last.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class FacebookLoginCallBack implements YDNetWorkBase.YDNetCallBack
{
    final Account account;
    final String openId;
    final Account.FacebookConnectCallback callBack;

    FacebookLoginCallBack(Account account, String openId,
                          Account.FacebookConnectCallback callBack) {
        this.account = account;
        this.openId = openId;
        this.callBack = callBack;
    }

    @Override
    public void onNetFinished(NetResult result)
    {
        if (result.ok()) {
            account.onEnglishLoginSucc(result);
            account.saveBindInfo(result.data());
            Account.setLoginStatus(true);
            // need_avatar defaults to 0 when missing, so only an explicit 1 passes the openId
            // captured at construction to onFacebookConnectSucc.
            if (result.data().optInt("need_avatar", 0) == 1) {
                account.onFacebookConnectSucc(openId);
            }
        }
        callBack.onResult(result);
    }
}
