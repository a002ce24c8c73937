package com.talsaro.fitness.aicoach.widget;

/**
 * Posted (EventBus) for each frame of the coach's reference video the detector has run on: its skeleton (see
 * Pose).
 */
public class BDVideoResultUpdateEvent {

    public final float[][] poseResult;

    public BDVideoResultUpdateEvent(float[][] poseResult) {
        this.poseResult = poseResult;
    }
}
