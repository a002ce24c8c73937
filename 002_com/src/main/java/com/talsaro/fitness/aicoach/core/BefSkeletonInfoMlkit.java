package com.talsaro.fitness.aicoach.core;

import com.bytedance.labcv.effectsdk.BefSkeletonInfo;

/**
 * The posenet detector's result in the labcv detector's form, so the same drawing and KNN code reads it. It
 * holds no skeleton until one is set.
 */
public class BefSkeletonInfoMlkit extends BefSkeletonInfo {

    private Skeleton skeleton;

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public void setSkeleton(Skeleton skeleton) {
        this.skeleton = skeleton;
        skeletons = new Skeleton[]{skeleton};
    }

    @Override
    public int getSkeletonNum() {
        return skeletonNum;
    }

    public void setSkeletonNum(int skeletonNum) {
        this.skeletonNum = skeletonNum;
    }
}
