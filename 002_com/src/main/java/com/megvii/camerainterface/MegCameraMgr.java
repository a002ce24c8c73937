/*
 * Runs a camera across two Android message loops: a dedicated HandlerThread that owns the camera
 * device, a shared GL context and the preview textures, and a main-thread handler that receives
 * results and calls the listener. Opening is a chain of messages: OPEN_CAMERA on the camera
 * thread, the device's onCameraOpened posting CHECK_CAMERA_ENGINE, which waits for the engine and
 * the view's GL context, then CAMERA_BE_OPENED on the main thread, which sends START_PREV_CAMERA
 * back. Frames reach the engine either as NV21 byte arrays or, in texture mode, through a
 * SurfaceTexture whose OES texture is turned into a 2D texture shared with the view. Processed
 * images come back through onProcessFinished to the main thread and are swapped into the view, and
 * the replaced image returns to the engine's queue. A bit-flag field tracks photo capture and
 * whether preview resumes after it, and stopPreview blocks its caller until the camera thread has
 * released the device.
 */
package com.megvii.camerainterface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.megvii.datamanager.RawImage;
import com.megvii.megimageview.GLBaseView;
import com.megvii.megimageview.GLImageView;
import com.megvii.megimageview.MgGlContextMgr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class MegCameraMgr {
    String TAG = "MegCameraMgr";
    public static final int MEG_CAMERA_FACING_BACK = 0;
    public static final int MEG_CAMERA_FACING_FRONT = 1;
    /**
     * Bit in m_nPreviewCaptureFlag set by takePicture and cleared when CAMERA_PHOTO_TOOK_MSG
     * reaches the main thread; while it is set, isCanPreview returns false.
     */
    private static final int IN_TAKINGPHOTO_MASK = 0x00000001;
    /**
     * Set when a photo result reaches the main thread; together with DONT_CONTINUE_MASK it makes
     * isCanPreview return false.
     */
    private static final int PHOTO_TOOK_MASK = 0x10000000;
    /**
     * Set by setIsPreviewAfterCapture(false); onPictureTaken then posts RELEASE_CAMERA instead of
     * asking the main thread to resume preview.
     */
    private static final int DONT_CONTINUE_MASK = 0x00000080;
    /**
     * Codes from 0x0001 to 0x000C are handled by CameraThreadHandler, codes from 0x0065 upward
     * mostly by handleMessageInUIThread; PARAMETERS_UPDATE_RESP and UPDATE_PRESENT_IMG_MSG have
     * cases in both switches.
     */
    private static final int OPEN_CAMERA = 0x0001;
    private static final int RELEASE_CAMERA = 0x0002;
    private static final int START_PREV_CAMERA = 0x0003;
    private static final int RECYCLE_PREV_DATA = 0x0004;
    private static final int CHECK_CAMERA_ENGINE = 0x0005;
    private static final int UPDATE_PARAMETERS = 0x0006;
    private static final int TAKE_PICTURE = 0x0007;
    private static final int EXECUTE_AUTO_FOCUS = 0x0008;
    private static final int CANCEL_AUTO_FOCUS = 0x0009;
    private static final int AUTO_FOCUS_NOTIFY = 0x000A;
    private static final int SET_DISPLAY_ORIENT = 0x000B;
    private static final int PREVIEWED_TRY_AF = 0x000C;
    private static final int CAMERA_BE_OPENED = 0x0065;
    private static final int CAMERA_BE_PREVIEWED = 0x0066;
    private static final int ENGINE_CREATE_SUCCESS = 0x0067;
    private static final int PARAMETERS_UPDATE_RESP = 0x006A;
    private static final int CAMERA_OPEN_FAILED_MSG = 0x006B;
    private static final int CAMERA_PREVIEW_FAILED_MSG = 0x006C;
    private static final int CAMERA_BE_CLOSED_MSG = 0x006D;
    private static final int CAMERA_PHOTO_TOOK_MSG = 0x006E;
    private static final int CAMERA_CONTINUE_PREVIEW = 0x006F;
    private static final int UPDATE_PRESENT_IMG_MSG = 0x012D;
    /**
     * Volatile because both threads read it; set in initMember and nulled in destroy.
     */
    private volatile GLBaseView mGLBaseView;
    /**
     * Compared with Camera.class in createCameraImpl to pick which CameraImpl to build.
     */
    private Class m_cameraCls;
    private NotificationListener m_delegate;
    /**
     * Empty default bodies let a subclass override only what it needs; cameraOpened,
     * cameraParamSetting, cameraPreviewed and failedResult are called from
     * handleMessageInUIThread, and firstFrameDataShown from the view's draw-end callback.
     */
    public static abstract class NotificationListener{
        public enum CameraFailedType {
            CAMERA_OPEN_FAILED,
            CAMERA_PREVIEW_FAILED
        };
        public void cameraParamSetting(){}
        public void cameraOpened(int cameraID) { }
        public void firstFrameDataShown() {}
        public void cameraPreviewed() { }
        public void updateParamsResult(int arg){}
        public void failedResult(CameraFailedType failedType, int cameraID, int arg){}
    }
    /**
     * Used both as a ReentrantLock and as a plain monitor: RELEASE_CAMERA holds the lock while it
     * clears caches, waitCameraThreadClosed polls isLocked, and stopPreview waits on the monitor
     * for the camera thread's notifyAll.
     */
    private final ReentrantLock m_fnObjCloseLock = new ReentrantLock();
    /**
     * Reset in cameraOpened and set by the first drawn frame, so firstFrameDataShown and the
     * follow-up autofocus fire once per open.
     */
    private boolean m_bPreviewDataShowOk;
    /**
     * Camera id of the last CAMERA_BE_OPENED or resumed preview; continuePreview and
     * onPictureTaken reopen with it, and it is -1 before any open.
     */
    private int m_lastCameraId = -1;

    /**
     * Holds its owner weakly so queued messages do not keep the manager alive; once the owner is
     * collected or clear() runs, messages are dropped. It is built with the no-argument Handler
     * constructor, so it binds to the constructing thread, which createWith requires to be the
     * main thread.
     */
    private static class MainThreadHandler extends Handler{
        private final WeakReference<MegCameraMgr> mOwner;
        MainThreadHandler(MegCameraMgr obj){
            mOwner = new WeakReference<>(obj);
        }
        @Override
        public void handleMessage(Message msg) {
            MegCameraMgr obj = mOwner.get();
            if (obj != null)
                obj.handleMessageInUIThread(msg);
        }
        private void clear(){
            mOwner.clear();
        }
    }
    /**
     * onShutter and onJpegData are forwarded from CameraThreadHandler.onShutter and onPictureTaken
     * while a picture wrapper is pending.
     */
    public interface TakePictureCallback {
        void onJpegData(byte[] data, int orientation, Location loc);
        void onShutter();
    }
    /**
     * Bundles the three takePicture arguments so they travel as one Message.obj to the camera
     * thread.
     */
    private class PriTakePictureWrapper{
        TakePictureCallback mCallback;
        Location mLoc;
        int mOrientation;
    }

    /**
     * Assigned only on the main thread when ENGINE_CREATE_SUCCESS arrives, so it is still null for
     * a while after createWith; CHECK_CAMERA_ENGINE keeps re-posting itself until it is set.
     */
    private volatile CameraEngine mCameraEngine;
    private CameraEngine.RecorderListener mOnRecorderListener;
    /**
     * One object acts as both the engine's show listener and the view's draw-end listener, linking
     * engine output to view redraws.
     */
    private class PriListenerClass implements CameraEngine.ShowProcessListener
            , GLImageView.OnDrawEndListener{
        @Override
        public GLBaseView getLivePresentView() {
            return mGLBaseView;
        }
        @Override
        public void onProcessFinished() {
            // The finished image is not passed here; the main thread pulls it from the engine in
            // takeRawImg2View.
            m_uiThreadHandler.sendEmptyMessage(UPDATE_PRESENT_IMG_MSG);
        }
        @Override
        public void onDrawEnd() {
            // Fires only for the first drawn frame that actually has an image, and only when a
            // listener is set; the autofocus attempt is queued 100 ms later on the camera thread.
            if (mGLBaseView != null && mGLBaseView.RawImageObj() != null
                    && !m_bPreviewDataShowOk
                    && m_delegate != null){
                m_delegate.firstFrameDataShown();
                m_bPreviewDataShowOk = true;
                previewedTryAutoFocus();
            }
        }
        private void previewedTryAutoFocus(){
            m_cameraThreadHandler.sendEmptyMessageDelayed(PREVIEWED_TRY_AF, 100);
        }
    }
    private PriListenerClass m_listenerObj;
    public interface CameraClosedCallback{
        void cameraClosed();
    }
    /**
     * Bit field of the *_MASK flags; written on the main thread and read by isCanPreview and
     * onPictureTaken.
     */
    private volatile int m_nPreviewCaptureFlag;
    /**
     * Last requested display rotation, kept so CHECK_CAMERA_ENGINE can reapply it to a device
     * opened later.
     */
    private volatile int m_nDisplayDegree;

    /**
     * Asynchronous: the degree is stored and applied on the camera thread, immediately if a device
     * already exists.
     */
    public void setCameraDisplayOrientation(int degree){
        Message msg = m_cameraThreadHandler.obtainMessage(SET_DISPLAY_ORIENT, degree, 0);
        m_cameraThreadHandler.sendMessage(msg);
    }

    /**
     * Works only on the main thread and returns null elsewhere. It copies the image the view shows
     * and then closes the camera synchronously, so the copy is the last preview frame; it returns
     * null with no view or no image.
     */
    public RawImage quickTakePreview() {
        Thread uiThread = Thread.currentThread();
        Looper mL = Looper.getMainLooper();
        if (mL == null || mL.getThread() != uiThread)
            return null;
        if (mGLBaseView != null) {
            RawImage raw = mGLBaseView.RawImageObj();
            if (raw != null) {
                RawImage newRaw = new RawImage();
                // The copy must come before stopPreview, because closing runs
                // clearCacheAfterClosed, which removes the view's image and hands it back to the
                // engine's queue.
                newRaw.copyDataFrom(raw);
                stopPreview(null);
                return newRaw;
            }
        }
        return null;
    }

    /**
     * Created lazily on the camera thread by OPEN_CAMERA and kept across closes; RELEASE_CAMERA
     * releases it but does not null the field.
     */
    private volatile CameraImpl m_cameraDevice;
    /**
     * True from construction until a preview starts, and again after stopPreview or a failed
     * preview; while true, takeRawImg2View destroys incoming images and takeTexture2GLView draws
     * nothing.
     */
    private volatile boolean m_bCameraBeClosed;
    /**
     * Read in enablePreviewCallback, so a change takes effect at the next preview start; it
     * selects the SurfaceTexture path over the byte-array path.
     */
    private volatile boolean m_bProcessTexture;
    /**
     * Starts as the desired size (1280x720 by default) and is overwritten in paramDefaultSet with
     * the size the device accepts.
     */
    private volatile int m_nPreviewWidth;
    private volatile int m_nPreviewHeight;

    /**
     * Before a preview has started this is the requested width; afterwards it is the negotiated
     * one.
     */
    public int getM_nPreviewWidth() {
        return m_nPreviewWidth;
    }

    public int getM_nPreviewHeight() {
        return m_nPreviewHeight;
    }

    private final MainThreadHandler m_uiThreadHandler;
    private final CameraThreadHandler m_cameraThreadHandler;
    /**
     * Every case runs on the camera HandlerThread. It is also the SurfaceTexture frame listener,
     * registered with this handler, so onFrameAvailable runs on the same thread as the GL context
     * it needs.
     */
    private class CameraThreadHandler extends Handler
            implements SurfaceTexture.OnFrameAvailableListener
            , CameraImpl.Callback {
        private MgGlContextMgr m_glContextMgr;
        private RawImage m_emptyImgForTexture;
        private TextureExternalOesTo2D m_oesTo2DConvertor;
        private ArrayList<byte[]> m_prvBufDataList;
        private PriTakePictureWrapper m_takePictureWrapper;
        private CMAutoFocusCallback m_cmAutoFocusCallback;
        /**
         * Binds to the camera HandlerThread's looper; the texture ids start at 0, meaning none.
         */
        CameraThreadHandler(Looper pLooper) {
            super(pLooper);
            m_glContextMgr = null;
            m_takePictureWrapper = null;
            m_cmAutoFocusCallback = null;
            m_nDst2DTexture = 0;
            m_nCameraTexture = 0;
            mSurfaceTexture = null;
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXECUTE_AUTO_FOCUS:
                    // The callback is stored before trying so onAutoFocus can report it. Success
                    // is reported as soon as setAutoFocus returns without throwing, not when
                    // focusing completes.
                    m_cmAutoFocusCallback = (CMAutoFocusCallback)msg.obj;
                    if (m_cameraDevice != null && mSurfaceTexture != null) {
                        try{
                            m_cameraDevice.setAutoFocus(true);
                            onAutoFocus(true);
                        }catch(Exception e){
                            onAutoFocus(false);
                        }
                    }else onAutoFocus(false);
                    break;
                case CANCEL_AUTO_FOCUS:
                    break;
                case RECYCLE_PREV_DATA:
                    // Buffers are recycled only when arg1 and arg2 match the current preview size,
                    // so buffers from an earlier size are dropped.
                    if(msg.obj !=null && msg.obj instanceof byte[]) {
                        byte[] recData = (byte[])msg.obj;
                        if (msg.arg1 == m_nPreviewWidth && msg.arg2 == m_nPreviewHeight) {
                            recyclePrevData(recData);
                        }
                    }
                    break;
                case OPEN_CAMERA://open
                {
                    // Every early break inside try leaves bSucc false, and the finally block still
                    // runs, so each such path is reported as CAMERA_OPEN_FAILED_MSG with the
                    // requested id.
                    boolean bSucc = false;
                    try {
                        // Built once on the first open; it is null when there is no view, which
                        // then counts as an open failure.
                        if(m_cameraDevice == null)
                            m_cameraDevice = createCameraImpl();
                        // A pending picture wrapper or a missing device breaks out with bSucc
                        // false.
                        if(m_takePictureWrapper != null || m_cameraDevice == null) break;//taking photo.
                        int openCamId = msg.arg1;
                        // Reopening the camera id that is already open counts as success, and no
                        // new open is performed.
                        if(m_cameraDevice.isCameraOpened()
                                && openCamId == m_cameraDevice.getOpenedCameraId()) {
                            bSucc = true;
                            break;
                        }
                        // After a successful open, the chain continues when the device calls
                        // onCameraOpened.
                        if (!m_cameraDevice.openCamera(openCamId)) break;
                        bSucc = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally { //to check sucess or not.
                        if (!bSucc) {
                            Message beOpenFailed = m_uiThreadHandler.obtainMessage(CAMERA_OPEN_FAILED_MSG, msg.arg1, 0);
                            m_uiThreadHandler.sendMessage(beOpenFailed);
                        }
                    }
                }
                break;
                case PARAMETERS_UPDATE_RESP:
                    break;
                case CHECK_CAMERA_ENGINE: {
                    // Re-posts itself every 1 ms with the same arguments until the engine (set
                    // asynchronously on the main thread) and the view's GL context both exist.
                    if (mCameraEngine == null
                            || mGLBaseView.getCurGLContext() == null) {
                        Message checkMsg = obtainMessage(msg.what, msg.arg1, msg.arg2);
                        sendMessageDelayed(checkMsg, 1);
                        break;
                    }
                    // Applies a rotation requested before the device was opened; 0 is skipped.
                    if (m_nDisplayDegree != 0){
                        changeCameraDisplayOri(m_cameraDevice, m_nDisplayDegree);
                    }
                    // The engine is initialised before CAMERA_BE_OPENED is sent, so it is ready by
                    // the time START_PREV_CAMERA comes back.
                    initCameraEngine();
                    Message bas = m_uiThreadHandler.obtainMessage(CAMERA_BE_OPENED, msg.arg1, msg.arg2);
                    m_uiThreadHandler.sendMessage(bas);
                }
                break;
                // closeCamera frees the device and GL context, then the first notifyAll wakes
                // stopPreview. The ReentrantLock stays held through clearCacheAfterClosed so
                // waitCameraThreadClosed sees it locked, and the last notifyAll wakes that method
                // after unlock; notifyAll needs the monitor, hence the synchronized blocks.
                case RELEASE_CAMERA://close
                    closeCamera(m_cameraDevice);
                    synchronized (m_fnObjCloseLock) {
                        m_fnObjCloseLock.lock();
                        m_fnObjCloseLock.notifyAll();
                    }
                    clearCacheAfterClosed();
                    m_fnObjCloseLock.unlock();
                    synchronized (m_fnObjCloseLock) {
                        m_fnObjCloseLock.notifyAll();
                    }
                    break;
                case START_PREV_CAMERA://start
                {
                    // Marking the camera closed makes takeRawImg2View discard any image that still
                    // arrives.
                    if (!startPreview(m_cameraDevice)) {
                        m_bCameraBeClosed = true;
                        Message beDisPreviewed = m_uiThreadHandler.obtainMessage(CAMERA_PREVIEW_FAILED_MSG, msg.arg1, 0);
                        m_uiThreadHandler.sendMessage(beDisPreviewed);
                    } else {
                        m_bCameraBeClosed = false;
                        Message bePre = m_uiThreadHandler.obtainMessage(CAMERA_BE_PREVIEWED, msg.arg1, 0);
                        m_uiThreadHandler.sendMessage(bePre);
                    }
                }
                break;
                case UPDATE_PRESENT_IMG_MSG: {
                    takeRawImg2View();
                }
                break;
                case TAKE_PICTURE: {
                    takePicture((PriTakePictureWrapper)msg.obj);
                }
                break;
                case SET_DISPLAY_ORIENT:
                    // Stored as well as applied so CHECK_CAMERA_ENGINE can reuse it for the next
                    // device.
                    m_nDisplayDegree = msg.arg1;
                    if (m_cameraDevice != null) {
                        changeCameraDisplayOri(m_cameraDevice, m_nDisplayDegree);
                    }
                    break;
                // Queued 100 ms after the first drawn frame; errors are ignored and nobody is
                // notified.
                case PREVIEWED_TRY_AF:
                    if (m_cameraDevice != null && m_cameraDevice.isCameraOpened()){
                        try{
                            m_cameraDevice.setAutoFocus(true);
                        }catch(Exception e){}
                    }
                    break;
                default:break;
            }
        }

        public void onShutter() {
            if (m_takePictureWrapper != null && m_takePictureWrapper.mCallback != null){
                m_takePictureWrapper.mCallback.onShutter();
            }
        }

        private void takePicture(PriTakePictureWrapper wrapper) {
        }
        /**
         * CAMERA_PHOTO_TOOK_MSG is posted first so the main thread clears the in-progress bit.
         * Then the JPEG is delivered, the wrapper is dropped, and either the camera is released or
         * the main thread is asked to reopen m_lastCameraId, subject to isCanPreview.
         */
        public void onPictureTaken(byte[] data, int orientation, Location loc){
            m_uiThreadHandler.sendEmptyMessage(CAMERA_PHOTO_TOOK_MSG);
            if (m_takePictureWrapper != null && m_takePictureWrapper.mCallback != null)
                m_takePictureWrapper.mCallback.onJpegData(data, orientation, loc);
            m_takePictureWrapper = null;
            if ((m_nPreviewCaptureFlag & DONT_CONTINUE_MASK) != 0) {
                this.sendEmptyMessage(RELEASE_CAMERA);
            } else {
                Message mes = m_uiThreadHandler.obtainMessage(CAMERA_CONTINUE_PREVIEW, m_lastCameraId, 0);
                m_uiThreadHandler.sendMessage(mes);
            }
        }

        /**
         * Delivers on the main thread and clears the stored callback, so each request is reported
         * exactly once.
         */
        private void onAutoFocus(boolean success) {
            if (m_cmAutoFocusCallback != null) {
                Message mes = m_uiThreadHandler.obtainMessage(AUTO_FOCUS_NOTIFY, success?1:0, 0
                        , m_cmAutoFocusCallback);
                m_uiThreadHandler.sendMessage(mes);
                m_cmAutoFocusCallback = null;
            }
        }

        @Override
        public void onCameraOpened() {
            if(m_cameraDevice != null){
                Message checkM = obtainMessage(CHECK_CAMERA_ENGINE, m_cameraDevice.getOpenedCameraId(), 0);
                sendMessage(checkM);
            }
        }

        @Override
        public void onCameraClosed() {
        }

        @Override
        public void onDataAvailable(byte[] data) {
            if (mCameraEngine != null){
                if(m_emptyImgForTexture == null) {
                    mCameraEngine.processPreview(data
                            , m_nPreviewWidth, m_nPreviewHeight, CameraEngine.MEG_PREVIEW_DATA_NV21);
                }
            }
        }

        /**
         * The same RawImage is reused for every frame. The view's image object is replaced only
         * when size or orientation differs, otherwise only the shared texture is updated, and the
         * returned texture id is kept for the next frame. Errors are swallowed.
         */
        private void takeTexture2GLView() {
            if (m_bCameraBeClosed)
                return;
            RawImage raw = m_emptyImgForTexture;
            try {
                RawImage current = mGLBaseView.RawImageObj();
                if (current == null)
                    mGLBaseView.setImageObj(raw, null);
                else if(current.imageHeight() != raw.imageHeight()
                        || current.imageWidth() != raw.imageWidth()
                        || current.getOrientation() != raw.getOrientation())
                    mGLBaseView.setImageObj(raw, null);
                m_nDst2DTexture = mGLBaseView.updateShareTexture(raw, m_nDst2DTexture, false);
            } catch (Exception ignored) {
            }
        }

        /**
         * Gives the view's current image back to the engine's queue, uninitialises the engine, and
         * destroys the SurfaceTexture on every path through the finally or else branch.
         */
        private void clearCacheAfterClosed() {
            CameraEngine engine = mCameraEngine;
            try {
                RawImage e = mGLBaseView.RawImageObj();
                if (e != null && engine != null) {
                    mGLBaseView.clearImageObj();
                    engine.pushRawImg2Queue(e);
                }
            } catch (Exception e) {
            }
            if (engine != null){
                try {
                    engine.unInitInCameraClosed();
                } catch (Exception e) {
                } finally {
                    destroySurfaceTexture();
                }
            }else {
                destroySurfaceTexture();
            }
        }
        /**
         * CHECK_CAMERA_ENGINE has already ensured the engine is non-null; the texture image is
         * cleared so it is rebuilt at preview start.
         */
        private void initCameraEngine() {
            m_emptyImgForTexture = null;
            if (mGLBaseView != null)
                mCameraEngine.initInCameraOpened(mGLBaseView.getContext());
        }
        /**
         * Reuses a valid context; otherwise it creates one sharing the view's GL context so the
         * textures made on this thread can be drawn by the view. closeCamera destroys it, so every
         * preview after a close creates a new one.
         */
        private boolean prepareGLContext() {
            if (m_glContextMgr == null)
                m_glContextMgr = new MgGlContextMgr();
            if (m_glContextMgr.isGlContextValid())
                return true;
            m_glContextMgr.setSharedContext(mGLBaseView.getCurGLContext());
            return m_glContextMgr.createContext();
        }
        /**
         * Disabling the preview callback deletes the textures while the GL context still exists,
         * and destroyContext comes last, in finally, so it runs even if releaseCamera throws.
         */
        private void closeCamera(CameraImpl m_mgCameraObject) {
            try {
                if (m_mgCameraObject != null)
                    enablePreviewCallback(false);
                if (m_prvBufDataList != null && m_prvBufDataList.size() > 0)
                    m_prvBufDataList.clear();
                m_prvBufDataList = null;
                if (m_mgCameraObject != null)
                    m_mgCameraObject.releaseCamera();
            } catch (Exception ignored) {
            }finally {
                if (m_glContextMgr != null) {
                    m_glContextMgr.destroyContext();
                }
                m_emptyImgForTexture = null;
                m_takePictureWrapper = null;
            }
        }
        /**
         * The device may not support the requested size; a non-null return replaces the stored
         * width and height, so later texture and buffer sizes use the real size.
         */
        private void paramDefaultSet(CameraImpl m_mgCameraObject){
            Log.i(TAG, "paramDefaultSet: "+m_nPreviewWidth+" "+m_nPreviewHeight);
            m_mgCameraObject.setAspectRatio(AspectRatio.of(m_nPreviewWidth, m_nPreviewHeight));
            Size ss = m_mgCameraObject.setPreviewSize(m_nPreviewWidth, m_nPreviewHeight);
            if (ss != null){
                m_nPreviewWidth = ss.getWidth();
                m_nPreviewHeight = ss.getHeight();
            }
        }
        /**
         * Size negotiation comes before enablePreviewCallback so the texture image and 2D texture
         * use the negotiated size. It fails without a device or when no GL context can be made,
         * and on an exception the SurfaceTexture is torn down.
         */
        private boolean startPreview(CameraImpl m_mgCameraObject) {
            boolean bRet = false;
            if (m_mgCameraObject != null)
                paramDefaultSet(m_mgCameraObject);

            if (m_mgCameraObject != null && prepareGLContext()) {
                try {
                    enablePreviewCallback(true);
                    m_mgCameraObject.startPreview();
                    bRet = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    destroySurfaceTexture();
                }
            }
            return bRet;
        }

        /**
         * OES texture the SurfaceTexture writes camera frames into; 0 means none.
         */
        private int m_nCameraTexture;
        /**
         * 2D texture that holds the converted frame and is shared with the view; created lazily on
         * the first frame, 0 means none.
         */
        private int m_nDst2DTexture;
        private SurfaceTexture mSurfaceTexture;
        /**
         * Tears down any previous SurfaceTexture before making a new one. The texture image and
         * frame listener exist only in texture mode, so in byte mode frames are not processed
         * here; the texture is attached to m_cameraDevice, not to the argument.
         */
        private void enablePreviewCallback(boolean bEnable) {
            if (bEnable) {
                destroySurfaceTexture();
                if(m_bProcessTexture && mCameraEngine != null) {
                    m_emptyImgForTexture = mCameraEngine.makeEmptyDataRawImage(m_nPreviewWidth,
                            m_nPreviewHeight, 18);
                }else m_emptyImgForTexture = null;
                m_nCameraTexture = genCameraTexture();
                mSurfaceTexture = new SurfaceTexture(m_nCameraTexture);
                if(m_bProcessTexture)
                    mSurfaceTexture.setOnFrameAvailableListener(this, this);
                m_oesTo2DConvertor = new TextureExternalOesTo2D();
                m_cameraDevice.setPreviewTexture(mSurfaceTexture);
            }else {
                destroySurfaceTexture();
                m_emptyImgForTexture = null;
            }
        }
        /**
         * Does nothing unless a SurfaceTexture exists; the finally resets every id to 0, so
         * repeated calls are harmless and textures are recreated on the next start.
         */
        private void destroySurfaceTexture(){
            if (mSurfaceTexture != null){
                if (m_oesTo2DConvertor != null)
                    m_oesTo2DConvertor.destroy();
                if (m_nCameraTexture != 0)
                    GLES20.glDeleteTextures(1, new int[]{m_nCameraTexture}, 0);
                if (m_nDst2DTexture != 0)
                    GLES20.glDeleteTextures(1, new int[]{m_nDst2DTexture}, 0);
                try {
                    mSurfaceTexture.setOnFrameAvailableListener(null);
                    mSurfaceTexture.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    mSurfaceTexture = null;
                    m_nCameraTexture = 0;
                    m_oesTo2DConvertor = null;
                    m_nDst2DTexture = 0;
                }
            }
        }
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            if (m_emptyImgForTexture != null) {
                surfaceTexture.updateTexImage();
                // getTransformMatrix fills a 4x4 matrix as 16 floats.
                float[] m_matrix = new float[16];
                surfaceTexture.getTransformMatrix(m_matrix);
                // Created at the preview size on the first frame after each start, because
                // destroySurfaceTexture resets it to 0.
                if (m_nDst2DTexture == 0){
                    m_nDst2DTexture = initTextureID(m_nPreviewWidth, m_nPreviewHeight);
                }
                if (!mCameraEngine.processOESAnd2DTexture(m_nCameraTexture
                        , m_nDst2DTexture
                        , m_emptyImgForTexture)) {
                    if (m_oesTo2DConvertor != null) {
                        m_oesTo2DConvertor.renderOesTo2d(m_nCameraTexture, m_nDst2DTexture
                                , m_nPreviewWidth, m_nPreviewHeight, m_matrix);
                    }
                }
                takeTexture2GLView();
            }
        }
        private void recyclePrevData(byte[] data){
            try {
                if(m_prvBufDataList.contains(data)){
                }else{
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Camera.class selects CameraOne, and any other class, null included, selects Camera2; a
     * SurfaceView-based view also sets SurfaceHolder as the preview class. Both report to the
     * camera thread handler.
     */
    private CameraImpl createCameraImpl(){
        if(mGLBaseView == null) return null;
        CameraImpl cameraImpl;
        Context ctx = mGLBaseView.getContext();
        if (m_cameraCls == Camera.class){
            cameraImpl = new CameraOne(m_cameraThreadHandler, ctx);
        }else{
            cameraImpl = new Camera2(m_cameraThreadHandler, ctx);
            if (mGLBaseView instanceof SurfaceView){
                cameraImpl.setPreviewClass(SurfaceHolder.class);
            }
        }
        return cameraImpl;
    }

    /**
     * Exceptions are swallowed so a rejected rotation does not stop the camera thread.
     */
    private static void changeCameraDisplayOri(CameraImpl camera, int orientation){
        try {
            camera.setDisplayOrientation(orientation);
        } catch (Exception e) {
        }
    }

    /**
     * Allocates an empty RGBA texture of the given size; for 1280x720 that is 1280*720*4 =
     * 3,686,400 bytes. It unbinds before returning.
     */
    private static int initTextureID(int width, int height) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        // GL_CLAMP_TO_EDGE is a reasonable wrap method when sampling texture
        // with non power-of-two dimensions
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR);

        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,
                0,
                GLES20.GL_RGBA,
                width,
                height,
                0,
                GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE,
                null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    /**
     * External OES target for a SurfaceTexture; no storage is allocated because the SurfaceTexture
     * supplies the frames, and the texture is left bound.
     */
    private static int genCameraTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        // GL_CLAMP_TO_EDGE is a reasonable wrap method when sampling texture
        // with non power-of-two dimensions
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR);
        return textures[0];
    }

    /**
     * Private so instances come from createWith, which checks the thread. It starts the camera
     * HandlerThread and uses 1280x720 as the default desired size.
     */
    private MegCameraMgr() {
        m_delegate = null;
        mOnRecorderListener = null;
        m_listenerObj = new PriListenerClass();
        m_nPreviewCaptureFlag = 0;
        m_nDisplayDegree = 0;
        m_cameraDevice = null;
        m_bCameraBeClosed = true;
        m_bProcessTexture = false;
        m_nPreviewWidth = 1280;
        m_nPreviewHeight = 720;
        mGLBaseView = null;
        m_lastCameraId = -1;
        m_uiThreadHandler = new MainThreadHandler(this);
        // The thread is started before getLooper, which waits for the started thread to create its
        // looper.
        HandlerThread mCameraThread = new HandlerThread(CameraThreadHandler.class.getSimpleName());
        mCameraThread.start();
        m_cameraThreadHandler = new CameraThreadHandler(mCameraThread.getLooper());
    }
    /**
     * The engine is created on the calling thread but handed over through a main-thread message,
     * so mCameraEngine appears only once that loop runs. A creation failure is only printed, and
     * CHECK_CAMERA_ENGINE then keeps waiting.
     */
    private void initMember(GLBaseView baseView, Class camera) {
        baseView.forVideoShow();
        baseView.setOnDrawEndListener(m_listenerObj);
        baseView.setMinShowType(GLImageView.GLIVMinShowType.FITIN);
        mGLBaseView = baseView;
        m_cameraCls = camera;
        try {
            CameraEngine engine = CameraEngine.createSelf();
            Message engineMsg = m_uiThreadHandler.obtainMessage(ENGINE_CREATE_SUCCESS, engine);
            m_uiThreadHandler.sendMessage(engineMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void cameraPreviewed(int msgArg1) {
        if (m_delegate != null) {
            m_delegate.cameraPreviewed();
        }
    }
    /**
     * The listener gets cameraParamSetting before START_PREV_CAMERA is sent, so
     * setDesiredPreviewSize or setProcessTexture called there apply to this preview.
     */
    private void cameraOpened(int camID) {
        m_bPreviewDataShowOk = false;
        m_lastCameraId = camID;
        if (m_delegate != null)
            m_delegate.cameraOpened(camID);
        if (m_delegate != null)
            m_delegate.cameraParamSetting();
        if (m_cameraThreadHandler != null) {
            Message msg = m_cameraThreadHandler.obtainMessage(START_PREV_CAMERA, camID, 0);
            m_cameraThreadHandler.sendMessage(msg);
        }
    }
    /**
     * Runs on the main thread through MainThreadHandler.
     */
    private void handleMessageInUIThread(Message msg) {
        switch (msg.what) {
            case CAMERA_BE_OPENED:
                cameraOpened(msg.arg1);
                break;
            case CAMERA_BE_PREVIEWED:
                cameraPreviewed(msg.arg1);
                break;
            case CAMERA_CONTINUE_PREVIEW:
                // Resuming skips reopening the device and goes through cameraOpened, which sends
                // START_PREV_CAMERA for the same id.
                if (isCanPreview()) {
                    cameraOpened(msg.arg1);
                }
                break;
            case CAMERA_BE_CLOSED_MSG:
                if (msg.obj != null && msg.obj instanceof CameraClosedCallback) {
                    ((CameraClosedCallback) msg.obj).cameraClosed();
                }
                break;
            case CAMERA_OPEN_FAILED_MSG:
                if (m_delegate != null)
                    m_delegate.failedResult(NotificationListener.CameraFailedType.CAMERA_OPEN_FAILED,
                            msg.arg1, msg.arg2);
                break;
            case CAMERA_PHOTO_TOOK_MSG:
                // Moves the state from capture in progress to photo taken.
                m_nPreviewCaptureFlag &= ~IN_TAKINGPHOTO_MASK;
                m_nPreviewCaptureFlag |= PHOTO_TOOK_MASK;
                break;
            case CAMERA_PREVIEW_FAILED_MSG:
                if (m_delegate != null)
                    m_delegate.failedResult(NotificationListener.CameraFailedType.CAMERA_PREVIEW_FAILED,
                            msg.arg1, msg.arg2);
                break;
            case PARAMETERS_UPDATE_RESP:
                break;
            case AUTO_FOCUS_NOTIFY: {
                if (msg.obj != null && msg.obj instanceof CMAutoFocusCallback)
                    ((CMAutoFocusCallback) msg.obj).onAutoFocus(msg.arg1>0);//true if the focus was successful, false if otherwise
            }
            break;
            case UPDATE_PRESENT_IMG_MSG:
                takeRawImg2View();
                break;
            case ENGINE_CREATE_SUCCESS:
                if (msg.obj != null && msg.obj instanceof CameraEngine) {
                    CameraEngine engine = (CameraEngine) msg.obj;
                    engine.setShowProcessListener(m_listenerObj);
                    engine.setOnRecorderListener(mOnRecorderListener);
                    mCameraEngine = engine;
                }
                break;
            default:
                break;
        }
    }

    /**
     * If the camera is closed, the picked image is destroyed. Otherwise updateImage is used when
     * size and orientation match the view's image, and setImageObj when they differ; the previous
     * image goes back to the engine's queue for reuse. Errors, such as a null engine, are ignored.
     */
    private void takeRawImg2View() {
        try {
            RawImage image = mCameraEngine.pickupRawImage();
            if (image != null) {
                if (m_bCameraBeClosed)
                    image.destroyData();
                else {
                    RawImage raw = mGLBaseView.RawImageObj();
                    if (raw == null)
                        mGLBaseView.setImageObj(image, null);
                    else if(raw.imageHeight() == image.imageHeight()
                            && raw.imageWidth() == image.imageWidth()
                            && raw.getOrientation() == image.getOrientation())
                        mGLBaseView.updateImage(image);
                    else mGLBaseView.setImageObj(image, null);
                    if (raw != null)
                        mCameraEngine.pushRawImg2Queue(raw);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public CameraEngine cameraEngine(){
        return mCameraEngine;
    }

    /**
     * false sets DONT_CONTINUE_MASK so the camera closes after the next photo; true clears it.
     */
    public void setIsPreviewAfterCapture(boolean isPrev) {
        if (isPrev) {
            m_nPreviewCaptureFlag &= ~DONT_CONTINUE_MASK;
        } else {
            m_nPreviewCaptureFlag |= DONT_CONTINUE_MASK;
        }
    }

    /**
     * Uses m_lastCameraId, which is -1 before any open; the main thread still checks isCanPreview.
     */
    public void continuePreview(){
        int camId = m_lastCameraId;
        Message msg2 = m_uiThreadHandler.obtainMessage(CAMERA_CONTINUE_PREVIEW, camId, 0);
        m_uiThreadHandler.sendMessage(msg2);
    }

    /**
     * The in-progress bit is set before queueing, so preview requests are refused until the photo
     * result arrives. true means only that the request was queued; a null callback returns false.
     */
    public boolean takePicture(TakePictureCallback cb, Location loc, int orientation) {
        if (cb != null && m_cameraThreadHandler != null) {
            m_nPreviewCaptureFlag |= IN_TAKINGPHOTO_MASK;
            PriTakePictureWrapper wrapper = new PriTakePictureWrapper();
            wrapper.mCallback = cb;
            wrapper.mLoc = loc;
            wrapper.mOrientation = orientation;
            Message tkP = m_cameraThreadHandler.obtainMessage(TAKE_PICTURE, wrapper);
            m_cameraThreadHandler.sendMessage(tkP);
            return true;
        }
        return false;
    }

    /**
     * Returns null unless called on the main thread with a view that has a Context; the class
     * argument picks the camera implementation.
     */
    public static MegCameraMgr createWith(GLBaseView baseView, Class manager) {
        if(baseView == null || baseView.getContext() == null) return null;
        Thread thread = Thread.currentThread();
        Looper mL = Looper.getMainLooper();
        if(mL != null && mL.getThread() == thread){
            MegCameraMgr mgr = new MegCameraMgr();
            mgr.initMember(baseView, manager);
            return mgr;
        }
        return null;
    }
    public void setProcessTexture(boolean isOk) {
        m_bProcessTexture = isOk;
    }
    /**
     * Applied immediately to an existing engine, and an engine created later receives it in
     * ENGINE_CREATE_SUCCESS.
     */
    public void setOnRecorderListener(CameraEngine.RecorderListener mOnRecorderListener) {
        this.mOnRecorderListener = mOnRecorderListener;
        if (mCameraEngine != null)
            mCameraEngine.setOnRecorderListener(this.mOnRecorderListener);
    }
    public void setNotificationListener(NotificationListener delegate) {
        m_delegate = delegate;
    }
    /**
     * Takes effect at the next START_PREV_CAMERA and may be replaced by the negotiated size.
     */
    public void setDesiredPreviewSize(int width, int height) {
        m_nPreviewWidth = width;
        m_nPreviewHeight = height;
    }
    /**
     * With flag 0x00000001, a photo is in progress, so it returns false; 0x10000080 (photo taken,
     * do not continue) returns false; 0x00000080 alone returns true.
     */
    private boolean isCanPreview() {
        boolean bCan = true;
        boolean bPhotoing = (this.m_nPreviewCaptureFlag & IN_TAKINGPHOTO_MASK) != 0;//当前是否正在拍照
        if (bPhotoing || m_cameraThreadHandler == null) {
            bCan = false;
        } else if ((this.m_nPreviewCaptureFlag & DONT_CONTINUE_MASK) != 0 && (this.m_nPreviewCaptureFlag & PHOTO_TOOK_MASK) != 0) {//不需要连续预览以及已经照过相
            bCan = false;
        }
        return bCan;
    }
    /**
     * Silently ignored when isCanPreview is false; camID travels as arg1 of OPEN_CAMERA.
     */
    public void startPreview(int camID) {//开始预览
        if (isCanPreview()) {
            Message msg = m_cameraThreadHandler.obtainMessage(OPEN_CAMERA, camID, 0);
            m_cameraThreadHandler.sendMessage(msg);
        }
    }
    /**
     * The closed flag is set first so frames arriving meanwhile are dropped. The caller waits on
     * the monitor until RELEASE_CAMERA's first notifyAll, and the wait is skipped if the message
     * cannot be queued. The callback then runs later on the main thread.
     */
    public void stopPreview(CameraClosedCallback closedCallback) {//停止预览
        m_bCameraBeClosed = true;
        if (m_cameraThreadHandler != null) {
            synchronized (m_fnObjCloseLock) {
                if (m_cameraThreadHandler.sendEmptyMessage(RELEASE_CAMERA))
                    try {
                        m_fnObjCloseLock.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            if (closedCallback != null) {
                Message msg2 = m_uiThreadHandler.obtainMessage(CAMERA_BE_CLOSED_MSG, closedCallback);
                m_uiThreadHandler.sendMessage(msg2);
            }
        }
    }
    public interface CMAutoFocusCallback {
        void onAutoFocus(boolean success);
    }
    /**
     * cb may be null; the focus attempt still runs but nothing is reported.
     */
    public void cameraAutoFocus(CMAutoFocusCallback cb) {
        if(m_cameraThreadHandler != null) {
            Message msg = m_cameraThreadHandler.obtainMessage(EXECUTE_AUTO_FOCUS, cb);
            m_cameraThreadHandler.sendMessage(msg);
        }
    }
    public void cancelAutoFocus() {
        if(m_cameraThreadHandler != null) {
            m_cameraThreadHandler.sendEmptyMessage(CANCEL_AUTO_FOCUS);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            destroy();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.finalize();
    }

    /**
     * Returns once the ReentrantLock is no longer held; otherwise it waits on the monitor up to
     * 100 ms per round and rechecks, woken early by the notifyAll that follows unlock in
     * RELEASE_CAMERA.
     */
    private void waitCameraThreadClosed() {
        boolean isLocked;
        do {
            isLocked = m_fnObjCloseLock.isLocked();
            if (!isLocked)
                return;
            synchronized (m_fnObjCloseLock) {
                if (!m_fnObjCloseLock.isLocked())
                    return;
                try {
                    m_fnObjCloseLock.wait(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } while (isLocked);

    }

    /**
     * Closes the camera and waits for the close to finish before quitting the camera looper, which
     * drops its pending messages; then frees the engine, the view data and the listeners.
     */
    public void destroy() {
        // Runs first so the device and its GL resources are freed on the camera thread while its
        // loop is still running.
        stopPreview(null);
        waitCameraThreadClosed();
        if (m_cameraThreadHandler != null)
            m_cameraThreadHandler.getLooper().quit();
        // The engine is recycled only after the camera thread has finished clearCacheAfterClosed,
        // which still uses it.
        if (mCameraEngine != null) {
            mCameraEngine.recycle();
            mCameraEngine = null;
        }
        mOnRecorderListener = null;
        m_delegate = null;
        if (mGLBaseView != null) {
            RawImage image = mGLBaseView.RawImageObj();
            if (image != null)
                image.destroyData();
            mGLBaseView.setOnDrawEndListener(null);
            mGLBaseView.recycleData();
            mGLBaseView = null;
        }
        m_listenerObj = null;
        // Clearing the weak reference makes any main-thread message still queued a no-op.
        m_uiThreadHandler.clear();
    }
}
