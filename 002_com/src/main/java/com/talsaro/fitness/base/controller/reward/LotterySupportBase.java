/*
 * Holds the display texts of a lottery reward, with defaults that subclasses may override, while
 * each subclass performs its own draw.
 */
package com.talsaro.fitness.base.controller.reward;

import okhttp3.Call;

public abstract class LotterySupportBase {
    public String rewardReason;
    public String rewardNum;
    public String rewardUnit = "元";
    public String bnText = "点击领取奖励";
    public String rewardDesc = "已存入钱包,可直接提现";
    public String rewardName; //奖品名称
    public String rewardPhotoUrl; //奖品图片URL

    /**
     * The implementation reports its result through lsi and returns an okhttp Call, which may be
     * null.
     */
    public abstract Call lotteryDraw(LotterySupportInterface lsi);
}
