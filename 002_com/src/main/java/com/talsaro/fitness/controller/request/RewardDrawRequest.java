/*
 * Posts a reward draw request and returns a handle that can cancel it. requestReward builds a
 * RewardDrawTask, whose execute sends the POST to the draw_new_reward endpoint and keeps the
 * returned Call. RewardDrawNetCallback then delivers the outcome to the caller's
 * RewardDrawCallback.
 */
package com.talsaro.fitness.controller.request;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.base.module.main.RewardNewResult;

import okhttp3.Call;

/**
 * 功能：奖励抽奖
 */
public class RewardDrawRequest {
    static class RewardDrawTask implements CancelAble {
        RewardDrawCallback callback;
        Call call;
        YDHttpParams params;

        RewardDrawTask(YDHttpParams params, RewardDrawCallback callback) {
            this.callback = callback;
            this.params = params;
        }

        @Override
        public void cancel() {
            // Cancelling twice, or before the post was sent, does nothing, because call is cleared
            // after the first cancel.
            if(call != null) {
                call.cancel();
                call = null;
            }
        }

        RewardDrawTask execute() {
            post();
            return this;
        }

        private void post() {
            // call is set only after asyncPostInternal returns, so until then cancel has nothing
            // to stop.
            call = NetWork.netWork().asyncPostInternal(NetConfig.apiBaseUrl() + "draw_new_reward", params, new RewardDrawNetCallback(this));
        }
    }

    public interface RewardDrawCallback {
        void onResult(NetResult result, RewardNewResult newResult);
    }

    public static CancelAble requestReward(YDHttpParams params, RewardDrawCallback callback) {
        return new RewardDrawTask(params, callback).execute();
    }
}
