/*
 * Declares what a skeleton detector offers a training: init with a model and licence path,
 * detection on one raw image buffer at a time, its SDK version, and release. SkeletonDectFactory
 * delegates to one of two implementations of it.
 */
package com.talsaro.fitness.aicoach.sdk

import android.content.Context

import com.bytedance.labcv.effectsdk.BefSkeletonInfo
import com.bytedance.labcv.effectsdk.BytedEffectConstants

import java.nio.ByteBuffer

/**
 * A skeleton detector of the labcv SDK's form: init answers 0 on success.
 */
interface BaseSkeletonDetect {

    fun detectSkeleton(buffer: ByteBuffer?, pixel_format: BytedEffectConstants.PixlFormat, image_width: Int, image_height: Int, image_stride: Int, orientation: BytedEffectConstants.Rotation): BefSkeletonInfo?

    fun getSDKVersion(): String

    fun init(context: Context?, modelPath: String?, licensePath: String?): Int

    fun release()
}
