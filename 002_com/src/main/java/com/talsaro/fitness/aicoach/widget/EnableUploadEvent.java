package com.talsaro.fitness.aicoach.widget;

/** The training has counted enough that leaving submits its result. (EventBus 2) */
public class EnableUploadEvent {
}
