/*
 * Drives the screen recording behind the video share. setData and initScreenRecord come first:
 * they name the clip's file after the record id and get the projection manager. startRecord hides
 * the page's title and buttons and asks for capture permission. The fragment passes the answer to
 * startRecordReady, which prepares a MediaRecorder, mirrors the screen into it through a virtual
 * display, and plays the video. complete stops and releases all of these and gives the path back
 * to the view.
 */
package com.talsaro.fitness.aicoach.share.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.view.View
import androidx.fragment.app.Fragment
import com.talsaro.fitness.aicoach.base.BasePresenter
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail
import com.talsaro.fitness.aicoach.share.constract.AiCoachVideoShareContract
import com.talsaro.fitness.base.controller.file.PathMgr
import com.talsaro.fitness.base.controller.tools.YDLog
import java.io.File
import java.io.IOException

/**
 * Records the screen while the record's video plays (the platform's screen capture, after the user allows it:
 * request 2008), into a clip the page then shares.
 */
class AiCoachVideoSharePresenter(private val context: Context?) :
    BasePresenter<AiCoachVideoShareContract.IAiCoachVideoShareView>() {
    /**
     * Empty until initScreenRecord. Each recording of the same record writes to the same path, so
     * a new recording replaces the last.
     */
    var recordVideoPath = ""
        private set
    /**
     * Only its recordId is used, to name the clip; 0 is used when there is none.
     */
    private var detail: AICoachRecordDetail? = null
    private var projectionManager: MediaProjectionManager? = null
    private var projection: MediaProjection? = null
    private var display: VirtualDisplay? = null
    private var recorder: MediaRecorder? = null

    fun setData(detail: AICoachRecordDetail) {
        this.detail = detail
    }

    /** Ready for a recording: the screen capture service and the clip's file. */
    fun initScreenRecord() {
        // A null context leaves the manager null, and startRecord then does nothing.
        projectionManager = context?.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager?
        recordVideoPath = File(PathMgr.tmpDir(), "ai_coach_share_${detail?.recordId ?: 0}.mp4").absolutePath
    }

    /** Asks the user to let the screen be recorded; the answer comes to the fragment's onActivityResult. */
    fun startRecord() {
        // With no manager, the method returns before anything is hidden.
        val intent = projectionManager?.createScreenCaptureIntent() ?: return
        mView.setDataViewVisible(View.GONE)
        (mView as Fragment).startActivityForResult(intent, REQUEST_SCREEN_RECORD)
    }

    fun startRecordReady(requestCode: Int, resultCode: Int, data: Intent) {
        val manager = projectionManager
        // Another request code, a refusal, or a missing manager or context brings the hidden title
        // and buttons back and records nothing.
        if (requestCode != REQUEST_SCREEN_RECORD || resultCode != Activity.RESULT_OK || manager == null || context == null) {
            mView.setDataViewVisible(View.VISIBLE)
            return
        }
        val metrics = context.resources.displayMetrics
        // Sizes are rounded down to even numbers, so 1081 pixels become 1080.
        val width = metrics.widthPixels / 2 * 2
        val height = metrics.heightPixels / 2 * 2
        // The recorder is fully prepared before the projection is taken, so a failed prepare only
        // has to release the recorder.
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            mediaRecorder.setVideoSize(width, height)
            mediaRecorder.setVideoFrameRate(30)
            mediaRecorder.setVideoEncodingBitRate(4_000_000)
            mediaRecorder.setOutputFile(recordVideoPath)
            mediaRecorder.prepare()
        } catch (e: IOException) {
            YDLog.logError(TAG, "screen record", e.message)
            mediaRecorder.release()
            mView.setDataViewVisible(View.VISIBLE)
            return
        }
        // The virtual display mirrors the screen into the recorder's surface.
        projection = manager.getMediaProjection(resultCode, data)
        display = projection?.createVirtualDisplay(TAG, width, height, metrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.surface, null, null)
        // Recording starts before the video plays, so the clip covers the video from its start.
        mediaRecorder.start()
        recorder = mediaRecorder
        mView.playVideo()
    }

    /** Ends a running recording: the page comes back and gets the clip. */
    fun complete() {
        // Returns at once when no recording is running, so a second call does nothing.
        val running = recorder ?: return
        // Cleared before the teardown, so a call made during it finds no recording.
        recorder = null
        try {
            // stop throws when no data was recorded; the error is logged and the teardown goes on.
            running.stop()
        } catch (e: RuntimeException) {
            YDLog.logError(TAG, "screen record stop", e.message)
        }
        running.release()
        display?.release()
        display = null
        projection?.stop()
        projection = null
        // The title and buttons come back and the view gets the path even when stop failed; the
        // share page then checks the file.
        mView.setDataViewVisible(View.VISIBLE)
        mView.videoRecordFinish(recordVideoPath)
    }

    companion object {
        private const val TAG = "AiCoachVideoSharePresenter"
        const val REQUEST_SCREEN_RECORD = 2008
    }
}
