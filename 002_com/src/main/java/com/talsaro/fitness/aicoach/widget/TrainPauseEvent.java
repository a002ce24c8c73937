package com.talsaro.fitness.aicoach.widget;

/** The training was paused; the screen's next resume continues it. (EventBus 2) */
public class TrainPauseEvent {
}
