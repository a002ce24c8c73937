package com.talsaro.fitness.aicoach.antiCheating;

/** Told when a training is found to cheat, with the reason shown and uploaded. */
public interface OnCheatResultListener {
    void onCheated(String reason);
}
