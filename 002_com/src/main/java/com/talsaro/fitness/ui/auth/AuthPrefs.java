package com.talsaro.fitness.ui.auth;

import com.talsaro.common.uibase.ShadowApp;

/**
 * What code sign-in learns of the user: the role it signs in as (0 user, 1 coach), whether the
 * user is a coach, and the coach's gym (name, id, whether the coach hosts it). Kept in the "auth"
 * preferences.
 */
public class AuthPrefs {
    private static final String PREFS = "auth";

    public static int getLoginRole() {
        return ShadowApp.preferences(PREFS).getInt("login_role", 0);
    }

    public static void setLoginRole(int role) {
        ShadowApp.preferences(PREFS).edit().putInt("login_role", role).apply();
    }

    public static void setIsCoach(boolean coach) {
        ShadowApp.preferences(PREFS).edit().putBoolean("is_coach", coach).apply();
    }

    public static void setGymHost(boolean host) {
        ShadowApp.preferences(PREFS).edit().putBoolean("gym_host", host).apply();
    }

    public static void setGymName(String name) {
        ShadowApp.preferences(PREFS).edit().putString("gym_name", name).apply();
    }

    public static void setGymId(String id) {
        ShadowApp.preferences(PREFS).edit().putString("gym_id", id).apply();
    }
}
