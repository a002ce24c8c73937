package com.talsaro.fitness.base.module;

import android.app.Activity;

/** Contract of the customer-service (Qiyu) module. */
public abstract class IModuleQiyu {
    /** Opens the customer-service chat; false when it cannot be reached. */
    public abstract boolean toQiyuService(Activity activity);
}
