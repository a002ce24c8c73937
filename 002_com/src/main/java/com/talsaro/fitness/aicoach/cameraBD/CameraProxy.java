/*
 * Calls are expected in this order: openCamera, then startPreview on the GL thread, then
 * updateTexture before each draw, and closeCamera with deleteTexture at the end. Every method that
 * touches the camera, texture or recorder is synchronized on this object, so the GL thread and the
 * UI thread see one state. Recording borrows the open camera: it is unlocked for MediaRecorder
 * while a recording runs and locked again when the recording fails or stops. Closing or reopening
 * the camera always stops the recording first, so a GetVideoPathEvent is posted before the camera
 * goes away.
 */
package com.talsaro.fitness.aicoach.cameraBD;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.talsaro.fitness.aicoach.utils.AICoachUtils;
import com.talsaro.fitness.aicoach.widget.GetVideoPathEvent;
import com.talsaro.fitness.base.controller.tools.YDLog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * The training's camera (Camera1): opens the front or back camera, previews into an OES texture that the GL
 * thread renders (updateTexture / getPreviewTexture, one render asked for each new frame), and records the
 * training with the platform's MediaRecorder; the recorded file is handed on as GetVideoPathEvent when it stops.
 */
public class CameraProxy {
    private static final String TAG = "CameraProxy";
    /**
     * Target preview size for choosePreviewSize; the recording uses the preview size it ends up
     * with.
     */
    private static final int PREFER_WIDTH = 1280;
    private static final int PREFER_HEIGHT = 720;
    /**
     * Recording bit rate, 2,000,000 bits a second.
     */
    private static final int VIDEO_BIT_RATE = 2_000_000;

    private final Context mContext;
    private Camera mCamera;
    /**
     * Front until a camera opens; after that it holds the facing of the camera that actually
     * opened.
     */
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int mOrientation;
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * -1 means there is no GL texture. The texture is made once and kept across camera reopens
     * until deleteTexture.
     */
    private int mTextureId = -1;
    private SurfaceTexture mSurfaceTexture;
    private MediaRecorder mRecorder;
    private String mRecordPath;
    /**
     * Only meaningful while mRecorder is non-null.
     */
    private boolean mRecordPaused;
    private int mMoveType;
    private int mVideoId;
    private int mMatchId;

    public CameraProxy(Context context) {
        mContext = context;
    }

    /**
     * Closes the current camera first, which also ends any recording. The preview size is read
     * back from the camera after setting it, so mPreviewWidth and mPreviewHeight hold what the
     * camera uses, even when no size was chosen. Any failure releases the half-opened camera,
     * leaves mCamera null and calls onOpenFail.
     */
    public synchronized void openCamera(int facing, CameraListener listener) {
        closeCamera();
        int id = findCamera(facing);
        try {
            if (id < 0) {
                // findCamera returns -1 only when the device has no camera; throwing sends this
                // case down the same failure path.
                throw new RuntimeException("no camera");
            }
            mCamera = Camera.open(id);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            // The facing comes from the opened camera, not from the argument, because findCamera
            // may fall back to camera 0.
            mFacing = info.facing;
            mOrientation = info.orientation;
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                mCamera.setParameters(parameters);
            }
            Camera.Size preview = mCamera.getParameters().getPreviewSize();
            mPreviewWidth = preview.width;
            mPreviewHeight = preview.height;
        } catch (RuntimeException e) {
            YDLog.logError(TAG, "openCamera failed ", e);
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;
            listener.onOpenFail();
            return;
        }
        // Called outside the try, so an exception thrown by the listener is not reported as a
        // failed open.
        listener.onOpenSuccess();
    }

    /** Opens the camera of the other facing in place of the current one. */
    public void changeCamera(int facing, CameraListener listener) {
        // Identical to openCamera; the caller picks the new facing.
        openCamera(facing, listener);
    }

    public synchronized void closeCamera() {
        // The recorder holds the unlocked camera, so it must stop before the camera is released.
        stopRecordVideo();
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** On the GL thread: previews into a new OES texture; listener hears of each new frame. */
    public synchronized void startPreview(SurfaceTexture.OnFrameAvailableListener listener) {
        // Without an open camera nothing is set up; call again after a successful openCamera.
        if (mCamera == null) {
            return;
        }
        if (mTextureId == -1) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            mTextureId = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            mSurfaceTexture = new SurfaceTexture(mTextureId);
        }
        // Each call replaces the frame listener of the shared SurfaceTexture.
        mSurfaceTexture.setOnFrameAvailableListener(listener);
        try {
            mCamera.setPreviewTexture(mSurfaceTexture);
            mCamera.startPreview();
        } catch (Exception e) {
            // A failed preview is only logged; the caller is not told.
            YDLog.logError(TAG, "startPreview failed ", e);
        }
    }

    /** On the GL thread: latches the newest camera frame into the texture. */
    public synchronized void updateTexture() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.updateTexImage();
        }
    }

    /** On the GL thread. */
    public synchronized void deleteTexture() {
        // After this, the next startPreview builds a new texture and SurfaceTexture.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            mTextureId = -1;
        }
    }

    public boolean isCameraValid() {
        return mCamera != null;
    }

    public int getPreviewTexture() {
        return mTextureId;
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    /**
     * Rotation of the camera sensor in degrees, as reported by CameraInfo.
     */
    public int getOrientation() {
        return mOrientation;
    }

    /** The front camera's picture is shown mirrored. */
    public boolean isFlipHorizontal() {
        return mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Read when a recording starts, so it must be set before startRecordVideo to affect its
     * orientation hint.
     */
    public void setMoveType(int moveType) {
        mMoveType = moveType;
    }

    /**
     * Only used in the file name of the next recording, for example video 12 and match 3 give
     * record_12_3_<millis>.mp4.
     */
    public void setVideoIdAndMatchId(int videoId, int matchId) {
        mVideoId = videoId;
        mMatchId = matchId;
    }

    /**
     * Does nothing without a camera or while a recording exists. The fields are set only after
     * start succeeds, so a failed start leaves mRecorder null, and a later restartRecord tries
     * again.
     */
    public synchronized void startRecordVideo() {
        if (mCamera == null || mRecorder != null) {
            return;
        }
        File file = new File(AICoachUtils.videoDir(mContext),
                "record_" + mVideoId + "_" + mMatchId + "_" + System.currentTimeMillis() + ".mp4");
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder can only use the camera after this process unlocks it.
            mCamera.unlock();
            recorder.setCamera(mCamera);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // The video has the same size as the preview.
            recorder.setVideoSize(mPreviewWidth, mPreviewHeight);
            recorder.setVideoEncodingBitRate(VIDEO_BIT_RATE);
            // A portrait training (move type 1) is played back upright.
            recorder.setOrientationHint(mMoveType == 1 ? mOrientation : 0);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            mRecorder = recorder;
            mRecordPath = file.getAbsolutePath();
            mRecordPaused = false;
        } catch (Exception e) {
            YDLog.logError(TAG, "startRecordVideo failed ", e);
            recorder.release();
            // Gives the camera back to this process so the preview can go on.
            mCamera.lock();
        }
    }

    public synchronized void pauseRecord() {
        if (mRecorder != null && !mRecordPaused) {
            mRecorder.pause();
            mRecordPaused = true;
        }
    }

    /** Goes on with a paused recording, or starts one. */
    public synchronized void restartRecord() {
        if (mRecorder == null) {
            startRecordVideo();
        } else if (mRecordPaused) {
            mRecorder.resume();
            mRecordPaused = false;
        }
    }

    /**
     * A failing stop is only logged. The recorder is still released, the camera relocked and the
     * path posted, so listeners get mRecordPath whether or not the file was finished.
     */
    public synchronized void stopRecordVideo() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            YDLog.logError(TAG, "stopRecordVideo failed ", e);
        }
        mRecorder.release();
        mRecorder = null;
        if (mCamera != null) {
            mCamera.lock();
        }
        EventBus.getDefault().post(new GetVideoPathEvent(mRecordPath));
    }

    /**
     * First camera with the wanted facing, else camera 0 when any camera exists, else -1. For
     * example, a front request on a phone with only a back camera gets 0, the back camera.
     */
    private static int findCamera(int facing) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    /** The size nearest to 1280 x 720. */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - PREFER_WIDTH) + Math.abs(size.height - PREFER_HEIGHT);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }
}
