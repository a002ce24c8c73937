/*
 * Abstract contract for user settings, with no state or code of its own. A concrete subclass must
 * implement all fourteen methods, including initConfigInfo, whose call order relative to the
 * others is not enforced here.
 */
package com.talsaro.fitness.base.module.main;

public abstract class IUserConfig {
    public abstract void initConfigInfo();

    public abstract boolean isDeamonRecordSwitch();

    public abstract void turnOnDeamonRecord();

    public abstract void turnOffDeamonRecord();

    public abstract void saveRunIndexType(int type);

    public abstract void setMapType(int type);
    public abstract int locMapType();
    public abstract boolean isShowStepNotification();
    public abstract void setIsShowStepNotification(boolean flag);
    public abstract void setCurrentType(int type);
    public abstract int getCurrentType();
    public abstract void setUserGPSRadius(int iRadius);
    public abstract int getUserGPSRadius();
    public abstract int getRunIndexType();
}
