package com.talsaro.fitness.aicoach.manager

/**
 * Result of LicManager's check of the detector's licence and model.
 */
interface LicInterface {
    fun fail(code: Int, msg: String)
    fun success()
}
