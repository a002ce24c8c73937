/*
 * Names the two push backends, each tagged with a private int code of 0 or 1.
 */
package com.talsaro.fitness.base.module.push;

public enum PushType {
    kPushBaidu(0),
    kPushUmeng(1),
    ;
    private int value;
    private PushType(int value) {
        this.value = value;
    }
}
