/*
 * Receives the reward object that was drawn together with the result of its draw.
 */
package com.talsaro.fitness.base.controller.reward;

import com.talsaro.common.net.NetResult;

public interface LotterySupportInterface {

    public void onGotLotteryReward(LotterySupportBase ls, NetResult result);
}
