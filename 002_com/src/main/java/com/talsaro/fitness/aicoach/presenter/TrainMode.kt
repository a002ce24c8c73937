package com.talsaro.fitness.aicoach.presenter

/**
 * A training's goal. The ordinal is what is stored and sent ("mode"): 0 no limit, 1 the exam mode, 2 a time
 * limit, 3 a count limit.
 */
enum class TrainMode {
    MODEL_NONE_LIMIT,
    MODEL_EXAM,
    MODEL_TIME_LIMIT,
    MODEL_NUM_LIMIT
}
