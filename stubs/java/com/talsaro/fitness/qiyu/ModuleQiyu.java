package com.talsaro.fitness.qiyu;

import android.app.Activity;

import com.talsaro.fitness.base.module.IModuleQiyu;

/**
 * Stand-in for the customer-service module, which wraps the Qiyu chat SDK (not served): there is no service to
 * reach, so opening it fails.
 */
public class ModuleQiyu extends IModuleQiyu {
    @Override
    public boolean toQiyuService(Activity activity) {
        return false;
    }
}
