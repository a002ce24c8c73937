package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import de.greenrobot.event.EventBus;

class BindInfoCallBack implements YDNetWorkBase.YDNetCallBack
{
    final Account.AccountRefresher owner;

    BindInfoCallBack(Account.AccountRefresher owner) {
        this.owner = owner;
    }

    @Override
    public void onNetFinished(NetResult result)
    {
        if (result.ok()) {
            // Memory is updated, then bind info is saved, then the event is posted.
            owner.account.onGetNewBindInfo(result.data());
            owner.account.saveBindInfo(result.data());
            EventBus.getDefault().post(new Account.BindInfoChangedEvent());
        } else {
            owner.result = result;
        }
        // clear the pending bind-info request bit
        owner.flags &= ~2;
        // dispatch runs only after the bit is cleared, so it sees this request as finished.
        owner.dispatch();
    }
}
