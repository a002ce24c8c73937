/*
 * Declares the push module's duties: setting up the push process, starting and stopping delivery,
 * logging and reporting push state, configuring two push services and handing out the
 * IPushCallback.
 */
package com.talsaro.fitness.base.module;

import com.talsaro.fitness.base.module.push.IPushCallback;

public abstract class IModulePush {
    public abstract void initPushProcess();
    public abstract void logPushInfo();
    public abstract void startPush();
    public abstract void stopPush();
    public abstract void reportPushInfo();
    public abstract IPushCallback pushCallback();

    public abstract void configUmengPush();
    public abstract void configBaiduPush(String key);
}
