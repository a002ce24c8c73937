/*
 * Callback with one method that hands a single int to its listener.
 */
package com.talsaro.fitness.controller.callback;

public interface IntValueListener {
    void onValue(int value);
}
