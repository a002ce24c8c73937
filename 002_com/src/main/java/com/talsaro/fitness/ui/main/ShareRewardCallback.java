/*
 * Handles the share-reward draw reply. A failure toasts the server message and leaves the pop-up
 * as it is. On success it reads the amount from the data object, shows it through showOpened with
 * the share success text, and posts EventShareReward.
 */
package com.talsaro.fitness.ui.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.reward.EventShareReward;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class ShareRewardCallback implements YDNetWorkBase.YDNetCallBack {
    final ActivityReward reward;

    ShareRewardCallback(ActivityReward walletActivity) {
      this.reward = walletActivity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (!result.ok()) {
            reward.showToast(result.msg());
            return;
        }
        JSONObject data = result.data();
        // optInt gives 0 when reward is absent, and showOpened then keeps the amount text as laid
        // out.
        int money = data.optInt("reward");
        String content = reward.getString(R.string.wallet_shared_success);
        reward.showOpened(money, null, content);
        EventBus.getDefault().post(new EventShareReward());
    }
}
