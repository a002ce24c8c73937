/*
 * Stand-in for the ByteDance labcv effect SDK's skeleton result (see SkeletonDetect): the skeletons found in
 * one frame, each a list of key points in frame pixels.
 */
package com.bytedance.labcv.effectsdk;

public class BefSkeletonInfo {

    protected int skeletonNum;
    protected Skeleton[] skeletons = new Skeleton[0];

    public BefSkeletonInfo() {
    }

    public BefSkeletonInfo(Skeleton[] skeletons) {
        this.skeletons = skeletons;
        this.skeletonNum = skeletons.length;
    }

    public int getSkeletonNum() {
        return skeletonNum;
    }

    public Skeleton[] getSkeletons() {
        return skeletons;
    }

    /** One body: its key points in the detector's order. */
    public static class Skeleton {
        protected SkeletonPoint[] keypoints;

        public Skeleton(SkeletonPoint[] keypoints) {
            this.keypoints = keypoints;
        }

        public SkeletonPoint[] getKeypoints() {
            return keypoints;
        }
    }

    /** A key point; detect is false when the body part was not found. */
    public static class SkeletonPoint {
        private float x;
        private float y;
        private final boolean detect;

        public SkeletonPoint(float x, float y, boolean detect) {
            this.x = x;
            this.y = y;
            this.detect = detect;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public boolean isDetect() {
            return detect;
        }
    }
}
