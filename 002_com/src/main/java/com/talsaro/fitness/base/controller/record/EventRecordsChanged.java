package com.talsaro.fitness.base.controller.record;

import com.talsaro.fitness.base.controller.event.BaseEvent;

public class EventRecordsChanged extends BaseEvent {
}
