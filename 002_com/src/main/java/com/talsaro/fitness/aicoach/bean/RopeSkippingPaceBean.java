package com.talsaro.fitness.aicoach.bean;

/** One point of the rope skipping pace chart: the end (s) of a stretch, its pace (skips a minute), rope breaks. */
public class RopeSkippingPaceBean {
    public int time;
    public int val;
    public int brokenCnt;

    public RopeSkippingPaceBean(int time, int val, int brokenCnt) {
        this.time = time;
        this.val = val;
        this.brokenCnt = brokenCnt;
    }
}
