package com.talsaro.fitness.aicoach.presenter

/** The light the camera sees, when it is too low or too strong for training. */
enum class LightStatus { LOW, STRONG }
