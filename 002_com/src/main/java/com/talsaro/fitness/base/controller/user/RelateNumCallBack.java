/*
 * Handles the related-count reply of an AccountRefresher: it saves and applies the counts, posts
 * them on the EventBus, ends the refresh and reports one result to the refresher's callback.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import de.greenrobot.event.EventBus;

class RelateNumCallBack implements YDNetWorkBase.YDNetCallBack
{
    final Account.AccountRefresher owner;

    RelateNumCallBack(Account.AccountRefresher owner) {
        this.owner = owner;
    }

    @Override
    public void onNetFinished(NetResult result)
    {
        if (result.ok()) {
            owner.account.saveRelateNum(result.data());
            owner.account.onGetNewRelateNum(result.data());
            EventBus.getDefault().post(new Account.RelateNumHolder(owner.account.relativeNumInfo));
        } else {
            owner.result = result;
        }
        // Cleared on both outcomes, before any callback runs.
        owner.account.refreshAccountInfoImp = null;
        if (owner.callback != null) {
            // owner.result may already hold a failure stored by the user-info or bind-info
            // callback, so that earlier failure is reported even when this request succeeded.
            if (owner.result != null) {
                owner.callback.onNetFinished(owner.result);
            } else {
                owner.callback.onNetFinished(result);
            }
        }
    }
}
