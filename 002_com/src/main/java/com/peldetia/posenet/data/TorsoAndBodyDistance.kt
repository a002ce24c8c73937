package com.peldetia.posenet.data

/**
 * Largest distances from the hip center, in pixels: of the torso joints and of the confident key points.
 */
class TorsoAndBodyDistance(
    val maxTorsoYDistance: Float,
    val maxTorsoXDistance: Float,
    val maxBodyYDistance: Float,
    val maxBodyXDistance: Float
)
