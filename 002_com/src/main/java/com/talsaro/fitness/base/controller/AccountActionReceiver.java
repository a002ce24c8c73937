package com.talsaro.fitness.base.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered in sub-processes: on the main process's login or logout broadcast it drops this
 * process's account and user caches, so they are read again from the shared preferences.
 */
class AccountActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (AppInstance.kActionLogin.equals(action)) {
            AppInstance.sAccount = null;
            UserInstance.onLogin(true);
        } else if (AppInstance.kActionLogout.equals(action)) {
            AppInstance.sAccount = null;
            UserInstance.onLogout();
        }
    }
}
