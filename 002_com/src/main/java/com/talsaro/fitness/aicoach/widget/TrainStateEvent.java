package com.talsaro.fitness.aicoach.widget;

/** A state the training is put in from outside (the presenter's STATE_ values), sticky. */
public class TrainStateEvent {
    private final int state;

    public TrainStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
