/*
 * An empty subclass of BaseEvent that adds no fields or methods.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.fitness.base.controller.base.BaseEvent;

public class EventLoginStatusChanged extends BaseEvent {

}
