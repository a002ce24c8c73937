/*
 * An empty BaseEvent subclass whose type alone carries the message.
 */
package com.talsaro.fitness.base.controller.record;

import com.talsaro.fitness.base.controller.base.BaseEvent;

public class EventRecordsChanged extends BaseEvent {
}
