/*
 * Plays the guide video from the intent, starting it once it is prepared, and toggles recording
 * from the front camera with the record button; a null mRecorder means idle. Recording needs
 * camera and microphone permission; without either, it asks and starts again once both are
 * granted. mCamera, mRecorder and mOutput are shared by start, stop and release. Stopping hands
 * the file path and the video name on to CPRUploadActivity and closes this screen, and onDestroy
 * releases whatever is still held.
 */
package com.talsaro.fitness.aicoach

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Environment
import android.view.SurfaceView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.talsaro.fitness.aicoach.widget.CPRVideoView
import com.talsaro.fitness.base.ui.base.ActivitySportBase
import com.talsaro.sport.aicoach.R
import java.io.File

/**
 * Takes the CPR evidence: the guide video plays while the front camera records the user; a
 * finished recording goes on to CPRUploadActivity under the video's name.
 */
class CPRRecordActivity : ActivitySportBase() {
    /**
     * The guide video's name, empty when the intent carries none.
     */
    private var mVideoName = ""
    private var mCamera: Camera? = null
    private var mRecorder: MediaRecorder? = null
    private var mOutput: File? = null

    companion object {
        private const val VIDEO_URL = "video_url"
        private const val VIDEO_NAME = "video_name"
        /**
         * Request code that ties the permission result back to startRecord.
         */
        private const val REQUEST_RECORD = 1

        fun startActivity(context: Context, videoUrl: String, videoName: String) {
            val intent = Intent(context, CPRRecordActivity::class.java)
            intent.putExtra(VIDEO_URL, videoUrl)
            intent.putExtra(VIDEO_NAME, videoName)
            context.startActivity(intent)
        }
    }

    override fun hasNavigationBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cpr_record)
        mVideoName = intent.getStringExtra(VIDEO_NAME) ?: ""
        val guide = findViewById<CPRVideoView>(R.id.svv_guide)
        guide.setSurfaceTextureListener()
        guide.play(intent.getStringExtra(VIDEO_URL) ?: "", false, true, object : OnVideoPlayerListener {
            override fun onPrepared(mp: MediaPlayer?) {
                mp?.start()
            }

            override fun onCompletion(mp: MediaPlayer?) {}
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int) {}
            override fun onSurfaceTextureAvailable(mp: MediaPlayer?) {}
        })
        findViewById<TextView>(R.id.tv_record).setOnClickListener {
            if (mRecorder == null) startRecord() else stopRecord()
        }
    }

    private fun startRecord() {
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Any missing permission stops here; the grant result calls startRecord again.
        if (permissions.any { ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_RECORD)
            return
        }
        try {
            val camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT)
            mCamera = camera
            // Unlocking hands the camera over to MediaRecorder, and it has to happen before
            // setCamera.
            camera.unlock()
            // Named by the current time in milliseconds, so each recording gets its own file in
            // the app's external movies folder.
            val output = File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "cpr_${System.currentTimeMillis()}.mp4")
            mOutput = output
            mRecorder = MediaRecorder().apply {
                // MediaRecorder needs this order: camera and sources, then output format, then
                // encoders, size and file, then prepare and start. Reordering the calls makes them
                // throw IllegalStateException.
                setCamera(camera)
                setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
                setVideoSource(MediaRecorder.VideoSource.CAMERA)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setVideoSize(640, 480)
                setOutputFile(output.path)
                setPreviewDisplay(findViewById<SurfaceView>(R.id.sv_camera).holder.surface)
                prepare()
                start()
            }
            findViewById<TextView>(R.id.tv_record).setText(R.string.cpr_record_stop)
        } catch (e: Exception) {
            // A failure in open, prepare or start releases both camera and recorder, so the next
            // tap tries to start again.
            releaseRecorder()
            showToast(getString(R.string.cpr_record_failed))
        }
    }

    private fun stopRecord() {
        val recorded = try {
            // stop throws a RuntimeException when no valid data was recorded, e.g. when stopped
            // right after starting; that counts as a failed recording.
            mRecorder?.stop()
            true
        } catch (e: RuntimeException) {
            false
        }
        // Released in either case, so the next tap starts from scratch.
        releaseRecorder()
        findViewById<TextView>(R.id.tv_record).setText(R.string.cpr_record_start)
        val output = mOutput
        if (recorded && output != null) {
            CPRUploadActivity.startActivity(this, output.path, mVideoName)
            finish()
        } else {
            showToast(getString(R.string.cpr_record_failed))
        }
    }

    private fun releaseRecorder() {
        mRecorder?.release()
        mRecorder = null
        // The camera is released after the recorder that was using it.
        mCamera?.release()
        mCamera = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both permissions must be granted; an empty result, as from a cancelled request, does
        // nothing.
        if (requestCode == REQUEST_RECORD && grantResults.isNotEmpty()
            && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            startRecord()
        }
    }

    override fun onDestroy() {
        // Frees the camera and recorder if the screen closes in the middle of a recording.
        releaseRecorder()
        findViewById<CPRVideoView>(R.id.svv_guide).release()
        super.onDestroy()
    }
}
