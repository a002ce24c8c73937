/*
 * Stub reward that succeeds at once without any network request.
 */
package com.talsaro.fitness.base.controller.reward;

import com.talsaro.common.net.NetResult;

import okhttp3.Call;

public class LotteryTest extends LotterySupportBase {

    public LotteryTest() {
        rewardReason = "测试中";
        bnText = "去开奖";
        rewardNum = "10.0";
        rewardDesc = "已经进入钱包了";
        rewardUnit = "元";
    }

    @Override
    public Call lotteryDraw(LotterySupportInterface lsi) {
        // The callback runs synchronously before returning, and the returned Call is null, so
        // callers must handle null.
        lsi.onGotLotteryReward(this, NetResult.sussRes());
        return null;
    }
}
