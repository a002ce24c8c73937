/*
 * Starts and stops Baidu push through PushManager with the key given at construction. Stopping
 * also posts a push-stop EventPushStatus on the default EventBus, so subscribers learn of it.
 */
package com.talsaro.fitness.push;

import android.content.Context;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.talsaro.fitness.base.module.push.EventPushStatus;
import com.talsaro.fitness.base.module.push.IPush;
import com.talsaro.fitness.base.module.push.PushType;

import de.greenrobot.event.EventBus;

/** Baidu push, started with the app's "api_key"; Baidu answers later through its own broadcast. */
class BaiduPush implements IPush {
    private final String apiKey;

    BaiduPush(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public void tryStartPushService(Context ctx, String uid, String ch) {
        // The uid and channel arguments play no part; the device is registered by the api key
        // alone.
        PushManager.startWork(ctx, PushConstants.LOGIN_TYPE_API_KEY, apiKey);
    }

    @Override
    public void stop(Context ctx) {
        PushManager.stopWork(ctx);
        // Posted right after stopWork, without waiting for Baidu to confirm.
        EventBus.getDefault().post(new EventPushStatus(PushType.kPushBaidu, EventPushStatus.Action.kActionPushStop));
    }

    @Override
    public PushType type() {
        return PushType.kPushBaidu;
    }

    @Override
    public String logPushInfo() {
        return "baidu started:" + PushManager.isPushEnabled(null);
    }
}
