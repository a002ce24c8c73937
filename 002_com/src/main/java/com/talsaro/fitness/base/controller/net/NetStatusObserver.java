/*
 * Tracks network connectivity for the app. On each connectivity broadcast the receiver checks
 * whether the device is connected and whether it is on Wi-Fi, caches that snapshot in sLastStatus
 * and posts it on the default EventBus. lastStatus returns the cached snapshot, and builds one
 * from the app context on first use, so NetWork.isNetConnected can answer before any broadcast
 * arrives. When the device is connected, the receiver also asks the fitness video module to push
 * its data.
 */
package com.talsaro.fitness.base.controller.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.NetUtil;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.module.ModuleHub;

import de.greenrobot.event.EventBus;

public class NetStatusObserver extends BroadcastReceiver {

    private static final String TAG = "netStatusObserver";

    private static NetStatusObserver netService = null;
    private static EventNetWorkChange sLastStatus = null;

    public static NetStatusObserver getInstance() {
        if (netService == null) {
            netService = new NetStatusObserver();
        }
        return netService;
    }

    public static EventNetWorkChange lastStatus() {
        if (sLastStatus == null) {
            boolean netWorkConnected = NetUtil.isNetWorkConnected(ShadowApp.context());
            // Wi-Fi is only queried when a connection exists, so a disconnected snapshot always
            // has isWifi false.
            boolean isWifi = false;
            if (netWorkConnected) {
                isWifi = NetUtil.isWifiConnected(ShadowApp.context());
            }
            sLastStatus = new EventNetWorkChange(netWorkConnected, isWifi);
        }
        return  sLastStatus;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        YDLog.i(TAG, "net change 网络状态改变");
        if (context == null) {
            YDLog.e(TAG, "net change content null");
            return;
        }

        // The new snapshot replaces the cache before it is posted, so subscribers that call
        // lastStatus see the same values as the event.
        boolean netWorkConnected = NetUtil.isNetWorkConnected(context);
        boolean isWifi = false;
        if (netWorkConnected) {
            isWifi = NetUtil.isWifiConnected(context);
            ModuleHub.moduleFitnessVideo().tryPushData();
        }
        sLastStatus = new EventNetWorkChange(netWorkConnected, isWifi);
        EventBus.getDefault().post(sLastStatus);



    }
}
