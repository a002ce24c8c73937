package com.talsaro.fitness.aicoach.presenter

/** The arm raised to start the exam mode's training: none, left or right. */
enum class GestureOrientation { NONE, LEFT, RIGHT }
