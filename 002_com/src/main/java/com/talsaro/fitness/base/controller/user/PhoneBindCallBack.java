/*
 * Wraps a phone-bind request callback. On success it sets the account's phone number to the number
 * captured at construction, not to one read from the reply, and then it always forwards the
 * result.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class PhoneBindCallBack implements YDNetWorkBase.YDNetCallBack
{
    final Account account;
    final String phone;
    final YDNetWorkBase.YDNetCallBack callBack;

    PhoneBindCallBack(Account account, String phone, YDNetWorkBase.YDNetCallBack callBack) {
        this.account = account;
        this.phone = phone;
        this.callBack = callBack;
    }

    @Override
    public void onNetFinished(NetResult result)
    {
        if (result.ok()) {
            account.setPhoneNum(phone);
        }
        callBack.onNetFinished(result);
    }
}
