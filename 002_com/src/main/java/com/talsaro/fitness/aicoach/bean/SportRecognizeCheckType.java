package com.talsaro.fitness.aicoach.bean;

/**
 * How a video's result is checked, from its match rule: 1 counted in times (rule 0), 2 scored (rules 1, 4, 5),
 * 3 held for a time (rule 2).
 */
public class SportRecognizeCheckType {
    public static final int TYPE_COUNT = 1;
    public static final int TYPE_SCORE = 2;
    public static final int TYPE_TIME = 3;

    public static int videoIdToType(int videoId, int matchRule) {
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
