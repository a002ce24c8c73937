package com.talsaro.fitness.aicoach.widget;

/** The coach's key points to follow, float[2][14] x/y in view pixels (EventBus 2). */
public class FollowCoachEvent {
    private final float[][] points;

    public FollowCoachEvent(float[][] points) {
        this.points = points;
    }

    public float[][] getPoints() {
        return points;
    }
}
