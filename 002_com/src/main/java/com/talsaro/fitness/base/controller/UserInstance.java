/*
 * Per-user storage keyed by the current uid. It caches a prefixed view of the multi-process
 * preferences and a MessageCenterList, and it names SharedPreferences from the uid. onLogin and
 * onLogout only drop the two caches, so the next access rebuilds them.
 */
package com.talsaro.fitness.base.controller;

import android.content.SharedPreferences;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.db.preferences.IMulProcessPreferences;
import com.talsaro.common.db.preferences.PrefixPreference;
import com.talsaro.fitness.base.controller.msg_center.MessageCenterList;

public class UserInstance {
    public static boolean isPlayFitnessVideo = true;

    // preferences 统一使用下面的接口
    private static IMulProcessPreferences sMulProcessPreferences;
    private static MessageCenterList sMessageCenter = null;


    public static IMulProcessPreferences userMulProcessPreferences() {
        if (sMulProcessPreferences == null) {
            // For uid 123 the prefix is "123_". The uid is read only when the cache is empty, so
            // the view stays tied to that uid until onLogout or onLogin clears it.
            sMulProcessPreferences = new PrefixPreference(AppInstance.mulProcessPreferences(), AppInstance.uidStr() + "_");
        }
        return sMulProcessPreferences;
    }


    public static void onLogin(boolean reset_or_not) {
        onLogout();
    }

    public static void onLogout() {
        sMulProcessPreferences = null;
        sMessageCenter = null;
    }

    public static SharedPreferences userPreferences() {
        // Not cached: each call reads the uid again. For uid 123 this gives "123_default",
        // "123_kv", or "123" plus the tag with no separator.
        return ShadowApp.preferences(AppInstance.uidStr() + "_default");
    }

    public static SharedPreferences userKVPerference() {
        return ShadowApp.preferences(AppInstance.uidStr() + "_kv");
    }

    public static SharedPreferences userPreferences(String userTag) {
        return ShadowApp.preferences(AppInstance.uidStr() + userTag);
    }

    public static MessageCenterList messageCenter() {
        if (sMessageCenter == null) {
            sMessageCenter = new MessageCenterList();
        }
        return sMessageCenter;
    }

}
