package com.peldetia.posenet.detect

import android.content.Context
import android.graphics.Bitmap

import com.peldetia.posenet.data.Person

import java.io.File

/**
 * The posenet detector: runs PoseNet on the model file on one bitmap per call and keeps the person only when
 * the mean key-point score reaches MIN_PERSON_SCORE.
 */
class SkeletonDetect(context: Context, modelFile: File) {

    companion object {
        const val MIN_PERSON_SCORE = 0.2f
    }

    private val poseNet = PoseNet(context, modelFile)

    fun processBitmap(bitmap: Bitmap?): Person? {
        if (bitmap == null) return null
        val person = poseNet.estimateSinglePose(bitmap)
        return if (person.score >= MIN_PERSON_SCORE) person else null
    }

    fun close() {
        poseNet.close()
    }
}
