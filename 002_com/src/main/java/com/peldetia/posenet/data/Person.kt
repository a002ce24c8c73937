package com.peldetia.posenet.data

/**
 * One detected body: its key points in BodyPart order and the mean of their scores.
 */
class Person(var keyPoints: List<KeyPoint> = listOf(), var score: Float = 0f)
