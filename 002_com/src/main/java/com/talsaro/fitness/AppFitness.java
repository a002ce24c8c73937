/*
 * Application entry point that sets up shared services in every process and then adds setup for
 * the kind of process that is starting. onCreate always runs the core setup first: ShadowApp, the
 * NetWork singleton and crash reporting. The main process then sets up the base module, the social
 * SDK, push configuration, Fresco and push start, in that order. A subprocess named "push" or
 * "bdservice_v1" only sets up the push process, and any other subprocess gets the core setup
 * alone.
 */
package com.talsaro.fitness;

import android.content.Context;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.dravitro.module.base.YdBaseApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.ApkUtils;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.module.IModulePush;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.controller.thirdparty.SocialConfig;
import com.talsaro.openutils.YDOpen;

import io.fabric.sdk.android.Fabric;

import org.acdd.android.compat.ACDDApp;
import org.acdd.framework.ACDDConfig;

public class AppFitness extends ACDDApp {
    static {
        ACDDConfig.DELAY = new String[]{
        };
        ACDDConfig.AUTO = new String[]{
        };
        ACDDConfig.STORE = new String[]{
        };
        ACDDConfig.stubModeEnable = false;
    }


    @Override
    protected void attachedBaseContext(Context context) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initCore();

        YDLog.e("appFitness", "onCreate ver:" + NetWork.version + " , model : " + NetWork.model);
        if (ShadowApp.isMainProcess()) {
            initMainProcess();
            YDLog.e("appFitness", "onCreate initProcessMain");
        } else {
            String processName = ShadowApp.subProcessName();
            // Names are compared ignoring case; a null or empty name, like any other name, skips
            // the push setup.
            if (!TextUtils.isEmpty(processName)
                    && (processName.equalsIgnoreCase("push") || processName.equalsIgnoreCase("bdservice_v1"))) {
                initPushProcess2();
                YDLog.e("appFitness", "onCreate push");
            }
        }


    }

    private void initMainProcess() {
        YdBaseApplication.init(this);
        YDOpen.buildInstance(this, new SocialConfig());
        // Push configuration runs here, before ModuleHub.modulePush().startPush() at the end of
        // this method.
        configPush();
        initFresco();
        ModuleHub.modulePush().startPush();
    }

    private void initPushProcess2() {
        ModuleHub.modulePush().initPushProcess();
    }

    private void initCore() {
        ShadowApp.onApplicationCreate(this);
        NetWork.setNetWork(new NetWork(this));
        Fabric.with(this, new Crashlytics());
    }

    private void configPush() {
        IModulePush modulePush = ModuleHub.modulePush();
        modulePush.configUmengPush();
        // The key passed on is the value ApkUtils.getMetaValue finds under "api_key" for this
        // application.
        modulePush.configBaiduPush(ApkUtils.getMetaValue(this, "api_key"));
    }

    private void initFresco() {
        Fresco.initialize(this);
    }
}
