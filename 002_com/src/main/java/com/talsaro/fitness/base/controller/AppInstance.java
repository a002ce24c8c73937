/*
 * Process-wide static holder for the current account, module manager and multi-process
 * preferences, each created on first access. onLogin and onLogout reset per-user state in
 * UserInstance and release the action database. Only the main process then broadcasts the login or
 * logout action, which subprocesses receive after calling initForSubProcess. The uid helpers read
 * from the Account that exists at call time.
 */
package com.talsaro.fitness.base.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.db.preferences.IMulProcessPreferences;
import com.talsaro.common.db.preferences.MulProcessDBPreferences;
import com.talsaro.common.db.preferences.PrefixPreference;
import com.talsaro.fitness.base.controller.fitnessvideo.ActionDbHelper;
import com.talsaro.fitness.base.controller.user.Account;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.module.base.ModuleMgr;

public class AppInstance {
    /**
     * Package-visible; onLogout sets it to null so the next account() call builds a fresh Account.
     */
    static Account sAccount;
    private static BroadcastReceiver sLogoutBroadcastReceiver = null;
    private static IMulProcessPreferences sMulProcessPreferences;
    private static ModuleMgr sModuleMgr;   // 模块管理类

    public static final String kActionLogout = "yd_action_logout";
    public static final String kActionLogin = "yd_action_login";

    /** Set by the topic detail screen when it changed a topic, so the topic list reloads. */
    public static boolean isModifyTopicDetail = false;

    public static ModuleMgr moduleMgr() {
        if (sModuleMgr == null) {
            sModuleMgr = new ModuleMgr();
            // init() runs once, right after construction, before the manager is handed out.
            sModuleMgr.init();
        }
        return sModuleMgr;
    }

    public static boolean isInternational() {
        return false;
    }

    public static int uid() {
        return account().uid();
    }

    public static String nickName() {
        return account().nickName();
    }

    public static IMulProcessPreferences mulProcessPreferences() {
        if (sMulProcessPreferences == null) {
            sMulProcessPreferences = MulProcessDBPreferences.instance();
        }
        return sMulProcessPreferences;
    }

    public static IMulProcessPreferences mulProcessPreferences(String userTag) {
        // Wraps the shared store with "suffix_" plus the tag; e.g. tag "abc" passes "suffix_abc".
        // A new wrapper is built on each call.
        return new PrefixPreference(mulProcessPreferences(), "suffix_" + userTag);
    }

    public static String uidStr() {
        return Integer.toString(uid());
    }

    public static Account account() {
        if (sAccount == null) {
            sAccount = new Account();
        }
        return sAccount;
    }

    public static void initForSubProcess(Context context) {
        // Kept in a static field and registered for both the logout and login actions, which
        // onLogout and onLogin send from the main process.
        sLogoutBroadcastReceiver = new AccountActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(kActionLogout);
        intentFilter.addAction(kActionLogin);
        context.registerReceiver(sLogoutBroadcastReceiver, intentFilter);
    }

    public static void onLogin() {
        // UserInstance caches are dropped first, so they are rebuilt from the current uid the next
        // time they are used.
        UserInstance.onLogin(true);
        ActionDbHelper.releaseDb();
        if (ShadowApp.isMainProcess()) {
            Intent intent = new Intent(kActionLogin);
            ShadowApp.context().sendBroadcast(intent);

            ModuleHub.modulePush().reportPushInfo();
        }
    }

    public static void onLogout() {
        ActionDbHelper.releaseDb();
        UserInstance.onLogout();
        if (sAccount != null) {
            sAccount = null;
        }
        if (ShadowApp.isMainProcess()) {
            Intent intent = new Intent(kActionLogout);
            ShadowApp.context().sendBroadcast(intent);
        }
    }

    private static final long[] kDeveloperIds = {46971742, 47419973, 77380581,
            77379812, 100255545, 91111713, 8899089, 1521760, 2267576, 75096345};

    public static boolean isDeveloper() {
        // The uid is widened to long and compared with each entry of kDeveloperIds in turn; the
        // method returns true on the first match.
        long cur_uid = uid();
        for (long id : kDeveloperIds) {
            if (cur_uid == id) {
                return true;
            }
        }
        return false;
    }
}
