/*
 * Hooks the push layer calls for silent messages and notification taps, and to pick the Intent
 * that a tapped notification should open.
 */
package com.talsaro.fitness.base.module.push;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public interface IPushCallback {
    // 静默推送通知回调
    public void onReceivedSilentPush(Context context, String message);
    // 消息通知推送回调
    public void onPushNotifyClicked(Context ctx, JSONObject msg);
    // 判断消息通知要跳转的界面
    public Intent activityIntentOfPushNotify(Context ctx, JSONObject params);
}
