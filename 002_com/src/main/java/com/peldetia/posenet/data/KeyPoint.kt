package com.peldetia.posenet.data

/**
 * A body part's position in bitmap pixels and the model's confidence in it.
 */
class KeyPoint(var bodyPart: BodyPart = BodyPart.HEAD, var pointF3D: PointF3D = PointF3D(0f, 0f), var score: Float = 0f)
