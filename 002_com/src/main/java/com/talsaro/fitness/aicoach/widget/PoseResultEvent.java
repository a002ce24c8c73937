package com.talsaro.fitness.aicoach.widget;

/**
 * A frame's detected pose (EventBus 2): pose2D float[2][14] x/y in preview pixels, pose3D float[3][14]
 * x/y/z, in the detector's key-point order.
 */
public class PoseResultEvent {
    private final float[][] pose2D;
    private final float[][] pose3D;

    public PoseResultEvent(float[][] pose2D, float[][] pose3D) {
        this.pose2D = pose2D;
        this.pose3D = pose3D;
    }

    public float[][] getPose2D() {
        return pose2D;
    }

    public float[][] getPose3D() {
        return pose3D;
    }
}
