package com.talsaro.fitness.aicoach.widget

/** Posted (EventBus) with the score (0-100) of the current pose, for the debug overlay. */
class PoseResultUpdateEvent(val poseScore: Float?)
