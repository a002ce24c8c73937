package com.talsaro.fitness.aicoach.bean;

/**
 * How a video's result is checked, from its match rule: 1 counted in times (rule 0), 2 scored (rules 1, 4, 5),
 * 3 held for a time (rule 2); push-ups (4) and rope skipping (5) by their video.
 */
public class SportRecognizeCheckType {
    public static final int TYPE_COUNT = 1;
    public static final int TYPE_SCORE = 2;
    public static final int TYPE_TIME = 3;

    /** Push-ups (video 33), counted. */
    public static final int TYPE_PUSH_UP = 4;
    /** Rope skipping (video 45), counted and shown with its pace. */
    public static final int TYPE_ROPE_SKIPPING = 5;

    public static int videoIdToType(int videoId, int matchRule) {
        if (videoId == 45) {
            return TYPE_ROPE_SKIPPING;
        }
        if (videoId == 33) {
            return TYPE_PUSH_UP;
        }
        switch (matchRule) {
            case 0:
                return TYPE_COUNT;
            case 2:
                return TYPE_TIME;
            default:
                return TYPE_SCORE;
        }
    }
}
