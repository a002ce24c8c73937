package com.talsaro.fitness.aicoach.bean

/** The time (ms) between two drawn camera frames. */
class FrameDelta(val millsDelta: Long)
