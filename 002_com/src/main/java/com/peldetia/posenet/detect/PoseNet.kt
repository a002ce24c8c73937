/*
 * Runs a single-person TensorFlow Lite pose model on bitmaps and turns its heat-map output into 14
 * body-part keypoints in bitmap pixel coordinates. estimateSinglePose crops the bitmap to a
 * remembered region, scales the crop to 192 by 192, normalizes it through initInputArray and runs
 * the interpreter, which getInterpreter builds on first use from a model that loadModelFile maps
 * into memory. Each keypoint is the argmax of its heat-map channel, scaled back to crop pixels and
 * shifted into bitmap space. determineRect then derives the next call's crop region from the pose,
 * falling back to the centered square from initRectF, and close releases the interpreter and any
 * GPU delegate.
 */
package com.peldetia.posenet.detect

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.Log

import com.peldetia.posenet.data.BodyPart
import com.peldetia.posenet.data.Device
import com.peldetia.posenet.data.KeyPoint
import com.peldetia.posenet.data.Person
import com.peldetia.posenet.data.PointF3D
import com.peldetia.posenet.data.TorsoAndBodyDistance

import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.gpu.GpuDelegate

class PoseNet(
    private val context: Context,
    private var mModelFile: File
) {

    /**
     * Created only when device is GPU; getInterpreter adds it to the options and close releases
     * it.
     */
    private var gpuDelegate: GpuDelegate? = null
    /**
     * Asset path that loadModelFile maps whenever mModelFile cannot be used.
     */
    private val filename = "0928_mv2_0.3_Int8_1.tflite"
    /**
     * Built lazily by getInterpreter and reused for every frame; null again after close, so the
     * next estimate rebuilds it.
     */
    private var interpreter: Interpreter? = null
    private val device = Device.CPU
    /**
     * Holds output tensor 0 under key 0; allocated on the first estimate and filled in place by
     * each later run.
     */
    private var outputMap: HashMap<Int, Any>? = null
    /**
     * While false, an existing mModelFile takes precedence over the bundled asset.
     */
    private var mUseLocalModel = false

    /**
     * Closes the interpreter before the delegate it was built with; both are nulled, so a later
     * estimateSinglePose builds a fresh interpreter instead of using a closed one.
     */
    fun close() {
        interpreter?.close()
        interpreter = null
        gpuDelegate?.close()
        gpuDelegate = null
    }

    companion object {
        const val NUM_LITE_THREADS = 4

        /**
         * Width of the input image sent to the model.
         */
        const val MODEL_WIDTH = 192

        /**
         * Height of the input image sent to the model.
         */
        const val MODEL_HEIGHT = 192

        /**
         * Number of threads for running the model.
         */
        private const val CPU_NUM_THREADS = 4

        /**
         * Allowed range of how much to expand the area of the bounding box while cropping around a
         * detected person in the previous frame
         */
        private const val TORSO_EXPANSION_RATIO = 1.9f
        /**
         * Multiplies the farthest confident keypoint distance from the hip center; the torso
         * distances use TORSO_EXPANSION_RATIO instead, and the largest product sets the crop
         * half-size.
         */
        private const val BODY_EXPANSION_RATIO = 1.2f

        /**
         * Minimum required keypoint confidence to crop the person for post-processing.
         */
        private const val MIN_CROP_KEYPOINT_SCORE = .2f

    }

    /**
     * Crop region as fractions of the bitmap size, carried from one call to the next; null until
     * the first call sets the centered square, and values may fall below 0 or above 1 when the
     * square overhangs the image.
     */
    private var cropRegion: RectF? = null

    /** Load TF Lite model.  */
    private fun loadModelFile(path: String, context: Context): MappedByteBuffer {
        Log.e("PoseNet", "use loadModelFile ${mModelFile.exists()} path ${mModelFile.absolutePath}")
        // An existing external model file is mapped whole from offset 0 while mUseLocalModel is
        // false; otherwise the asset named by path is mapped using the descriptor's own offset and
        // length, since an asset can sit inside the package file.
        if (mModelFile.exists() && mUseLocalModel == false) {
            val fileInputStream = FileInputStream(mModelFile)
            val fileChannel = fileInputStream.channel
            val startOffset = 0L
            val declaredLength = mModelFile.length()
            val mapped = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength)
            return mapped
        } else {
            val fileDescriptor = context.assets.openFd(path)
            val inputStream = FileInputStream(fileDescriptor.fileDescriptor)
            val inputStreamChannel = inputStream.channel
            val startOffset = fileDescriptor.startOffset
            val declaredLength = fileDescriptor.declaredLength
            val mapped = inputStreamChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength)
            return mapped
        }
    }

    /**
     * Returns a nested array to be used as outputs container in the case of a single pose model.
     */
    private fun initOutputMap(interpreter: Interpreter): HashMap<Int, Any> {
        val outputMap = HashMap<Int, Any>()

        // Assumes a four-dimensional output of batch, rows, columns and keypoint channels; the
        // nested arrays mirror that shape so the interpreter can write into them directly.
        val shape0 = interpreter.getOutputTensor(0).shape()
        val array0 = Array(shape0[0]) { Array(shape0[1]) { Array(shape0[2]) { FloatArray(shape0[3]) } } }

        outputMap[0] = array0
        return outputMap
    }

    /**
     * Returns a Person with keypoints in pixels of the given bitmap and updates cropRegion, so
     * calls should come in frame order from one stream since each crop depends on the previous
     * pose.
     */
    fun estimateSinglePose(bitmap: Bitmap): Person {
        // The first frame starts from the centered square; later frames reuse the region that
        // determineRect computed from the previous pose.
        if (cropRegion == null) {
            cropRegion = initRectF(bitmap.width, bitmap.height)
        }
        val person = Person()
        cropRegion?.let {
            // Scales the fractional region to pixels, e.g. (0, -0.1667, 1, 1.1667) on a 640 by 480
            // bitmap gives a 640 by 640 rect starting at top -80.
            val rect = RectF(
                it.left * bitmap.width,
                it.top * bitmap.height,
                it.right * bitmap.width,
                it.bottom * bitmap.height
            )
            val crop = Bitmap.createBitmap(rect.width().toInt(), rect.height().toInt(), Bitmap.Config.ARGB_8888)
            // Drawing the source at minus the rect corner copies the region into the crop; parts
            // of the rect outside the bitmap stay unpainted and become -1 inputs after
            // normalization.
            Canvas(crop).drawBitmap(bitmap, -rect.left, -rect.top, Paint())
            val resize = Bitmap.createScaledBitmap(crop, MODEL_WIDTH, MODEL_HEIGHT, true)
            // Ratios from model-input pixels back to crop pixels, e.g. 640 / 192 ≈ 3.333 for a
            // 640-pixel crop.
            val leftWidth = crop.width / MODEL_WIDTH.toFloat()
            val leftHeight = crop.height / MODEL_HEIGHT.toFloat()
            // The single input is wrapped in an array because runForMultipleInputsOutputs takes
            // inputs by position.
            val input = arrayOf(initInputArray(resize))
            if (outputMap == null) {
                outputMap = initOutputMap(getInterpreter())
            }
            getInterpreter().runForMultipleInputsOutputs(input, outputMap!!)

            // Shape is [1][rows][cols][channels]; only batch 0 is read.
            val heatMaps = outputMap!![0] as Array<Array<Array<FloatArray>>>

            val height = heatMaps[0].size
            val width = heatMaps[0][0].size
            val numKeypoints = heatMaps[0][0][0].size

            var totalScore = 0.0f
            val keyPoints = Array(numKeypoints) { KeyPoint() }
            val floatArrayOf = ArrayList<Float>()
            // Each body part reads the channel matching its ordinal, so channels 0 to 13 must
            // exist; any extra keypoint slots keep their default KeyPoint objects.
            BodyPart.values().forEach {
                val i = it.ordinal
                keyPoints[i].let { kp ->
                    // Position of the highest heat map value for this body part.
                    var maxVal = heatMaps[0][0][0][i]
                    // Ties keep the first cell in row-major order, since only strictly greater
                    // values replace the running maximum.
                    var maxY = 0
                    var maxX = 0
                    for (y in heatMaps[0].indices) {
                        for (x in heatMaps[0][y].indices) {
                            if (heatMaps[0][y][x][i] > maxVal) {
                                maxVal = heatMaps[0][y][x][i]
                                maxY = y
                                maxX = x
                            }
                        }
                    }

                    kp.bodyPart = it
                    // Converts the heat-map cell to crop pixels: with a 48 by 48 map and a 640
                    // crop, x = 24 gives 24 × (192 / 48) × 3.333 = 320.
                    kp.pointF3D.x = maxX * (resize.width.toFloat() / height) * leftWidth
                    kp.pointF3D.y = maxY * (resize.height.toFloat() / width) * leftHeight
                    // Coordinates are also queued in x, y order so one Matrix call can shift all
                    // of them at once.
                    floatArrayOf.add(kp.pointF3D.x)
                    floatArrayOf.add(kp.pointF3D.y)
                    kp.score = heatMaps[0][maxY][maxX][i]
                    totalScore += kp.score
                }
            }
            // Shift the points from crop coordinates back to the original bitmap.
            val matrix = Matrix()
            val floatArrayOfResult = floatArrayOf.toFloatArray()
            // Translating by the rect corner moves crop pixels to bitmap pixels; mapPoints
            // rewrites the flat array in place, pair i belonging to keypoint i.
            matrix.postTranslate(rect.left, rect.top)
            matrix.mapPoints(floatArrayOfResult)
            keyPoints.forEachIndexed { index, _ ->
                keyPoints[index].let {
                    it.pointF3D = PointF3D(floatArrayOfResult[index * 2], floatArrayOfResult[index * 2 + 1])
                }
            }
            person.keyPoints = keyPoints.toList()
            // Pose score is the mean keypoint score over all numKeypoints slots.
            person.score = totalScore / keyPoints.size

            // The next frame's region follows this pose, and it returns to the centered square
            // once the torso is no longer visible.
            cropRegion = determineRect(person.keyPoints, bitmap.width, bitmap.height)

        }
        return person
    }

    /**
     * Default crop region: a square centered on the image, in coordinates relative to the image size.
     */
    private fun initRectF(imageWidth: Int, imageHeight: Int): RectF {
        var rectLeft = 0f
        var rectW = 1f
        val rectH: Float
        val rectTop: Float
        // Landscape keeps full width and grows the height to match: for 640 by 480, height is
        // 1.333 and top is (240 - 320) / 480 = -0.1667, so the square overhangs top and bottom
        // equally.
        if (imageWidth > imageHeight) {
            val rectScaleX = imageWidth.toFloat()
            val rectScaleY = imageHeight.toFloat()
            rectH = rectScaleX / rectScaleY
            rectTop = (rectScaleY / 2f - rectScaleX / 2f) / rectScaleY
        } else {
            // Portrait keeps full height and widens symmetrically: for 480 by 640, left is -0.1667
            // and width 1.333; equal sides also take this branch and give (0, 0, 1, 1).
            val rectScaleX = imageWidth.toFloat()
            rectLeft = (rectScaleX / 2f - imageHeight / 2) / rectScaleX
            rectW = imageHeight / rectScaleX
            rectH = 1f
            rectTop = 0f
        }
        val rectF = RectF(rectLeft, rectTop, rectW + rectLeft, rectH + rectTop)
        return rectF
    }

    /**
     * Builds the next crop as a square around the hip midpoint, in fractions of the image size;
     * the half side is the largest expanded torso or body distance, capped by the farthest image
     * edge from the center. For a 640 by 480 image, center (320, 240) and largest expanded
     * distance 150, the cap is 320, cropLength is 150 and the rect is (170/640, 90/480, 470/640,
     * 390/480).
     */
    private fun determineRect(keyPoints: List<KeyPoint>, imageWidth: Int, imageHeight: Int): RectF {
        // Copies each keypoint's body part, x, y and score; the copies serve as targetKeyPoints
        // for the torso distances.
        val list = ArrayList<KeyPoint>()
        keyPoints.forEach {
            val keyPoint = KeyPoint(it.bodyPart, PointF3D(it.pointF3D.x, it.pointF3D.y), it.score)
            list.add(keyPoint)
        }

        //判断上身是不是可见
        if (torsoVisible(keyPoints)) {
            // Index lookups assume keyPoints is ordered by BodyPart index, as estimateSinglePose
            // builds it.
            val centerX = (list[BodyPart.LEFT_HIP.index].pointF3D.x + list[BodyPart.RIGHT_HIP.index].pointF3D.x) / 2f
            val centerY = (list[BodyPart.LEFT_HIP.index].pointF3D.y + list[BodyPart.RIGHT_HIP.index].pointF3D.y) / 2f

            val maxTorsoAndBodyDistance = determineTorsoAndBodyDistances(keyPoints, list, centerX, centerY)
            val list1 = listOf(
                maxTorsoAndBodyDistance.maxTorsoXDistance * TORSO_EXPANSION_RATIO,
                maxTorsoAndBodyDistance.maxTorsoYDistance * TORSO_EXPANSION_RATIO,
                maxTorsoAndBodyDistance.maxBodyXDistance * BODY_EXPANSION_RATIO,
                maxTorsoAndBodyDistance.maxBodyYDistance * BODY_EXPANSION_RATIO
            )
            // Both lists always hold four values, so maxOrNull returns a number here.
            val maxDistance = list1.maxOrNull() ?: 0f
            val listOf = listOf(centerX, imageWidth - centerX, centerY, imageHeight - centerY)
            val max1 = listOf.maxOrNull() ?: 0f

            val cropLength = min(maxDistance, max1)

            // The pair holds y first and x second; the corner sits cropLength above and to the
            // left of the center.
            val cropCorner = Pair(centerY - cropLength, centerX - cropLength)

            // A half side larger than half the longer image side falls back to the centered
            // square.
            return if (cropLength > max(imageWidth, imageHeight) / 2f) {
                initRectF(imageWidth, imageHeight)
            } else {
                // x values divide by width and y values by height, so a pixel square becomes a
                // non-square fractional rect whenever the image is not square.
                val cropCornerX = cropCorner.second / imageWidth
                val cropCornerY = cropCorner.first / imageHeight
                val rectLength = cropLength * 2
                val rectF = RectF(
                    cropCornerX,
                    cropCornerY,
                    (cropCorner.second + rectLength) / imageWidth,
                    (cropCorner.first + rectLength) / imageHeight
                )
                rectF
            }
        } else
            return initRectF(imageWidth, imageHeight)
    }

    /**
     * Returns the maximum distances of the torso joints and of the confident keypoints to the center.
     */
    private fun determineTorsoAndBodyDistances(
        keyPoints: List<KeyPoint>,
        targetKeyPoints: List<KeyPoint>,
        centerX: Float,
        centerY: Float
    ): TorsoAndBodyDistance {
        val centerX3 = centerX
        val centerY2 = centerY
        val torsoJoints = listOf(
            BodyPart.LEFT_SHOULDER.index, BodyPart.RIGHT_SHOULDER.index, BodyPart.LEFT_HIP.index, BodyPart.RIGHT_HIP.index
        )
        var maxTorsoYDistance = 0.0f
        var maxTorsoXDistance = 0.0f
        // Torso distances use all four shoulders and hips, whatever their scores.
        torsoJoints.forEach {
            val distY = abs(centerY2 - targetKeyPoints[it].pointF3D.y)
            val distX = abs(centerX3 - targetKeyPoints[it].pointF3D.x)
            if (distY > maxTorsoYDistance) maxTorsoYDistance = distY
            if (distX > maxTorsoXDistance) maxTorsoXDistance = distX
        }
        var maxBodyYDistance = 0.0f
        var maxBodyXDistance = 0.0f
        keyPoints.indices.forEach {
            // Body distances skip keypoints below MIN_CROP_KEYPOINT_SCORE; if none qualify, both
            // body maxima stay 0.
            if (keyPoints[it].score < MIN_CROP_KEYPOINT_SCORE) return@forEach
            val distY = abs(centerY2 - keyPoints[it].pointF3D.y)
            val distX = abs(centerX3 - keyPoints[it].pointF3D.x)
            if (distY > maxBodyYDistance) maxBodyYDistance = distY
            if (distX > maxBodyXDistance) maxBodyXDistance = distX
        }
        return TorsoAndBodyDistance(
            maxTorsoYDistance,
            maxTorsoXDistance,
            maxBodyYDistance,
            maxBodyXDistance
        )
    }

    /**
     * Requires at least one hip and at least one shoulder scoring strictly above 0.2.
     */
    private fun torsoVisible(keyPoints: List<KeyPoint>): Boolean {
        return (keyPoints[BodyPart.LEFT_HIP.index].score > MIN_CROP_KEYPOINT_SCORE ||
                keyPoints[BodyPart.RIGHT_HIP.index].score > MIN_CROP_KEYPOINT_SCORE) &&
                (keyPoints[BodyPart.LEFT_SHOULDER.index].score > MIN_CROP_KEYPOINT_SCORE ||
                        keyPoints[BodyPart.RIGHT_SHOULDER.index].score > MIN_CROP_KEYPOINT_SCORE)
    }


    /**
     * Builds the interpreter once with 4 threads and the options for device; with device fixed to
     * CPU, XNNPACK is enabled.
     */
    private fun getInterpreter(): Interpreter {
        if (interpreter != null) {
            return interpreter!!
        }
        val options = Interpreter.Options()
        options.setNumThreads(CPU_NUM_THREADS)
        when (device) {
            Device.CPU -> options.setUseXNNPACK(true)
            Device.GPU -> {
                gpuDelegate = GpuDelegate()
                options.addDelegate(gpuDelegate)
            }
            Device.NNAPI -> options.setUseNNAPI(true)
        }
        // Model bytes come from loadModelFile, which picks the external file or the asset.
        interpreter = Interpreter(loadModelFile(filename, context), options)
        return interpreter!!
    }

    /**
     * Scale the image to a byteBuffer of [-1,1] values.
     */
    private fun initInputArray(bitmap: Bitmap): ByteBuffer {
        val bytesPerChannel = 4
        val inputChannels = 3
        val batchSize = 1
        // Float buffer of 1 × 4 × height × width × 3 bytes, e.g. 442,368 bytes for 192 by 192.
        val inputBuffer = ByteBuffer.allocateDirect(
            batchSize * bytesPerChannel * bitmap.height * bitmap.width * inputChannels
        )
        // Native byte order matches how the interpreter reads float tensors.
        inputBuffer.order(ByteOrder.nativeOrder())
        inputBuffer.rewind()

        // Subtracting 128 and dividing by 128 maps channel values 0 to 255 onto -1 to 0.9921875.
        val mean = 128.0f
        val std = 128.0f
        val intValues = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(intValues, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        var pixel = 0
        for (i in 0 until bitmap.height) {
            for (j in 0 until bitmap.width) {
                // Pixels arrive as packed ARGB ints; the shifts extract red, green and blue in
                // that order, and alpha is dropped.
                val value = intValues[pixel++]
                inputBuffer.putFloat((((value shr 16) and 0xFF) - mean) / std)
                inputBuffer.putFloat((((value shr 8) and 0xFF) - mean) / std)
                inputBuffer.putFloat(((value and 0xFF) - mean) / std)
            }
        }
        return inputBuffer
    }
}
