package com.talsaro.fitness.aicoach.customtrain;

/**
 * An object found by the custom (ball) detector, drawn by the training view: its rectangle in the frame's
 * pixels, what it is (label) and how sure the detector is (prob).
 */
public class Box {
    public float x0;
    public float y0;
    public float x1;
    public float y1;
    public String label;
    public float prob;

    public Box(float x0, float y0, float x1, float y1, String label, float prob) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.label = label;
        this.prob = prob;
    }
}
