/*
 * Carries one push state change, pairing the push backend with what happened to it. channelId is
 * the only mutable field and stays null unless a caller sets it after construction.
 */
package com.talsaro.fitness.base.module.push;

import com.talsaro.fitness.base.controller.request.RequestUtil;

public class EventPushStatus extends RequestUtil {
    public enum Action {
        kActionPushStarted,
        kActionPushStop,
        kActionRegisterFail
    }
    public final PushType pushType;
    public final Action action;
    public String channelId;

    public EventPushStatus(PushType pushType, Action action) {
        this.pushType = pushType;
        this.action = action;
    }
}
