/*
 * Keeps at most one UmengPush and one BaiduPush. pushes() gathers whichever of them exist, and
 * startPush, stopPush and logPushInfo make the same call on each, so a service that was never
 * configured is skipped. The callback object forwards received messages and notification taps to
 * the main module when ModuleHub has one.
 */
package com.talsaro.fitness.push;

import android.content.Context;
import android.content.Intent;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.module.IModuleMain;
import com.talsaro.fitness.base.module.IModulePush;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.module.push.IPush;
import com.talsaro.fitness.base.module.push.IPushCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The push module that ModuleHub builds: the Umeng and Baidu push services, configured at start
 * (configUmengPush, configBaiduPush) and started for the signed-in user; a registered device token
 * is reported to the server on login. Push messages go to the main module.
 */
public class ModulePush extends IModulePush {
    private UmengPush umengPush;
    private BaiduPush baiduPush;

    /**
     * Built anew on each call, so a service configured later is included in the next start or
     * stop.
     */
    private List<IPush> pushes() {
        List<IPush> list = new ArrayList<>();
        if (umengPush != null) {
            list.add(umengPush);
        }
        if (baiduPush != null) {
            list.add(baiduPush);
        }
        return list;
    }

    @Override
    public void configUmengPush() {
        // Repeated calls keep the first UmengPush.
        if (umengPush == null) {
            umengPush = new UmengPush();
        }
    }

    /** Baidu push runs only with an api key. */
    @Override
    public void configBaiduPush(String key) {
        // Each call replaces the previous Baidu instance; a null or empty key removes it, and
        // startPush then skips Baidu.
        baiduPush = key == null || key.isEmpty() ? null : new BaiduPush(key);
    }

    @Override
    public void initPushProcess() {
        // Only Umeng is configured for the push process; Baidu needs its key from configBaiduPush.
        configUmengPush();
    }

    @Override
    public void startPush() {
        for (IPush push : pushes()) {
            push.tryStartPushService(ShadowApp.context(), AppInstance.uidStr(), NetWork.channel);
        }
    }

    @Override
    public void stopPush() {
        for (IPush push : pushes()) {
            push.stop(ShadowApp.context());
        }
    }

    @Override
    public void logPushInfo() {
        for (IPush push : pushes()) {
            YDLog.i("push", push.logPushInfo());
        }
    }

    /** Tells the server the Umeng device token of the signed-in user, once there is one. */
    @Override
    public void reportPushInfo() {
        String token = umengPush == null ? null : umengPush.channelId();
        // Nothing is sent before Umeng has a channel id, or while no user is signed in; the post
        // passes no callback, so its result is not checked.
        if (token == null || token.isEmpty() || !AppInstance.account().hasLogin()) {
            return;
        }
        NetWork.netWork().asyncPostInternal(NetConfig.apiBaseUrl() + "report_push_info",
                new YDHttpParams("user_id", AppInstance.uid(), "push_type", "umeng", "channel_id", token), null);
    }

    @Override
    public IPushCallback pushCallback() {
        return new IPushCallback() {
            @Override
            public void onReceivedSilentPush(Context context, String message) {
                IModuleMain main = ModuleHub.moduleMain();
                // A message that arrives while no main module is registered is dropped.
                if (main != null) {
                    main.onReceiveSilentPush(context, message);
                }
            }

            @Override
            public void onPushNotifyClicked(Context ctx, JSONObject msg) {
                IModuleMain main = ModuleHub.moduleMain();
                if (main != null) {
                    main.toActivityByPushMsg(ctx, msg);
                }
            }

            @Override
            public Intent activityIntentOfPushNotify(Context ctx, JSONObject params) {
                IModuleMain main = ModuleHub.moduleMain();
                // Without a main module, no activity intent is given and the method returns null.
                return main == null ? null : main.startFitnessIntent(ctx);
            }
        };
    }
}
