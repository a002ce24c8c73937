package com.talsaro.fitness.aicoach.action;

/** The AI tab's presenter: loads the action list for its view. */
public interface IAiActionPresent {
    void query();
}
