/*
 * Posts a UserObjectHolder carrying the account's current user object after a successful request
 * for its FacebookAvatarDownloader; a failed reply is dropped without an event or callback.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import de.greenrobot.event.EventBus;

class UserEventCallBack implements YDNetWorkBase.YDNetCallBack
{
    final Account.FacebookAvatarDownloader owner;

    UserEventCallBack(Account.FacebookAvatarDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onNetFinished(NetResult result)
    {
        if (result.ok()) {
            EventBus.getDefault().post(new Account.UserObjectHolder(owner.account.getUserObject()));
        }
    }
}
