/*
 * Drives one camera2 device through a fixed order of calls: openCamera finds the first camera id
 * whose lens faces the wanted way and asks for it, onOpened stores mCamera and tells the callback,
 * setPreviewSize picks a size from the characteristics saved by openCamera, and startPreview
 * builds a capture session over the preview target and an ImageReader. updatePreview applies focus
 * and flash to that session, and releaseCamera tears down the session, the device and the reader
 * together. Every device, session and image callback is posted to mHandler, so they all run on one
 * looper and never overlap one another.
 */
package com.megvii.camerainterface;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Backend on android.hardware.camera2. The device opens asynchronously: openCamera only asks for
 * it, and onCameraOpened follows on the calling thread's looper. The preview goes to the given
 * SurfaceTexture or Surface, and each frame also reaches the callback as NV21 bytes through an
 * ImageReader.
 */
public class Camera2 extends CameraImpl {
    /**
     * Null when the system returns no camera service; openCamera then always returns false.
     */
    private final CameraManager mCameraManager;
    private final Handler mHandler;
    private CameraDevice mCamera;
    private CameraCharacteristics mCharacteristics;
    private CameraCaptureSession mSession;
    private CaptureRequest.Builder mPreviewRequest;
    private ImageReader mImageReader;
    /**
     * -1 means no camera is selected; getOpenedCameraId reports it only while mCamera is set.
     */
    private int mFacing = -1;
    /**
     * setPreviewSize asks the stream configuration for output sizes of this class, so it must be
     * set before the size is chosen.
     */
    private Class<?> mPreviewClass = SurfaceTexture.class;
    private SurfaceTexture mSurfaceTexture;
    /**
     * When set, startPreview uses this Surface and ignores mSurfaceTexture.
     */
    private Surface mSurface;
    /**
     * Stays null until setPreviewSize succeeds, and startPreview does nothing without it.
     */
    private Size mPreviewSize;
    private AspectRatio mAspectRatio = Constants.DEFAULT_ASPECT_RATIO;
    private boolean mAutoFocus = true;
    private int mFlash = Constants.FLASH_OFF;

    /**
     * mCamera is set only here, so isCameraOpened and startPreview stay false and idle until the
     * open request completes.
     */
    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            mCamera = camera;
            if (mCallback != null)
                mCallback.onCameraOpened();
        }

        // A disconnect or error ends in releaseCamera, which fires onCameraClosed only if onOpened
        // had already set mCamera.
        @Override
        public void onDisconnected(CameraDevice camera) {
            releaseCamera();
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            releaseCamera();
        }
    };

    Camera2(Callback callback, Context context) {
        super(callback);
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // A thread with no looper, such as a plain worker thread, gets its callbacks on the main
        // looper instead.
        mHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    @Override
    boolean openCamera(int cameraFacing) {
        // An open camera is never replaced here; the caller has to release it first, as
        // switchCamera does.
        if (mCamera != null || mCameraManager == null)
            return false;
        // Any value other than FACING_BACK is treated as front facing.
        int lensFacing = cameraFacing == Constants.FACING_BACK
                ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT;
        try {
            for (String id : mCameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == lensFacing) {
                    mCharacteristics = characteristics;
                    mFacing = cameraFacing == Constants.FACING_BACK ? Constants.FACING_BACK : Constants.FACING_FRONT;
                    // The method returns true as soon as the request is made. A later failure
                    // arrives through onError, which calls releaseCamera.
                    mCameraManager.openCamera(id, mStateCallback, mHandler);
                    return true;
                }
            }
        } catch (CameraAccessException | SecurityException e) {
            e.printStackTrace();
        }
        // Reached when no id matches or access is refused, so a failed open leaves no facing
        // behind.
        mFacing = -1;
        return false;
    }

    @Override
    boolean isCameraOpened() {
        return mCamera != null;
    }

    @Override
    void releaseCamera() {
        // Captured before mCamera is cleared, so onCameraClosed fires only for a device that was
        // really open.
        boolean wasOpened = mCamera != null;
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
        if (mCamera != null) {
            mCamera.close();
            mCamera = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        mSurfaceTexture = null;
        // Only the texture is dropped; a Surface given through setPreviewSurface is kept and
        // reused by the next startPreview.
        mFacing = -1;
        if (wasOpened && mCallback != null)
            mCallback.onCameraClosed();
    }

    @Override
    void setDisplayOrientation(int displayOrientation) {
        // camera2 has no display rotation of its own: the view that shows the texture turns it.
    }

    /**
     * The smallest output size of the preview class that covers the hint in either orientation,
     * else the largest one. Null until the camera is open.
     */
    @Override
    Size setPreviewSize(int widthHint, int heightHint) {
        if (mCharacteristics == null)
            return null;
        StreamConfigurationMap map = mCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        android.util.Size[] sizes = map == null ? null : map.getOutputSizes(mPreviewClass);
        if (sizes == null || sizes.length == 0)
            return null;
        // Sorts by pixel area from smallest to largest, so the first size that fits is the
        // smallest that fits.
        Arrays.sort(sizes, (a, b) -> a.getWidth() * a.getHeight() - b.getWidth() * b.getHeight());
        // Comparing the long and short sides lets a portrait hint match landscape sizes. With a
        // hint of 1080x1920 and sizes 640x480, 1280x720, 1920x1080 and 4032x3024, the result is
        // 1920x1080. With a hint of 5000x5000 none fits, so 4032x3024 is kept.
        int longHint = Math.max(widthHint, heightHint);
        int shortHint = Math.min(widthHint, heightHint);
        android.util.Size chosen = sizes[sizes.length - 1];
        for (android.util.Size size : sizes) {
            if (Math.max(size.getWidth(), size.getHeight()) >= longHint
                    && Math.min(size.getWidth(), size.getHeight()) >= shortHint) {
                chosen = size;
                break;
            }
        }
        mPreviewSize = new Size(chosen.getWidth(), chosen.getHeight());
        return mPreviewSize;
    }

    @Override
    void setPreviewTexture(SurfaceTexture surfaceTexture) {
        mSurfaceTexture = surfaceTexture;
    }

    @Override
    void setPreviewSurface(Surface surface) {
        mSurface = surface;
    }

    @Override
    void setPreviewClass(Class<?> clz) {
        mPreviewClass = clz;
    }

    @Override
    void startPreview() {
        if (mCamera == null || mPreviewSize == null)
            return;
        Surface preview = mSurface;
        // A texture is wrapped in a Surface only after its buffer size is set, so the preview
        // frames match the chosen size.
        if (preview == null && mSurfaceTexture != null) {
            mSurfaceTexture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            preview = new Surface(mSurfaceTexture);
        }
        // The reader has the same size as the preview and holds at most two images;
        // acquireLatestImage skips any older frame still waiting.
        mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(),
                ImageFormat.YUV_420_888, 2);
        mImageReader.setOnImageAvailableListener(reader -> {
            Image image = reader.acquireLatestImage();
            if (image == null)
                return;
            byte[] nv21 = toNv21(image);
            // The image is closed right after copying, which frees a reader slot for the next
            // frame; the callback gets only the copied bytes.
            image.close();
            // Frames that arrive after releaseCamera are dropped here.
            if (mCallback != null && isCameraOpened())
                mCallback.onDataAvailable(nv21);
        }, mHandler);
        try {
            mPreviewRequest = mCamera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            if (preview != null)
                mPreviewRequest.addTarget(preview);
            mPreviewRequest.addTarget(mImageReader.getSurface());
            // The session is given the same surfaces the request targets; with no preview target,
            // only the reader receives frames.
            mCamera.createCaptureSession(preview != null
                            ? Arrays.asList(preview, mImageReader.getSurface())
                            : Arrays.asList(mImageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            // The session can finish configuring after the camera was released; it
                            // is then ignored.
                            if (mCamera == null)
                                return;
                            mSession = session;
                            // The first repeating request starts here, so no frames reach the
                            // reader before onConfigured.
                            updatePreview();
                        }

                        // On failure mSession stays null, so updatePreview does nothing and no
                        // frames arrive.
                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                        }
                    }, mHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    int getOpenedCameraId() {
        return isCameraOpened() ? mFacing : -1;
    }

    @Override
    AspectRatio getAspectRatio() {
        return mAspectRatio;
    }

    @Override
    boolean setAspectRatio(AspectRatio ratio) {
        // The check uses the reference, so an equal ratio passed as a new object still counts as a
        // change.
        if (ratio == null || ratio == mAspectRatio)
            return false;
        mAspectRatio = ratio;
        return true;
    }

    @Override
    boolean getAutoFocus() {
        return mAutoFocus;
    }

    @Override
    void setAutoFocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
        // Before the session exists updatePreview does nothing; the stored value is applied when
        // onConfigured calls updatePreview.
        updatePreview();
    }

    @Override
    int getFlash() {
        return mFlash;
    }

    @Override
    void setFlash(int flash) {
        mFlash = flash;
        updatePreview();
    }

    @Override
    void switchCamera() {
        // With no camera selected (mFacing -1), this opens the back camera.
        int other = mFacing == Constants.FACING_BACK ? Constants.FACING_FRONT : Constants.FACING_BACK;
        releaseCamera();
        openCamera(other);
    }

    /** Applies focus and flash to the running preview. */
    private void updatePreview() {
        if (mSession == null || mPreviewRequest == null)
            return;
        mPreviewRequest.set(CaptureRequest.CONTROL_AF_MODE, mAutoFocus
                ? CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE : CaptureRequest.CONTROL_AF_MODE_OFF);
        // The defaults are auto exposure on and flash off, which FLASH_OFF and any unknown value
        // keep. FLASH_TORCH keeps auto exposure on and lights the flash continuously.
        int aeMode = CaptureRequest.CONTROL_AE_MODE_ON;
        int flashMode = CaptureRequest.FLASH_MODE_OFF;
        if (mFlash == Constants.FLASH_ON)
            aeMode = CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH;
        else if (mFlash == Constants.FLASH_AUTO)
            aeMode = CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH;
        else if (mFlash == Constants.FLASH_RED_EYE)
            aeMode = CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE;
        else if (mFlash == Constants.FLASH_TORCH)
            flashMode = CaptureRequest.FLASH_MODE_TORCH;
        mPreviewRequest.set(CaptureRequest.CONTROL_AE_MODE, aeMode);
        mPreviewRequest.set(CaptureRequest.FLASH_MODE, flashMode);
        try {
            // Replaces the running repeating request with one that has the new focus and flash
            // settings.
            mSession.setRepeatingRequest(mPreviewRequest.build(), null, mHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /** YUV_420_888 planes to NV21: the Y plane, then V and U interleaved. */
    private static byte[] toNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Y takes width*height bytes and the chroma half as many; for 640x480 that is 307200 +
        // 153600 = 460800.
        byte[] out = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        int pos = 0;
        for (int row = 0; row < height; row++) {
            // Rows are copied one at a time because the row stride can be larger than the width
            // when rows are padded.
            y.position(row * planes[0].getRowStride());
            y.get(out, pos, width);
            pos += width;
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int rowStride = planes[1].getRowStride();
        int pixelStride = planes[1].getPixelStride();
        // Chroma is sampled at half the width and half the height. Each sample writes V before U,
        // which is the NV21 order. With pixelStride 2 and rowStride 640, row 1, col 3 reads offset
        // 646.
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                int index = row * rowStride + col * pixelStride;
                out[pos++] = v.get(index);
                out[pos++] = u.get(index);
            }
        }
        return out;
    }
}
