package com.talsaro.fitness.aicoach.bean

/** One key point of the skeleton sent to the outdoor (tkb) screen, in view pixels. */
class Detect(val x: Float, val y: Float)
