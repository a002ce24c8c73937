package com.peldetia.posenet.data

/**
 * A mutable point; z stays 0 for the 2D detectors.
 */
class PointF3D(var x: Float, var y: Float, var z: Float = 0f)
