package com.peldetia.posenet

/**
 * Told each time the KNN counter counts a repetition: the new count and the confidence of the pose class
 * that completed it.
 */
interface OnKNNCountListener {
    fun onCountUpdate(count: Int, confidence: Float)
}
