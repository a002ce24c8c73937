package com.talsaro.fitness.aicoach.widget

/** Posted (EventBus) when the coach video's pose has been scored. */
class PoseVideoResultUpdateEvent
