/*
 * Receives the reward-draw reply for the reward pop-up. A network failure shows an error toast,
 * using the turntable text for reward type 11, and closes the pop-up unless the type is 11. A
 * successful reply with a body goes to handleResult, and a null body is ignored.
 */
package com.talsaro.fitness.ui.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.fitness.base.module.main.RewardNewResult;
import com.talsaro.fitness.controller.request.RewardDrawRequest;

class RewardRequestCallback implements RewardDrawRequest.RewardDrawCallback {
    final ActivityReward reward;

    RewardRequestCallback(ActivityReward walletActivity) {
        this.reward = walletActivity;
    }

    @Override
    public void onResult(NetResult netResult, RewardNewResult rewardresult) {
        if (!netResult.ok()) {
            reward.showErrorToast(11 == reward.rewardType);
            if (11 != reward.rewardType) {
                reward.closeReward();
            }
            return;
        }
        if (rewardresult != null) {
            reward.handleResult(rewardresult);
        }
    }
}
