package com.talsaro.fitness.aicoach.bean

/**
 * A training's state sent to the outdoor (tkb) screen: event 0 connected, 1 started or resumed, 2 a new grade,
 * 3 paused, 4 finished (earn: the calories).
 */
class SportInfo(val videoId: Int, val grade: Int, val costTime: Int, val sportTime: Int, val score: Float,
                val event: Int, val earn: Int, val detectInfo: DetectInfo?)
