package com.talsaro.fitness.aicoach.core;

import com.bytedance.labcv.effectsdk.BefSkeletonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A skeleton built point by point from the posenet detector's person, in the labcv detector's order.
 */
public class SkeletonMlkit extends BefSkeletonInfo.Skeleton {

    /** Number of points added so far. */
    public int count;

    private final List<BefSkeletonInfo.SkeletonPoint> points = new ArrayList<>();

    public SkeletonMlkit() {
        super(new BefSkeletonInfo.SkeletonPoint[0]);
    }

    public void addSkeletonPoint(BefSkeletonInfo.SkeletonPoint point) {
        points.add(point);
        count = points.size();
        keypoints = points.toArray(new BefSkeletonInfo.SkeletonPoint[0]);
    }
}
