/*
 * Holds one network snapshot: whether any connection is up, and whether it is Wi-Fi.
 */
package com.talsaro.fitness.base.controller.net;

public class EventNetWorkChange {
    public boolean connected;
    public boolean isWifi;

    public EventNetWorkChange(boolean connected, boolean isWifi) {
        this.connected = connected;
        this.isWifi = isWifi;
    }
}
