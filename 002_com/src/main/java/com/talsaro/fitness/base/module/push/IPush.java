/*
 * Contract for one push backend: start it with a user id and channel, stop it, and report its
 * type.
 */
package com.talsaro.fitness.base.module.push;

import android.content.Context;

public interface IPush {
    void tryStartPushService(Context ctx, String uid, String ch);
    void stop(Context ctx);
    PushType type();
    String logPushInfo();
}
