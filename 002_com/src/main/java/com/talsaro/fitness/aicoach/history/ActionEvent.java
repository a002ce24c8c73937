package com.talsaro.fitness.aicoach.history;

/** Posted after an action card is tapped: the AI tab's list loads again. */
public class ActionEvent {
}
