/*
 * Declares an empty class whose instances carry no data.
 */
package com.talsaro.fitness.base.controller.reward;

public class EventShareReward {
}
