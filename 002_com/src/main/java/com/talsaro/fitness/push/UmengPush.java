/*
 * Starts Umeng registration through PushAgent and reports the outcome asynchronously on the
 * default EventBus as kPushUmeng status events. The register callbacks write deviceToken and
 * lastError, which channelId and logPushInfo read later. A successful registration carries the
 * token as the event's channelId, and a failure event carries no token. stop clears only the local
 * token and posts a stop event.
 */
package com.talsaro.fitness.push;

import android.content.Context;

import com.talsaro.fitness.base.module.push.EventPushStatus;
import com.talsaro.fitness.base.module.push.IPush;
import com.talsaro.fitness.base.module.push.PushType;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

/** Umeng push: registers the device and posts EventPushStatus with the token, or the failure. */
class UmengPush implements IPush {
    /**
     * Set by the success callback, cleared by stop, so it is null before the first success and
     * after stop.
     */
    private String deviceToken;
    /**
     * Written only on failure and never cleared here, so a later success still shows the old error
     * in logPushInfo.
     */
    private String lastError;

    @Override
    public void tryStartPushService(Context ctx, String uid, String ch) {
        // Returns before registration finishes, so the caller learns the result only through the
        // posted events.
        PushAgent.getInstance(ctx).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String token) {
                deviceToken = token;
                EventPushStatus e = new EventPushStatus(PushType.kPushUmeng, EventPushStatus.Action.kActionPushStarted);
                e.channelId = token;
                EventBus.getDefault().post(e);
            }

            @Override
            public void onFailure(String code, String message) {
                lastError = code + " " + message;
                EventBus.getDefault().post(new EventPushStatus(PushType.kPushUmeng, EventPushStatus.Action.kActionRegisterFail));
            }
        });
    }

    @Override
    public void stop(Context ctx) {
        deviceToken = null;
        EventBus.getDefault().post(new EventPushStatus(PushType.kPushUmeng, EventPushStatus.Action.kActionPushStop));
    }

    @Override
    public PushType type() {
        return PushType.kPushUmeng;
    }

    String channelId() {
        return deviceToken;
    }

    @Override
    public String logPushInfo() {
        // With token "abc" and no error this gives "umeng token:abc"; before any success the token
        // reads "umeng token:null".
        return "umeng token:" + deviceToken + (lastError != null ? " error:" + lastError : "");
    }
}
