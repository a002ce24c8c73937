/*
 * Listener contract with refresh, message and clear callbacks.
 */
package com.talsaro.fitness.base.controller;

public interface StatusListener {
    void onRefresh();

    void onMessage(String msg);

    void onClear();

}
