/*
 * An empty event type that NetWork posts when a response carries code 4004.
 */
package com.talsaro.fitness.base.controller.net;

public class EventSidFailure {
}
