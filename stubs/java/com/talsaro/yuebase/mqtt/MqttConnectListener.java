package com.talsaro.yuebase.mqtt;

/** Told when the link to the outdoor (tkb) broker is up. */
public interface MqttConnectListener {
    void connectSuccess();
}
