/*
 * Sends a POST for the current user's run goal and lets NetRequest parse the reply into a new
 * RunAim before invoking the given ResultCallback; the returned handle can cancel it.
 */
package com.talsaro.fitness.controller.request;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.request.NetRequest;
import com.talsaro.fitness.base.controller.request.ResultCallback;
import com.talsaro.fitness.base.module.main.RunAim;

/**
 * 功能：跑步目标请求发送
 */
public class RunAimRequest {
    public static CancelAble requestRunAim(ResultCallback callback) {
        YDHttpParams params = new YDHttpParams();
        // The user id is read when this method is called, not when the reply arrives.
        params.put("user_id", AppInstance.uid());
        params.put("kind_id", 100);

        return new NetRequest().post(NetConfig.apiBaseUrl() + "get_user_run_aim_v2", params, callback, new RunAim());
    }
}
