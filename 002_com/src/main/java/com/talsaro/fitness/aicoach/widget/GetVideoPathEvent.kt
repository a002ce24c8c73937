package com.talsaro.fitness.aicoach.widget

/** Posted (EventBus) when the training's recording has stopped: the recorded file. */
class GetVideoPathEvent(val path: String?)
