/*
 * Wraps the legacy android.hardware.Camera API behind CameraImpl: it opens a camera by facing,
 * caches its Camera.Parameters, picks preview and picture sizes, starts preview with itself as the
 * frame callback, and releases the camera. Parameters are read once after opening into
 * m_parameters. paramDefaultSet and setPreviewSize then edit them in place, and they reach the
 * device only in startPreview, so size changes must come before startPreview. While the camera is
 * open, each preview frame is passed to the callback's onDataAvailable. The callback is told of
 * open and close through onCameraOpened and onCameraClosed.
 */
package com.megvii.camerainterface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraOne extends CameraImpl implements Camera.AutoFocusCallback,Camera.PreviewCallback {
    private AspectRatio mAspectRatio = Constants.DEFAULT_ASPECT_RATIO;
    private Camera mCamera = null;
    /**
     * Holds the id given to Camera.open, or -1 while closed; isCameraOpened requires it to be
     * non-negative.
     */
    private int m_cameraId = -1;
    private SurfaceTexture m_surfaceTexture;
    /**
     * Working copy edited by paramDefaultSet and setPreviewSize, written to the device in
     * startPreview and re-read once preview has started.
     */
    private Camera.Parameters m_parameters;
    /**
     * Stops startPreview from restarting a running preview and setAutoFocus from focusing without
     * one; reset to false on open and on release.
     */
    private boolean m_isPreviewing;
    private int m_actPreviewHeight = 0;
    private int m_actPreviewWidth = 0;

    CameraOne(Callback callback, Context pContext) {
        super(callback);
    }

    @Override
    @SuppressWarnings("SuspiciousNameCombination")
    public boolean openCamera(int cameraFacing) {
        // A second open while a camera is held returns false and leaves the current camera
        // untouched.
        if (mCamera != null)
            return false;
        m_isPreviewing = false;

        try {
            int cameraId;
            // Any value other than FACING_BACK selects the front camera; the Camera.CameraInfo
            // facing constant is then passed to Camera.open as the camera id.
            if (cameraFacing == Constants.FACING_BACK) {
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            } else {
                cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }

            mCamera = Camera.open(cameraId);
            this.m_cameraId = cameraId;
        } catch (Exception e) {
            // Resetting both fields keeps isCameraOpened false, so the method returns false.
            mCamera = null;
            this.m_cameraId = -1;
        } finally {
            // Parameters are fetched with retry and defaults applied before onCameraOpened fires;
            // if no parameters arrive within about 100 ms, defaults are skipped and m_parameters
            // stays null, which later makes setPreviewSize return null.
            if (mCamera != null) {
                m_parameters = getCameraParameters(mCamera);
                if (m_parameters != null)
                    paramDefaultSet();
                if (mCallback != null)
                    mCallback.onCameraOpened();
            }
        }

        return mCamera != null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames arriving after release are dropped because isCameraOpened is false by then.
        if (mCallback != null && isCameraOpened())
            mCallback.onDataAvailable(data);
    }

    @Override
    public void setPreviewClass(Class pclazz) {
    }

    @Override
    public void setPreviewTexture(SurfaceTexture surface) {
        m_surfaceTexture = surface;
    }

    @Override
    public void setPreviewSurface(Surface surface) {
    }

    @Override
    public boolean isCameraOpened() {
        return mCamera != null && m_cameraId >= 0;
    }

    @Override
    public void releaseCamera() {
        try {
            if (isCameraOpened()) {
                // The frame callback is detached before preview stops, so no frame reaches
                // onPreviewFrame during teardown.
                mCamera.setPreviewCallback(null);
                try {
                    mCamera.stopPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mCamera.release();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if stopPreview or release threw, so state is always reset and
            // onCameraClosed always fires.
            m_surfaceTexture = null;
            mCamera = null;
            this.m_cameraId = -1;
            m_isPreviewing = false;
            if (mCallback != null)
                mCallback.onCameraClosed();
        }
    }

    /**
     * Polls getParameters every 10 ms for about 100 ms and returns the first non-null result, or
     * null on timeout; an exception counts as a failed attempt.
     */
    private static Camera.Parameters getCameraParameters(Camera pCamera) {
        long timeStart = System.currentTimeMillis();	//获取启动时的系统时间
        do {
            Camera.Parameters paras = null;
            try {
                paras = pCamera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
                paras = null;
            }
            if (paras != null)
                return paras;
            try {
                Thread.sleep(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (System.currentTimeMillis() < (timeStart + 100));

        return null;
    }

    /**
     * Retries setParameters every 10 ms for about 100 ms and stops at the first call that does not
     * throw; on timeout the parameters are left unapplied without any signal.
     */
    private static void setCameraParameters(Camera pCamera, Camera.Parameters pParas) {
        long timeStart = System.currentTimeMillis();	//获取启动时的系统时间
        do {
            try {
                pCamera.setParameters(pParas);
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Thread.sleep(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (System.currentTimeMillis() < (timeStart + 100));
    }


    @Override
    public void startPreview() {
        if (isCameraOpened()) {
            if (!m_isPreviewing) {
                // The cached parameters, including any size chosen by setPreviewSize, are applied
                // only here, on the first start after opening.
                setCameraParameters(mCamera, m_parameters);


                try {
                    mCamera.setPreviewCallback(this);
                    // Uses the texture stored by setPreviewTexture, so that call must come before
                    // this one.
                    mCamera.setPreviewTexture(m_surfaceTexture);
                    mCamera.startPreview();
                    m_isPreviewing = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Parameters are re-read only when preview actually started, so m_parameters
                    // then holds the values the driver reports.
                    if (m_isPreviewing) {
                        this.m_parameters = getCameraParameters(mCamera);
                    }
                }

            }
        }
    }

    @Override
    public void switchCamera() {

    }

    @Override
    public void setDisplayOrientation(int displayOrientation) {
        // changeCameraDisplayOri swallows any exception, including the one thrown when no camera
        // is open.
        changeCameraDisplayOri(mCamera, displayOrientation);
    }

    private static void changeCameraDisplayOri(Camera pCamera, int pOrientation) {
        try {
            pCamera.setDisplayOrientation(pOrientation); //0 90 180 270
        } catch (Exception e) {
        }
    }

    @Override
    public boolean getAutoFocus() {
        return true;
    }

    @Override
    public void setAutoFocus(boolean autoFocus) {
        // The argument is ignored: one autoFocus cycle runs only while previewing, and its result
        // goes to onAutoFocus.
        if (isCameraOpened()) {
            if (m_isPreviewing)
                mCamera.autoFocus(this);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    @Override
    public int getFlash() {
        return 0;
    }

    @Override
    public void setFlash(int flash) {
    }

    /**
     * Only edits m_parameters; the changes take effect at the next startPreview.
     */
    private void paramDefaultSet() {
        //支持对焦区域时使用自动对焦模式
        if (m_parameters.getMaxNumFocusAreas() > 0 && isSupported(Camera.Parameters.FOCUS_MODE_AUTO, m_parameters.getSupportedFocusModes())) {
            m_parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        m_parameters.setRecordingHint(false);

        //关闭视频防抖
        if (m_parameters.isVideoStabilizationSupported()) {
            m_parameters.setVideoStabilization(false);
        }
        CameraSettings.setPreviewFrameRate(m_parameters);
    }
    /**
     * A null list counts as unsupported.
     */
    private static boolean isSupported(String value, List<String> supported) {
        return supported == null ? false : supported.indexOf(value) >= 0;
    }
    /**
     * First returns the smallest-area size with width >= pExpectWidth and height >= pExpectHeight.
     * For example, with 1920x1080, 1280x720 and 640x480 and an expectation of height 720 and width
     * 1280, it picks 1280x720. If no size qualifies, it takes the size whose height/width ratio is
     * closest to the expected one among those at least pExpectHeight tall, and otherwise the first
     * size listed.
     */
    private static Camera.Size calBestPreviewSize(Camera.Parameters pCameraParam, int pExpectHeight, int pExpectWidth) {
        List<Camera.Size> tempLst = pCameraParam.getSupportedPreviewSizes();
        List<Camera.Size> lst = new ArrayList<>();
        for (Camera.Size sz : tempLst) {
            if (sz.width >= pExpectWidth && sz.height >= pExpectHeight) {
                lst.add(sz);
            }
        }
        Collections.sort(lst, new Comparator<Camera.Size>() {
            public int compare(final Camera.Size a, final Camera.Size b) {
                return a.width * a.height - b.height * b.width;
            }
        });

        if (lst.size() > 0) {
            return lst.get(0);
        }
        @SuppressWarnings("SuspiciousNameCombination")
        float expectRatio = 1.0F * pExpectHeight / pExpectWidth;
        Camera.Size idealSize = null;
        float minDiffRatio = Float.MAX_VALUE;
        for (Camera.Size sz : tempLst) {
            @SuppressWarnings("SuspiciousNameCombination")
            float tatio = 1.0F * sz.height / sz.width;
            // minDiffRatio stores the best candidate's ratio rather than a difference; because it
            // starts at Float.MAX_VALUE, the first size tall enough is accepted before any
            // comparison matters.
            if (sz.height >= pExpectHeight && Math.abs(tatio - expectRatio) < Math.abs(minDiffRatio - expectRatio)) {
                minDiffRatio = tatio;
                idealSize = sz;
            }
        }

        if (idealSize != null) {
            return idealSize;
        }

        return tempLst.get(0);
    }

    @Override
    public Size setPreviewSize(int width, int height) {
        // Returns null when the camera is closed or its parameters were never read; otherwise
        // returns the size actually chosen, which may differ from the request.
        if (isCameraOpened()) {
            if (null != m_parameters){
                Camera.Size sz = calBestPreviewSize(m_parameters, width, height);
                this.m_actPreviewWidth = sz.width;
                this.m_actPreviewHeight = sz.height;

                // The picture size is matched to the preview aspect ratio with no width cap; for
                // example, a 1280x720 preview gives a ratio of 1.777…, so a 16:9 picture size is
                // tried first.
                CameraSettings.initialCameraPictureSize(Integer.MAX_VALUE,
                        ((double)this.m_actPreviewWidth/(double)this.m_actPreviewHeight),
                        m_parameters);
                m_parameters.setPreviewSize(this.m_actPreviewWidth, this.m_actPreviewHeight);
                setJpegQuality();
                return new Size(this.m_actPreviewWidth, this.m_actPreviewHeight);
            }
        }

        return null;
    }

    /**
     * Tries CameraProfile quality HIGH, then MEDIUM, then LOW, and keeps the first that sets
     * without throwing; if all three fail, JPEG quality is left unchanged.
     */
    private void setJpegQuality() {
        int cameraId = getOpenedCameraId();
        int level = android.media.CameraProfile.QUALITY_HIGH;
        boolean setSuccess = false;

        while (!setSuccess) {
            try {
                int quality = android.media.CameraProfile.getJpegEncodingQualityParameter(cameraId, level);
                this.m_parameters.setJpegQuality(quality);
                setSuccess = true;
            } catch (Exception e) {
            }

            // The level also advances after a success; the loop condition then ends the loop.
            if (level == android.media.CameraProfile.QUALITY_HIGH) {
                level = android.media.CameraProfile.QUALITY_MEDIUM;
            } else if (level == android.media.CameraProfile.QUALITY_MEDIUM) {
                level = android.media.CameraProfile.QUALITY_LOW;
            } else {
                break;
            }
        }
    }

    @Override
    public boolean setAspectRatio(AspectRatio ratio) {
        return false;
    }

    @Override
    public int getOpenedCameraId() {
        if (isCameraOpened()) {
            return this.m_cameraId;
        }
        return -1;
    }

    @Override
    public AspectRatio getAspectRatio() {
        return this.mAspectRatio;
    }
}
