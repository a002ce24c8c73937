package com.talsaro.effectsdk.video;

/** What the reference video's player reports. */
public interface OnExoPlayerListener {
    void onReady();

    void onPlayStateChanged(boolean isPlaying, int reason);

    void onError();

    void onCompletion();
}
