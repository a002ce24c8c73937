package com.talsaro.fitness.base.controller.base;

/** Base of the layer's bus events. */
public class BaseEvent {
}
