package com.talsaro.yuebase.mqtt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app's MQTT link to the outdoor (tkb) platform's broker, which can't be had here: connecting
 * succeeds at once, and each published message is recorded (published()) instead of being sent.
 */
public class TkbMqttManager {
    private static final TkbMqttManager INSTANCE = new TkbMqttManager();

    /** A message as it would go to the broker: its JSON, the student and the province's topic. */
    public static class Message {
        public final String json;
        public final String sUserId;
        public final String province;

        Message(String json, String sUserId, String province) {
            this.json = json;
            this.sUserId = sUserId;
            this.province = province;
        }
    }

    private final List<Message> mPublished = Collections.synchronizedList(new ArrayList<>());
    private MqttConnectListener mListener;
    private boolean mConnected;

    public static TkbMqttManager getInstance() {
        return INSTANCE;
    }

    public void initMqttConnect() {
        mConnected = true;
    }

    public void setMqttConnectListener(MqttConnectListener listener) {
        mListener = listener;
        if (mConnected && listener != null) {
            listener.connectSuccess();
        }
    }

    public void publish(String json, String sUserId, String province) {
        if (mConnected) {
            mPublished.add(new Message(json, sUserId, province));
        }
    }

    public List<Message> published() {
        return new ArrayList<>(mPublished);
    }

    public void onDestroy() {
        mConnected = false;
        mListener = null;
    }
}
