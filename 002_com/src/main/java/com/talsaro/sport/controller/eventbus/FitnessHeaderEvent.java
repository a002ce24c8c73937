package com.talsaro.sport.controller.eventbus;

/** Posted (EventBus) when a sport has ended, so that what shows the user's sport summary refreshes it. */
public class FitnessHeaderEvent {
}
