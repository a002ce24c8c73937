package com.talsaro.fitness.aicoach.bean

/** The skeleton sent to the outdoor (tkb) screen, with the size of the view it is drawn in. */
class DetectInfo(val width: Int, val height: Int, val detects: List<Detect>)
