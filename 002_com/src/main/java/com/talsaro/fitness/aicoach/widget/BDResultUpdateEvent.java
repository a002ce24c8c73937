package com.talsaro.fitness.aicoach.widget;

/**
 * Posted (EventBus) for each camera frame the detector has run on: the frame's skeleton (see Pose), all 0 when
 * no body was found.
 */
public class BDResultUpdateEvent {

    public final float[][] poseResult;

    public BDResultUpdateEvent(float[][] poseResult) {
        this.poseResult = poseResult;
    }

    /** The skeleton in the view's pixels, for drawing over the preview. */
    public float[][] getPoseDrawResult() {
        return poseResult;
    }
}
