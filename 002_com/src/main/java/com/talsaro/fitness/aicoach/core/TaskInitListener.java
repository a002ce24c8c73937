package com.talsaro.fitness.aicoach.core;

/**
 * Told how the detector's start ended. Only success must be handled; a failure is ignored unless onFail is
 * overridden.
 */
public interface TaskInitListener {

    void onSuccess();

    default void onFail() {
    }
}
