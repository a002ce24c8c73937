package com.talsaro.fitness.aicoach.customtrain;

/**
 * An object found by the custom (ball) detector, drawn by the training view.
 */
public class Box {
}
