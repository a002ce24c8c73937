/*
 * Callback contract for login, logout, account merge and a session key.
 */
package com.talsaro.fitness.base.controller;

public interface AccountCallback {
    void onLogin();

    void onAccountMerge2(int type);

    String getSessionKey();

    void onLogout();

}
