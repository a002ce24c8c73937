/*
 * Runs body skeleton detection on each camera or video frame held in a GL texture, using one of
 * two detectors, and hands the result to a renderer that draws it. At construction, a rollout
 * percentage from configuration decides whether the posenet TFLite detector is preferred.
 * initSDKModules sets up the ByteDance detector, while initYdSkeleton loads the TFLite detector in
 * the background. Each detectSeleton call scales the stored image size by the renderer's resize
 * ratio, reads the resized RGBA pixels and runs whichever detector applies; posenet output is
 * first converted by personToSkeleton into 14 points. While the stored width and height are zero,
 * detection does nothing, and one reusable bitmap is shared by every path that fills it.
 */
package com.talsaro.effectsdk.core

import android.content.Context
import android.graphics.Bitmap

import bolts.Task

import com.bytedance.labcv.effectsdk.BefSkeletonInfo
import com.bytedance.labcv.effectsdk.BytedEffectConstants
import com.bytedance.labcv.effectsdk.SkeletonDetect
import com.peldetia.posenet.data.BodyPart
import com.peldetia.posenet.data.Person
import com.talsaro.effectsdk.helper.ResourceHelper
import com.talsaro.effectsdk.manager.InputSizeManager
import com.talsaro.effectsdk.manager.YdDetectSdkListener
import com.talsaro.effectsdk.opengl.OpenGLRender
import com.talsaro.effectsdk.video.VideoOpenGLRender
import com.talsaro.fitness.aicoach.core.BefSkeletonInfoMlkit
import com.talsaro.fitness.aicoach.core.SkeletonMlkit
import com.talsaro.fitness.aicoach.sdk.AiCoachModelConfig
import com.talsaro.fitness.aicoach.sdk.AiModelInfo
import com.talsaro.fitness.aicoach.sdk.CoachSdkUtil
import com.talsaro.sport.common.Configs
import com.talsaro.sport.common.YDLog
import com.talsaro.sport.controller.account.AppInstance

import java.io.File
import java.nio.ByteBuffer

import org.json.JSONException
import org.json.JSONObject

class BaseDetectHelper(context: Context) {

    val TAG = "BaseDetectHelper"
    var mContext: Context = context

    /**
     * ByteDance detector, created lazily by initSkeleton and released by destroySDKModules.
     */
    private var mSkeletonDetector: SkeletonDetect? = null
    /**
     * Posenet TFLite detector; it stays null until initYdSkeleton has found a model and built it
     * on the UI thread, and until then detection falls back to the ByteDance path.
     */
    private var mYdSkeletonDetector: com.peldetia.posenet.detect.SkeletonDetect? = null

    private var mImageHeight: Int = 0
    private var mImageWidth: Int = 0

    /**
     * Last skeleton array returned by an OpenGLRender draw; it is set only by the OpenGLRender
     * overload and keeps its old value on frames where nothing is drawn.
     */
    var skeletonResult:Array<FloatArray>? = null

    private var isInited = false

    /**
     * Starts true, so it stays true when the rollout JSON cannot be parsed; the init block can
     * only change it from there.
     */
    private var useRejoiceSDK = true

    /**
     * Pixel target for the posenet path, reused across frames so that a new bitmap is allocated
     * only when the resized size changes.
     */
    private var customBitmap: Bitmap? = null

    /**
     * Size of customBitmap as last allocated by the VideoOpenGLRender overload; the other overload
     * checks the bitmap's own dimensions instead.
     */
    private var lastWidth = 0
    private var lastHeight = 0

    init {
        //灰度发布配置
        val aiTflitePublishParams = Configs.getInstance().aiTflitePublishParams
        try {
            // optInt gives 0 when "use_percent" is absent, so in that case only users whose uid %
            // 100 is 0 get posenet.
            val json = JSONObject(aiTflitePublishParams)
            val percent = json.optInt("use_percent")
            val uid = AppInstance.uid()
            // Buckets users by the last two digits of the uid: with percent 30, uid 1229 gives 29
            // and selects posenet, while uid 1234 gives 34 and does not; because the test uses <=,
            // 31 buckets (0 to 30) are selected.
            useRejoiceSDK = uid % 100 <= percent
            YDLog.logError(TAG, "useRejoiceSDK", useRejoiceSDK)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun initSkeleton(context: Context): Int {
        val modelPath: String = ResourceHelper.getSkeletonModelPath(context)
        val licPath = ResourceHelper.getLicPath(context)
        YDLog.logError(TAG, "licPath:",licPath+"modelPath:"+modelPath)
        if (mSkeletonDetector == null) {
            mSkeletonDetector =
                SkeletonDetect()
        }
        // Returns the SDK's status code unchanged; initSDKModules treats any non-zero value as
        // failure.
        return mSkeletonDetector!!.init(context, modelPath, licPath)
    }

    /**
     * Releases only the ByteDance detector and clears isInited so that a later initSDKModules call
     * builds it again; the posenet detector is left untouched.
     */
    fun destroySDKModules() {
        if (mSkeletonDetector != null) {
            mSkeletonDetector!!.release()
            mSkeletonDetector = null
        }
        isInited = false

    }

    /**
     * Variant for video playback: it draws the skeleton but does not store skeletonResult.
     */
    fun detectSeleton(
        mGLRender: VideoOpenGLRender,
        srcTexture: Int,
        rotation: BytedEffectConstants.Rotation
    ) {
        if (!mGLRender.isInitialized) return
        if (mSkeletonDetector == null && mYdSkeletonDetector == null) return

        // The ratio is written into the renderer before the resize buffer is read, so the buffer
        // matches the size computed here; for example, 720 x 1280 at 0.5 gives 360 x 640.
        mGLRender.resizeRatio =
            InputSizeManager.getPreferSampleSize(mContext, this, mImageWidth, mImageHeight)
        val bitmapWidth = (mImageWidth * mGLRender.resizeRatio).toInt()
        val bitmapHeight = (mImageHeight * mGLRender.resizeRatio).toInt()

        var skeletInfo: BefSkeletonInfo? = null
        // A zero width or height, such as before setImageSize has been called, skips detection and
        // drawing for this frame.
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            val resizeBuf = mGLRender.getResizeOutputTextureBuffer(srcTexture)
            // copyPixelsFromBuffer and the detector read from the buffer's current position, so it
            // is rewound to the first pixel.
            resizeBuf.position(0)

            //core-sdk
            if (useRejoiceSDK && mYdSkeletonDetector != null) {
                if (bitmapWidth != lastWidth || bitmapHeight != lastHeight) {
                    lastWidth = bitmapWidth
                    lastHeight = bitmapHeight
                    customBitmap = Bitmap.createBitmap(bitmapWidth,
                    bitmapHeight,
                    Bitmap.Config.ARGB_8888)
                }
                // The buffer must hold at least width * height * 4 bytes of RGBA data for this
                // ARGB_8888 bitmap.
                customBitmap!!.copyPixelsFromBuffer(resizeBuf)
                val processBitmap = mYdSkeletonDetector?.processBitmap(customBitmap)
                val forDrawSkeleton = personToSkeleton(processBitmap)

                mGLRender.drawSkeleton(forDrawSkeleton, srcTexture)
            } else {
                //byte dance sdk
                if (mSkeletonDetector != null) {
                    // The stride is 4 bytes per RGBA pixel times the width, for example 360 * 4 =
                    // 1440 bytes per row.
                    skeletInfo = mSkeletonDetector!!.detectSkeleton(
                        resizeBuf,
                        BytedEffectConstants.PixlFormat.RGBA8888,
                        bitmapWidth,
                        bitmapHeight,
                        bitmapWidth * 4,
                        rotation
                    )

                }
                YDLog.logDebeg(TAG, "skeletonInfo$skeletInfo")
                // Nothing is drawn when the SDK returns no result.
                if (skeletInfo != null) {
                    mGLRender.drawSkeleton(skeletInfo, srcTexture)
                }
            }
        }
    }

    /**
     * Variant for the camera renderer: it also stores the drawn skeleton array in skeletonResult.
     */
    fun detectSeleton(
        mGLRender: OpenGLRender,
        srcTexture: Int,
        rotation: BytedEffectConstants.Rotation
    ) {
        if (!mGLRender.isInitialized) return

        mGLRender.resizeRatio =
            InputSizeManager.getPreferSampleSize(mContext, this, mImageWidth, mImageHeight)
        val bitmapWidth = (mImageWidth * mGLRender.resizeRatio).toInt()
        val bitmapHeight = (mImageHeight * mGLRender.resizeRatio).toInt()

        var skeletInfo: BefSkeletonInfo? = null
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            val resizeBuf = mGLRender.getResizeOutputTextureBuffer(srcTexture)
            resizeBuf.position(0)

            //core-sdk
            if (useRejoiceSDK && mYdSkeletonDetector != null) {
                YDLog.logDebeg(TAG, "use posenet core sdk")
                // Here the bitmap is rebuilt whenever the resized size differs from its current size.
                if (customBitmap == null || customBitmap!!.width != bitmapWidth || customBitmap!!.height != bitmapHeight) {
                    customBitmap = Bitmap.createBitmap(bitmapWidth,
                    bitmapHeight,
                    Bitmap.Config.ARGB_8888)
                }
                customBitmap!!.copyPixelsFromBuffer(resizeBuf)
                val processBitmap = mYdSkeletonDetector?.processBitmap(customBitmap)
                val forDrawSkeleton = personToSkeleton(processBitmap)

                skeletonResult = mGLRender.drawSkeleton(forDrawSkeleton, srcTexture)
            } else {
                //byte dance sdk
                YDLog.logDebeg(TAG, "use byte dance sdk")
                if (mSkeletonDetector != null) {
                    skeletInfo = mSkeletonDetector!!.detectSkeleton(
                        resizeBuf,
                        BytedEffectConstants.PixlFormat.RGBA8888,
                        bitmapWidth,
                        bitmapHeight,
                        bitmapWidth * 4,
                        rotation
                    )

                }
                // Resets position and limit after detection; the pixel bytes themselves are not
                // cleared.
                resizeBuf.clear()
                YDLog.logDebeg(TAG, "skeletonInfo$skeletInfo")
                if (skeletInfo != null) {
                    skeletonResult = mGLRender.drawSkeleton(skeletInfo, srcTexture)
                }
            }
        }
    }

    /**
     * create SdkModules
     * @return true success
     */
    fun initSDKModules(): Boolean {
        // Repeated calls after a successful init return at once without creating the detector
        // again.
        if (isInited) return true

        val result = initSkeleton(mContext)
        if (result != 0) {
            YDLog.logError(TAG, "init Skeleton is Error ret====$result")
            return false
        }

        isInited = true
        return true
    }

    /**
     * 初始化骨骼点sdk
     */
    fun initYdSkeleton(listener: YdDetectSdkListener) {
        // The model lookup runs on the background executor; the continuation that builds the
        // detector and notifies the listener runs on the UI thread.
        Task.call({  //开始执行任务
            AiCoachModelConfig.getInstance()
                .getSingleModelById(0)
        }, Task.BACKGROUND_EXECUTOR)
            .continueWith({ task ->
                val aiModelInfo = task.result as AiModelInfo?
                if (aiModelInfo != null) {
                    val path = CoachSdkUtil.initModel(
                        mContext, 0,
                        aiModelInfo.id, aiModelInfo.version
                    )
                    // CoachSdkUtil returns a path without its extension, so the model file name is
                    // formed by adding ".tflite".
                    val file = File("$path.tflite")
                    mYdSkeletonDetector = com.peldetia.posenet.detect.SkeletonDetect(mContext, file)
                    listener.isInitSuccess(true)
                } else {
                    listener.isInitSuccess(false)
                }
                null //执行结束任务
                //在UI线程执行任务
            }, Task.UI_THREAD_EXECUTOR)
    }

    /**
     * 将检测到的人体关键点转换为骨骼点信息
     */
    fun personToSkeleton(person: Person?): BefSkeletonInfo? {
        // Returns an empty skeleton rather than null when no person was detected, so callers still
        // pass a non-null object to drawSkeleton.
        val befSkeletonInfoMlkit = BefSkeletonInfoMlkit()

        if (person == null) return befSkeletonInfoMlkit

        val skeletonMlkit = SkeletonMlkit()
        val head = person.keyPoints[BodyPart.HEAD.index].pointF3D
        val neck = person.keyPoints[BodyPart.NECK.index].pointF3D
        val leftShoulder = person.keyPoints[BodyPart.LEFT_SHOULDER.index].pointF3D
        val rightShoulder = person.keyPoints[BodyPart.RIGHT_SHOULDER.index].pointF3D
        val leftElbow = person.keyPoints[BodyPart.LEFT_ELBOW.index].pointF3D
        val rightElbow = person.keyPoints[BodyPart.RIGHT_ELBOW.index].pointF3D
        val leftWrist = person.keyPoints[BodyPart.LEFT_WRIST.index].pointF3D
        val rightWrist = person.keyPoints[BodyPart.RIGHT_WRIST.index].pointF3D
        val leftHip = person.keyPoints[BodyPart.LEFT_HIP.index].pointF3D
        val rightHip = person.keyPoints[BodyPart.RIGHT_HIP.index].pointF3D
        val leftKnee = person.keyPoints[BodyPart.LEFT_KNEE.index].pointF3D
        val rightKnee = person.keyPoints[BodyPart.RIGHT_KNEE.index].pointF3D
        val leftAnkle = person.keyPoints[BodyPart.LEFT_ANKLE.index].pointF3D
        val rightAnkle = person.keyPoints[BodyPart.RIGHT_ANKLE.index].pointF3D

        // Point 1 is the midpoint of head and neck: a head at (100, 40) and a neck at (100, 80)
        // give (100, 60). Every point is marked visible regardless of the key point's score.
        skeletonMlkit.addSkeletonPoint(
            BefSkeletonInfo.SkeletonPoint(
                (head.x + neck.x) / 2f,
                (head.y + neck.y) / 2f,
                true
            )
        )

        // 2 颈部中上（Neck）
        skeletonMlkit.addSkeletonPoint(
            BefSkeletonInfo.SkeletonPoint(
                neck.x,
                neck.y,
                true
            )
        )

        // 3 右肩（right shoulder）
        skeletonMlkit.addSkeletonPoint(
            BefSkeletonInfo.SkeletonPoint(
                rightShoulder.x,
                rightShoulder.y,
                true
            )
        )

        // 4 右肘（right elbow）
        skeletonMlkit.addSkeletonPoint(
            BefSkeletonInfo.SkeletonPoint(
                rightElbow.x,
                rightElbow.y,
                true
            )
        )

        // 5 右腕（right wrist）
        skeletonMlkit.addSkeletonPoint(
            BefSkeletonInfo.SkeletonPoint(
                rightWrist.x,
                rightWrist.y,
                true
            )
        )

        // 6 左肩（left shoulder）
        skeletonMlkit.addSkeletonPoint(
            BefSkeletonInfo.SkeletonPoint(
                leftShoulder.x,
                leftShoulder.y,
                true
            )
        )

        // 7 左肘（left elbow）
        skeletonMlkit.addSkeletonPoint(
            BefSkeletonInfo.SkeletonPoint(
                leftElbow.x,
                leftElbow.y,
                true
            )
        )

        // 8 左腕（left wrist）
        skeletonMlkit.addSkeletonPoint(
            BefSkeletonInfo.SkeletonPoint(
                leftWrist.x,
                leftWrist.y,
                true
            )
        )

        // 9 右胯（right hip）
        skeletonMlkit.addSkeletonPoint(
            BefSkeletonInfo.SkeletonPoint(
                rightHip.x,
                rightHip.y,
                true
            )
        )

        // 10 右膝盖（right knee）
        skeletonMlkit.addSkeletonPoint(
            BefSkeletonInfo.SkeletonPoint(
                rightKnee.x,
                rightKnee.y,
                true
            )
        )

        // 11 右脚踝（right ankle）
        skeletonMlkit.addSkeletonPoint(
            BefSkeletonInfo.SkeletonPoint(
                rightAnkle.x,
                rightAnkle.y,
                true
            )
        )

        // 12 左胯（left hip）
        skeletonMlkit.addSkeletonPoint(
            BefSkeletonInfo.SkeletonPoint(
                leftHip.x,
                leftHip.y,
                true
            )
        )

        // 13 左膝盖（left knee）
        skeletonMlkit.addSkeletonPoint(
            BefSkeletonInfo.SkeletonPoint(
                leftKnee.x,
                leftKnee.y,
                true
            )
        )

        // 14 左脚踝（left ankle）
        skeletonMlkit.addSkeletonPoint(
            BefSkeletonInfo.SkeletonPoint(
                leftAnkle.x,
                leftAnkle.y,
                true
            )
        )

        // skeletonNum is taken from the point count, which is 14 after the additions above.
        befSkeletonInfoMlkit.skeleton = skeletonMlkit
        befSkeletonInfoMlkit.skeletonNum = skeletonMlkit.count

        return befSkeletonInfoMlkit
    }

    fun setImageSize(imageWidth: Int, imageHeight: Int) {
        this.mImageHeight = imageWidth
        this.mImageWidth = imageHeight
    }

    /**
     * Writes into the same customBitmap as the posenet path and allocates it only when none
     * exists, so the bitmap keeps the size of whichever call first created it until a detect call
     * rebuilds it.
     */
    fun testGenarateBitmap(buffer: ByteBuffer, width: Int, height: Int) {
        if (customBitmap == null) {
            customBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
        customBitmap?.copyPixelsFromBuffer(buffer)
    }
}
