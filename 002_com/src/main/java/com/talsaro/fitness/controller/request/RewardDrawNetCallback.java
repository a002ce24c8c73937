/*
 * Turns the network result of a reward draw request into a RewardNewResult and hands both to the
 * RewardDrawCallback held by the owning task.
 */
package com.talsaro.fitness.controller.request;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.module.main.RewardNewResult;

import org.json.JSONObject;

class RewardDrawNetCallback implements YDNetWorkBase.YDNetCallBack {
    final RewardDrawRequest.RewardDrawTask owner;

    RewardDrawNetCallback(RewardDrawRequest.RewardDrawTask owner) {
        this.owner = owner;
    }

    @Override
    public void onNetFinished(NetResult result) {
        // Stays null when the result is not ok, so the callback, when set, gets the raw result in
        // both cases but a parsed reward only on success.
        RewardNewResult newResult = null;
        if(result.ok()) {
            JSONObject jsonObject = result.data();
            newResult = new RewardNewResult(jsonObject);
        }

        if(owner.callback != null) {
            owner.callback.onResult(result, newResult);
        }
    }
}
