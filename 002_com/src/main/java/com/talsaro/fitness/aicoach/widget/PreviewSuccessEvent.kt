package com.talsaro.fitness.aicoach.widget

/** Posted (EventBus) when the camera's preview has started. */
class PreviewSuccessEvent
