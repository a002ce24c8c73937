package com.talsaro.fitness.aicoach.presenter

/** Whether the phone is being shaken (ShakeDetector). */
enum class ShakeStatus { NORMAL, SHAKE }
