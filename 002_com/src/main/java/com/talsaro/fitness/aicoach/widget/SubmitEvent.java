package com.talsaro.fitness.aicoach.widget;

/** The user asks to submit the training's feedback. (EventBus 2) */
public class SubmitEvent {
}
