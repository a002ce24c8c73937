package com.talsaro.fitness.base.controller.reward;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.base.module.main.Reward;

import okhttp3.Call;

public class RewardOP {

    /**
     * Static, so every caller shares this cache of the last definitive server answer.
     */
    public static long lastQueryTime = 0;
    static boolean hasShareReward = true; // default has

    /**
     * When skipped, the callback runs synchronously with an unconnected result and null is
     * returned instead of a Call, so callers must allow a null Call. A null callback only refreshes
     * the cache.
     */
    public static Call checkShareRewardStatus(final YDNetWorkBase.YDNetCallBack callback) {
        if (!hasShareReward && System.currentTimeMillis() - lastQueryTime < 3600000L) { // no reward found within the last hour, skip the query
            if (callback != null) {
                callback.onNetFinished(NetResult.netUnConnected());
            }
            return null;
        } else {
            YDHttpParams p = new YDHttpParams("user_id", AppInstance.uid()
                    , "operation", 1);
            return NetWork.netWork().
                    asyncPostInternal(NetConfig.apiBaseUrl() + "draw_share_reward", p, new YDNetWorkBase.YDNetCallBack() {
                        @Override
                        public void onNetFinished(NetResult result) {
                            // Only success or code 17 refresh the cache; any other failure leaves
                            // it unchanged, so the next call queries the server again.
                            if (result.ok()) {
                                lastQueryTime = System.currentTimeMillis();
                                hasShareReward = true;
                            } else if (result.code() == 17) {
                                lastQueryTime = System.currentTimeMillis();
                                hasShareReward = false;
                            }
                            if (callback != null) {
                                callback.onNetFinished(result);
                            }
                        }
                    });
        }
    }

    /**
     * Posts operation 2 to the same endpoint that checkShareRewardStatus calls with operation 1,
     * and passes the result through without touching the cached state.
     */
    public static Call drawShareReward(Reward reward, final YDNetWorkBase.YDNetCallBack callback) {
        YDHttpParams p = new YDHttpParams("user_id", AppInstance.uid()
                , "operation", 2);
        if (reward.shareTo != null)
            p.put("share_to", reward.shareTo);
        if (reward.shareFrom != null)
            p.put("share_from", reward.shareFrom);
        if (reward.shareSource != null)
            p.put("share_source", reward.shareSource);
        return NetWork.netWork().
                asyncPostInternal(NetConfig.apiBaseUrl() + "draw_share_reward", p, new YDNetWorkBase.YDNetCallBack() {
                    @Override
                    public void onNetFinished(NetResult result) {
                        callback.onNetFinished(result);
                    }
                });
    }

    /** False once the server said (within the cache's hour) that no share reward is left. */
    public static boolean mayHasShareReward() {
        return hasShareReward;
    }
}
