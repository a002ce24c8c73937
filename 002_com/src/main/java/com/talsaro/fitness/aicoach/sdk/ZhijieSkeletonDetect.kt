/*
 * Adapts the SkeletonDetect engine to the BaseSkeletonDetect interface. Each call is forwarded to
 * the one detector created in the constructor, mirroring the Yuedong variant with the other engine
 * classes.
 */
package com.talsaro.fitness.aicoach.sdk

import android.content.Context

import com.bytedance.labcv.effectsdk.BefSkeletonInfo
import com.bytedance.labcv.effectsdk.BytedEffectConstants
import com.bytedance.labcv.effectsdk.RenderManager
import com.bytedance.labcv.effectsdk.SkeletonDetect

import java.nio.ByteBuffer

class ZhijieSkeletonDetect : BaseSkeletonDetect {

    var skeletonDetect : SkeletonDetect

    constructor() {
       skeletonDetect = SkeletonDetect()
    }

    override fun detectSkeleton(buffer: ByteBuffer?, pixel_format: BytedEffectConstants.PixlFormat, image_width: Int, image_height: Int, image_stride: Int, orientation: BytedEffectConstants.Rotation): BefSkeletonInfo? {
        // Frame data and its layout are forwarded untouched, and the engine's result, possibly
        // null, is returned.
        return skeletonDetect?.detectSkeleton(buffer, pixel_format, image_width, image_height, image_stride, orientation)
    }

    override fun getSDKVersion(): String {
        // A fresh RenderManager serves only to read the version string on each call.
        val renderManager = RenderManager()
        return renderManager.sdkVersion
    }

    override fun init(context: Context?, modelPath: String?, licensePath: String?): Int {
        // The engine's init status code is returned to the caller unchanged.
        return skeletonDetect.init(context, modelPath, licensePath)
    }

    override fun release() {
        skeletonDetect?.release()
    }
}
