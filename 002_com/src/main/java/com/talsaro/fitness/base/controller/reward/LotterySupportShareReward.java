/*
 * Draws the daily share reward. lotteryDraw sends the request through RewardOP, records the amount
 * on success, posts an event, and reports every result to the given listener.
 */
package com.talsaro.fitness.base.controller.reward;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.module.main.Reward;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

public class LotterySupportShareReward extends LotterySupportBase {

    private Reward reward;
    public LotterySupportShareReward(Reward reward){
        this.reward = reward;
        // Sets the inherited rewardReason to a fixed daily-share text.
        rewardReason = "完成每日分享";
    }

    @Override
    public Call lotteryDraw(final LotterySupportInterface lotterySupportInterface) {
        return RewardOP.drawShareReward(reward, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                if(result.ok()){
                    int reward = result.data().optInt("reward");
                    // The local reward shadows the field. The raw amount is divided by 100, so 250
                    // becomes "2.5".
                    rewardNum = String.valueOf(reward/100f);
                    EventBus.getDefault().post(new EventShareReward());
                }
                // Called on success and failure alike, and on success it runs after rewardNum and
                // the event have been set.
                lotterySupportInterface.onGotLotteryReward(LotterySupportShareReward.this, result);
            }
        });
    }

}
