/*
 * Shows a RawImage in an OpenGL ES 2 surface and lets the user pan, pinch-zoom, double-tap-zoom
 * and drag key points on it. The UI thread owns the world matrix and the gesture state. Each
 * change goes through assignMatrix2Render, which builds the image-to-view matrix through
 * ShowRegionMgr and queues copies to the GL thread, where layers are prepared and a redraw of a
 * dirty rectangle is requested. Image swaps queue work to the GL thread and block the caller on a
 * monitor until that thread notifies. After each drawn frame, GLDrawEndTask runs on the UI thread
 * to finish a pending seamless-switch animation and fire the draw-end listener.
 */
package com.megvii.megimageview;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.EGLContextFactory;
import android.opengl.GLSurfaceView.Renderer;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.megvii.datamanager.RawImage;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as its own renderer and EGL context factory, and passes itself to ShowRegionMgr as the
 * callback that supplies the world matrix and view state.
 */
public class GLImageView extends GLSurfaceView implements Renderer, EGLContextFactory, GLBaseView,
        ShowRegionMgr.FitRgnMgrCallback {

    /**
     * Used as the attribute key in the list passed to eglCreateContext, paired with the value 2 to
     * ask for an OpenGL ES 2 context.
     */
    public static final int EGL_CONTEXT_CLIENT_VERSION = 12440;

    /**
     * Volatile because the GL thread writes it (image swaps, shared-texture updates) while the UI
     * thread reads it for gesture and matrix decisions.
     */
    private volatile RawImage m_rawImgObj;


    /**
     * Created only when multisampling was enabled through the view attributes; onDrawFrame checks
     * m_bUseMultiSampling before calling into it.
     */
    private MultiSampleConfigChooser m_MultiSampleChooser = null;

    /**
     * 以下矩阵在GL线程中使用：
     * 世界变换矩阵即图像的变换矩阵；逆变换矩阵主要用在点坐标的转换计算；
     * 图像到控件的变换矩阵是图像实际显示时使用的矩阵。
     */
    private Rect m_ctrlDirtyRect;// GLThread

    /**
     * Stays null until the first assignMatrix2Render runs on the GL thread. While an image is set
     * and this is null, onDrawFrame draws nothing.
     */
    private Matrix m_img2ViewMatrix; // 图像坐标转控件坐标用的矩阵

    /**
     * Assigned together with m_img2ViewMatrix on the GL thread, and handed to layers for
     * converting view points back to image points.
     */
    private Matrix m_invertMatrix; // 图像到控件变换矩阵的逆矩阵

    /**
     * Written on the UI thread by pickBackgroundColor and read on the GL thread in each frame.
     * Only the RGB bytes are used; the clear alpha is always 1.
     */
    private volatile int m_nBackgroundClr;

    /**
     * Pan and zoom state kept on the UI thread. It is reset to identity on every image change.
     * Gestures and animations change it with post-scale and post-translate and then call
     * assignMatrix2Render so the GL side sees the result.
     */
    private Matrix m_worldTransMatrix;

    /**
     * 绘制结束监听接口
     */
    public interface OnDrawEndListener {
        void onDrawEnd();
    }

    /**
     * Fired on the UI thread by GLDrawEndTask after every frame that drew layers.
     */
    private OnDrawEndListener m_onDrawEndListener;


    public void setOnDrawEndListener(OnDrawEndListener onDrawEndListener) {
        this.m_onDrawEndListener = onDrawEndListener;
    }

    /**
     * Created in onAttachedToWindow and dropped on detach; onTouchEvent skips it while it is null.
     */
    private GestureDetector mGesture;

    /**
     * Cached switch parameters: index 0 is a display scale and indexes 1 and 2 are the image point
     * to put at the screen center. Optional indexes 3 to 5 hold a target scale and alignment point
     * for a follow-up animation. It is consumed by assignWorldMatrixByCacheParam and
     * GLDrawEndTask.
     */
    private float[] m_initScaleSCImgPos;

    /**
     * True while m_initScaleSCImgPos is pending; GLDrawEndTask clears both after running the
     * follow-up animation.
     */
    private boolean m_bAnimationExchange;

    /**
     * Set when a new image or fit request arrives before the view is visible with a nonzero size.
     * While set, drawing and touch handling are skipped, and doWhenSizeChanged retries the matrix
     * computation.
     */
    private volatile boolean m_bNeedCalcMatrix;

    public interface ShowMatrixChangedListener {
        /**
         * Called synchronously on the thread that ran assignMatrix2Render, right after the
         * matrices are queued, so the GL thread may not have applied them yet.
         */
        public void onShowMatrixChanged(); // 在UI线程里面触发
    }

    private ShowMatrixChangedListener m_showMatChangedListener;

    /**
     * @param showMatListener the showMatListener to set
     */
    public void setShowMatrixChangedListener(ShowMatrixChangedListener showMatListener) {
        m_showMatChangedListener = showMatListener;
    }

    /**
     * Computes fit scales, offsets and the image-to-view matrix from the world matrix, the active
     * face rect, the target region and the minimum show type.
     */
    private ShowRegionMgr m_showRegionMgr;

    /**
     * When false, onTouchEvent returns false and the touch falls through to other handlers.
     */
    private boolean m_bProcessTouch;

    public void setProcessTouch(boolean b) {
        m_bProcessTouch = b;
    }

    /**
     * Receives onBeginDrag when a key-point drag becomes active in movingKeyPointBy.
     */
    private KeyPointAdjustListener m_kpAdjustListener;

    public void setKeyPointAdjustListener(KeyPointAdjustListener kpAdjustListener) {
        m_kpAdjustListener = kpAdjustListener;
    }

    public boolean getProcessTouch() {
        return m_bProcessTouch;
    }

    /**
     * Last started animator. isAnimRunning, startAnimation and doWhenSizeChanged inspect it to
     * decide whether to interrupt or wait.
     */
    private ValueAnimator m_lastUsedAnimator;

    /**
     * UI-thread copy of the key points in image coordinates, keyed by key code. Hit testing reads
     * it, and key-point drags move its Point objects in place.
     */
    private SparseArray<Point> m_opeKeyPoints;

    /**
     * Created lazily on the first touch and reused afterwards. Key-point drags give several of its
     * fields different meanings (see the field comments below).
     */
    private MoveScaleInitParams m_msInitParams; // 缩放平移参数收集者

    /**
     * Captured once at construction; getScreenCenterViewCoord combines it with getLocationOnScreen
     * to find the screen center in view coordinates.
     */
    private final int m_nScreenWidth; // 屏幕宽

    private final int m_nScreenHeight; // 屏幕高

    /**
     * Also serves as the monitor that setPriImageObj waits on until the GL thread has installed
     * the new image.
     */
    private final Rect m_SelectedFaceRect = new Rect();// 存放UI线程中被选中的人脸Rect.

    // 这个标记位用来记录是否开启多重采样。
    private boolean m_bUseMultiSampling;

    /**
     * Created in the constructor. Its layers are reached from the GL thread through queued
     * runnables and from the render callbacks.
     */
    private LayerManager m_layerManager; // 图片图层管理者

    // 不要在非GLRender线程里面使用这个context
    private volatile EGLContext m_usingGLContext;

    // 渲染实现者
    private GLRenderImpl m_renderImpl;

    /**
     * Read from the noimage_render attribute, default true. When false, onDrawFrame returns
     * without even clearing while no image is set.
     */
    private boolean m_bNoImageRender;

    /**
     * 枚举，表明当前图像最小显示方式
     */
    public enum GLIVMinShowType {
        /**
         * The enum value is passed to ShowRegionMgr.setMinShowType, which decides whether the
         * minimum display fits the image inside or over the target region.
         */
        FITIN(0), FITOUT(1);
        final int nativeInt;

        GLIVMinShowType(int v) {
            this.nativeInt = v;
        }
    }

    /**
     * 关键点编辑结束，修改了关键点的事件响应接口
     */
    public interface KeyPointAdjustListener {
        void onBeginDrag(MotionEvent evt, int keyPtIndex);

        void onEndDrag(MotionEvent evt, int keyPtIndex, int nConfirmed, int deltaOfConfirmed);
    }

    public static void loadRelatedSoLib() {
    }

    static {
        // Loads the RawImage native libraries before this view's own library. Failures are printed
        // and swallowed, so class initialization does not throw.
        try {
            RawImage.loadRelatedSoLib();
            System.loadLibrary("megimageview");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public GLImageView(Context context, AttributeSet attrs) {
        // Attributes are read first because m_bUseMultiSampling picks the config chooser.
        // GLSurfaceView requires the client version, config chooser and context factory to be set
        // before setRenderer. RENDERMODE_WHEN_DIRTY means frames come only from requestRender.
        super(context, attrs);
        extractSelfAttrs(context, attrs);
        m_layerManager = new LayerManager();
        m_showRegionMgr = new ShowRegionMgr(this);
        m_nScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        m_nScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        initImgView(context);
        setEGLContextClientVersion(2);
        if (m_bUseMultiSampling) {
            m_MultiSampleChooser = new MultiSampleConfigChooser();
            setEGLConfigChooser(m_MultiSampleChooser);
        } else {
            m_MultiSampleChooser = null;
            // Asks for 8-bit RGBA, no depth buffer and a 1-bit stencil buffer; onDrawFrame clears
            // that stencil every frame.
            setEGLConfigChooser(8, 8, 8, 8, 0, 1);
        }
        setEGLContextFactory(this);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    private void extractSelfAttrs(Context context, AttributeSet as) {
        // Defaults are set before reading so they still hold if getBoolean throws; the typed array
        // is recycled in every case.
        m_bNoImageRender = true;
        m_bProcessTouch = true;
        TypedArray typeArr = context.obtainStyledAttributes(as, R.styleable.GLImageView);
        try {
            m_bProcessTouch = typeArr.getBoolean(R.styleable.GLImageView_processTouch, true);
            m_bNoImageRender = typeArr.getBoolean(R.styleable.GLImageView_noimage_render, true);
            m_bUseMultiSampling = typeArr.getBoolean(R.styleable.GLImageView_use_multiSample, false);
        } catch (Exception ignored) {
        } finally {
            typeArr.recycle();
        }
    }

    private void initImgView(Context ct) {
        // Both display matrices start null, so onDrawFrame waits for the first assignMatrix2Render
        // once an image is set.
        m_ctrlDirtyRect = new Rect();
        m_rawImgObj = null;
        m_worldTransMatrix = new Matrix();
        m_img2ViewMatrix = null;
        m_invertMatrix = null;
        m_nBackgroundClr = 0xff3e3e3e;
        m_kpAdjustListener = null;
        m_opeKeyPoints = null;
        m_bNeedCalcMatrix = false;
    }

    public void forVideoShow() {
        // Both modes only forward to the layer manager, which owns the difference between video
        // and still-image display.
        m_layerManager.forVideoShow();
    }

    public void forStillImgShow() {
        m_layerManager.forStillImgShow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once after inflation so a color background from XML becomes the GL clear color.
        pickBackgroundColor();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The detector needs a context, so it is built on attach; double tap, single tap and long
        // press are routed through GLIVGestureListener.
        mGesture = new GestureDetector(getContext(), new GLIVGestureListener());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mGesture = null;
    }

    /**
     * 获取当前选中的图片上的所有关键点
     */
    public SparseArray<Point> cloneKeyPoints() {
        // Returns null when no key points were set, otherwise a new SparseArray with the same
        // keys.
        if (m_opeKeyPoints != null) {
            return m_opeKeyPoints.clone();
        }
        return null;
    }

    /**
     * 获取某个关键点的坐标位置
     */
    public Point getKeyPoint(int keyPtCode) {
        if (m_opeKeyPoints != null) {
            return m_opeKeyPoints.get(keyPtCode);
        }
        return null;
    }

    /**
     * 设置原始关键点坐标集
     */
    @SuppressWarnings("rawtypes")
    public void setKeyPoints(SparseArray<Point> keyPoints) {
        // A null input drops every key point and removes the key-point layer on the GL thread. A
        // non-null input merges: entries with a Point add or replace that key, entries with null
        // delete it, and keys not in the input stay. The GL layer receives every entry, including
        // nulls, and the whole control is redrawn.
        SparseArray curKeyPoints = null;
        if (keyPoints == null) {
            if (m_opeKeyPoints != null) {
                m_opeKeyPoints.clear();
            }
            m_opeKeyPoints = null;
        } else {
            curKeyPoints = new SparseArray();
            if (m_opeKeyPoints == null) {
                m_opeKeyPoints = new SparseArray<Point>();
            }
        }
        if (keyPoints != null) {
            int nSize = keyPoints.size();
            for (int i = 0; i < nSize; i++) {
                Point pt = keyPoints.valueAt(i);
                int key = keyPoints.keyAt(i);
                if (pt != null) {
                    // Stores a copy so the caller may change its Point later; drags then mutate
                    // this copy in place.
                    Point ptCpy = new Point(pt.x, pt.y);
                    m_opeKeyPoints.put(key, ptCpy);
                } else {
                    m_opeKeyPoints.delete(key);
                }
                // A second, separate set of copies goes to the GL thread, so the layer never
                // shares Point objects with the UI-thread copy that drags mutate.
                curKeyPoints.put(key, pt != null ? new Point(pt) : null);
            }
        }
        // The size is read here on the calling thread because the runnable runs on the GL thread.
        final int nCtrlW = getWidth();
        final int nCtrlH = getHeight();
        final SparseArray rtKeyPoints = curKeyPoints;
        queueEvent(new Runnable() {

            @Override
            public void run() {
                KeyPointsLayer kpLayer = (KeyPointsLayer) m_layerManager.findLayerByType(201); // 关键点图层
                if (rtKeyPoints == null) {
                    if (kpLayer != null) {
                        m_layerManager.removeLayer(kpLayer);
                        kpLayer.cleanLayer();
                    }
                } else {
                    // With no image yet, the new layer is filled but not registered, so it is not
                    // drawn and a later call will create another one.
                    if (kpLayer == null) {
                        kpLayer = new KeyPointsLayer();
                        if (m_rawImgObj != null) {
                            m_layerManager.addLayer(kpLayer);
                        }
                    }
                    int nSize = rtKeyPoints.size();
                    for (int i = 0; i < nSize; i++) {
                        Point pt = (Point) rtKeyPoints.valueAt(i);
                        int key = rtKeyPoints.keyAt(i);
                        kpLayer.addKeyPoint(key, pt);
                    }
                    if (m_img2ViewMatrix != null) { // 这里调用一次
                        // The image-to-view matrix is passed as a copy, the inverse directly; this
                        // is skipped until the first assignMatrix2Render has run.
                        kpLayer.renderPrepare(new Matrix(m_img2ViewMatrix), m_invertMatrix, m_rawImgObj);
                    }
                }
                m_ctrlDirtyRect.set(0, 0, nCtrlW, nCtrlH);
                requestRender();
            }

        });
    }

    /**
     * Sets the normal and selected key-point images on the key-point layer on the GL thread,
     * creating the layer if needed under the same rule as setKeyPoints.
     */
    public void setKeyPointsImage(final RawImage curNmlRawImg, final RawImage curChkRawImg) {
        final int nCtrlW = getWidth();
        final int nCtrlH = getHeight();
        queueEvent(new Runnable() {

            @Override
            public void run() {
                KeyPointsLayer kpLayer = (KeyPointsLayer) m_layerManager.findLayerByType(201); // 关键点图层
                if (kpLayer == null) {
                    kpLayer = new KeyPointsLayer();
                    if (m_rawImgObj != null) {
                        m_layerManager.addLayer(kpLayer);
                    }
                }
                kpLayer.setRawImg(curNmlRawImg);
                kpLayer.setSelectedRawImg(curChkRawImg);
                m_ctrlDirtyRect.set(0, 0, nCtrlW, nCtrlH);
                requestRender();
            }

        });
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        EGLContext ctx = null;
        try {
            int[] attrList = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            ctx = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrList);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (ctx == null) {
            try {
                ctx = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (ctx != null) {
            if (m_renderImpl == null) {
                m_renderImpl = new GLRenderImpl();
            }
            m_renderImpl.renderCreate();
            // An empty dirty rect makes the next frame clear unscissored until onSurfaceChanged
            // sets the full size.
            m_ctrlDirtyRect.set(0, 0, 0, 0);
            m_usingGLContext = ctx;
        }
        return ctx;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        m_usingGLContext = null;
        if (m_renderImpl != null) {
            m_renderImpl.renderDelRes();
            m_renderImpl.renderDestroy();
            m_renderImpl = null;
        }
        m_ctrlDirtyRect.set(0, 0, 0, 0);
        try {
            if (m_layerManager != null) {
                m_layerManager.deviceLost();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        egl.eglDestroyContext(display, context);
    }

    @Override
    public EGLContext getCurGLContext() {
        return m_usingGLContext;
    }

    private boolean checkIfContextSupportsExtension(GL10 gl, String extension) {
        // Padding both the list and the name with spaces makes only whole tokens match, so a name
        // that is a prefix of a longer extension is not reported.
        String extensions = " " + gl.glGetString(GL10.GL_EXTENSIONS) + " ";
        return extensions.indexOf(" " + extension + " ") >= 0;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Layers rebuild their render textures for the newly created surface.
        if (m_layerManager != null) {
            m_layerManager.updateRenderTexture();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on the UI thread with the new size in place, so the fit and clamping computations
        // see the current bounds.
        doWhenSizeChanged();
    }

    private void doWhenSizeChanged() {
        // A matrix deferred while the view had no size is computed now; if it still cannot be
        // computed the flag stays set and drawing stays blocked.
        if (m_bNeedCalcMatrix) {
            if (assignWorldMatrixByCacheParam()) {
                m_bNeedCalcMatrix = false;
                requestRender();
            }
            return;
        }

        if (m_rawImgObj != null) {
            boolean bNeedAdjust = false;
            // A seamless switch is pending when the cached array holds at least the scale and the
            // two center coordinates; the matrix is then left as computed from that cache.
            boolean bIsTwinkle = m_bAnimationExchange
                    && (m_initScaleSCImgPos != null && m_initScaleSCImgPos.length >= 3);
            if (!bIsTwinkle) { // 非无缝切换
                if (isAnimRunning()) {
                    AnimationValues animVal = (AnimationValues) m_lastUsedAnimator.getAnimatedValue();
                    // A running zoom animation rewrites the matrix on every tick, so clamping is
                    // done only when the running animation is another kind or has no value yet.
                    bNeedAdjust = animVal == null || animVal.m_nAction != AnimationValues.ACTION_ZOOM;
                } else {
                    bNeedAdjust = true;
                }
            }
            if (bNeedAdjust) {
                Matrix matrix = makeImg2ViewMatrix(null);
                // The returned offset is the translation that keeps the image covering the view;
                // applying it clamps the image back into bounds after the size change.
                PointF offset = m_showRegionMgr.calcOffsetOfImgAllCovered(matrix, null);
                m_worldTransMatrix.postTranslate(offset.x, offset.y);
                assignMatrix2Render();
            }
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Called on the GL thread; the whole new surface is marked dirty, and the layer manager
        // gets the viewport size.
        GLES20.glViewport(0, 0, width, height);
        m_ctrlDirtyRect.set(0, 0, width, height);
        if (m_layerManager != null) {
            m_layerManager.vpSizeChanged(width, height);
        }
    }

    /**
     * 生成图像坐标到控件坐标的变换矩阵，invert不为空时带回其逆矩阵
     */
    @Override
    public Matrix makeImg2ViewMatrix(Matrix invert) {
        // Computed on the calling thread from the current world matrix; the GL thread uses only
        // the copies queued by assignMatrix2Render.
        return m_showRegionMgr.makeImg2ViewMatrix(invert);
    }

    private void drawSelf(GL10 gl) {
        m_layerManager.renderLayerWith(m_renderImpl);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Returns without touching the buffer while an image is required but absent, or while the
        // matrix computation is deferred.
        if ((!m_bNoImageRender && m_rawImgObj == null) || m_bNeedCalcMatrix) {
            return;
        }
        // An image is set but the GL thread has not yet received its matrices, so drawing now
        // would use stale or null transforms.
        if (m_rawImgObj != null && (m_img2ViewMatrix == null || m_invertMatrix == null)) {
            return;
        }
        int nBkgClr = m_nBackgroundClr;
        if (m_ctrlDirtyRect != null && !m_ctrlDirtyRect.isEmpty()) {
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            // Android rects grow downward from the top while glScissor counts from the bottom.
            // Example: view height 1000, dirty top 100 and height 200 give a scissor y of 1000 -
            // 100 - 200 = 700.
            int y = getHeight() - m_ctrlDirtyRect.top - m_ctrlDirtyRect.height();
            GLES20.glScissor(m_ctrlDirtyRect.left, y, m_ctrlDirtyRect.width(), m_ctrlDirtyRect.height());
        } else {
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST); // 设置全控件填充。
        }
        // Each 8-bit channel becomes a float in 0..1; for example a channel of 0x80 gives 128 /
        // 255, about 0.502.
        float flRed = ((nBkgClr >> 16) & 0xff) / 255.0f;
        float flGree = ((nBkgClr >> 8) & 0xff) / 255.0f;
        float flBlue = (nBkgClr & 0xff) / 255.0f;
        GLES20.glDisable(GLES20.GL_STENCIL_TEST); // 清除颜色的时候禁止模板测试
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glClearColor(flRed, flGree, flBlue, 1.0f);
        GLES20.glClearStencil(0);
        int nFlag = GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT;
        if (m_bUseMultiSampling && m_MultiSampleChooser.usesCoverageAa()) {
            nFlag |= 0x8000; // GL_COVERAGE_BUFFER_BIT_NV
        }
        GLES20.glClear(nFlag);
        // Layers draw only when a renderer exists, and the draw-end task is posted only after such
        // a frame.
        if (m_renderImpl != null && m_layerManager != null) {
            drawSelf(gl);
            uiThreadRun(m_drawEndAction);
        }
        // Emptied so the next frame covers only what is requested after this one.
        m_ctrlDirtyRect.set(0, 0, 0, 0);
    }

    /* 获取背景颜色，自行设置OpenGL绘图的背景 */
    private void pickBackgroundColor() {
        // If the background is a ColorDrawable, its color becomes the GL clear color and the view
        // background is removed. Later calls then find no ColorDrawable and keep the stored color
        // until a new color background is set.
        try {
            Drawable bkgdDraw = getBackground();
            if (bkgdDraw != null && bkgdDraw instanceof ColorDrawable) {
                int nBackClr = ((ColorDrawable) bkgdDraw).getColor();
                setBackgroundResource(0);
                m_nBackgroundClr = nBackClr;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    private void uiThreadRun(Runnable action) {
        // The action is posted only when the context is an Activity; with any other context it is
        // dropped, so the draw-end listener never fires.
        Context ct = getContext();
        Activity act = (ct != null && (ct instanceof Activity)) ? (Activity) ct : null;
        if (act != null) {
            try {
                act.runOnUiThread(action);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateImage(final RawImage dstRawImg) {
        // Passing the current image only re-uploads its texture and redraws. Otherwise both images
        // must be non-null, and the swap happens on the GL thread only if size and orientation
        // match. The caller blocks until the GL thread notifies, so this must not be called on the
        // GL thread.
        if (dstRawImg == m_rawImgObj) {
            refreshByRect(null);
            return;
        }
        if (dstRawImg == null || m_rawImgObj == null) {
            return;
        }
        final int nCtrlW = getWidth();
        final int nCtrlH = getHeight();
        // The monitor is held while queueing, and the GL thread must take it to notify, so
        // notifyAll cannot run before wait() has released it.
        synchronized (dstRawImg) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (m_rawImgObj == null || m_rawImgObj.imageHeight() != dstRawImg.imageHeight()
                            || m_rawImgObj.imageWidth() != dstRawImg.imageWidth()
                            || m_rawImgObj.getOrientation() != dstRawImg.getOrientation()) {
                        synchronized (dstRawImg) {
                            dstRawImg.notifyAll();
                        }
                        return;
                    }
                    m_rawImgObj = dstRawImg;
                    synchronized (dstRawImg) { // 通知等待中的调用线程
                        dstRawImg.notifyAll();
                    }
                    BaseMapLayer mapLayer = null;
                    if (m_layerManager != null) {
                        mapLayer = (BaseMapLayer) m_layerManager.findLayerByType(1); // 底图图层
                    }
                    if (mapLayer != null) {
                        // Gives the base-map layer texture id 0 without copying, then attaches the
                        // new image to it.
                        mapLayer.swapSharedTexture(0, false);
                        mapLayer.setRawImg(m_rawImgObj);
                    }
                    m_ctrlDirtyRect.set(0, 0, nCtrlW, nCtrlH);
                    requestRender();
                }

            });
            try {
                dstRawImg.wait();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Runs on the GL thread while the caller waits on the task itself. The view size is captured
     * at construction on the caller's thread, and the resulting texture id comes back through the
     * volatile field.
     */
    private class UpdateShareTexTask implements Runnable {
        private RawImage m_dstRawImg;

        private int m_nSharedTextureId;

        private volatile int m_nRetShareTexId = 0;

        private int nCtrlW;

        private int nCtrlH;

        private boolean m_bShouldCopy;

        private UpdateShareTexTask(RawImage dstRawImg, int sharedTextureId, boolean bShouldCopy) {
            m_dstRawImg = dstRawImg;
            this.m_nSharedTextureId = sharedTextureId;
            nCtrlW = getWidth();
            nCtrlH = getHeight();
            this.m_bShouldCopy = bShouldCopy;
        }

        @Override
        public void run() {
            // When the size or orientation differs, or no image is set, the caller's texture id is
            // handed back unchanged and the caller is released.
            if (m_rawImgObj == null || m_rawImgObj.imageHeight() != m_dstRawImg.imageHeight()
                    || m_rawImgObj.imageWidth() != m_dstRawImg.imageWidth()
                    || m_rawImgObj.getOrientation() != m_dstRawImg.getOrientation()) {
                m_nRetShareTexId = m_nSharedTextureId;
                synchronized (this) {
                    notifyAll();
                }
                return;
            }
            BaseMapLayer baseMapLayer = null;
            if (m_layerManager != null) {
                baseMapLayer = (BaseMapLayer) m_layerManager.findLayerByType(1); // 底图图层
            }
            if (baseMapLayer != null) {
                // The base-map layer returns the texture id that comes back to the caller; without
                // that layer the caller's id is returned.
                m_nRetShareTexId = baseMapLayer.swapSharedTexture(m_nSharedTextureId, m_bShouldCopy);
            } else {
                m_nRetShareTexId = m_nSharedTextureId;
            }
            if (m_nSharedTextureId != 0) { // 只有成功的时候，才把m_rawImgObj指向新的RawImage
                m_rawImgObj = m_dstRawImg;
            }
            // The caller is released as soon as the id is known; the redraw below does not involve
            // it.
            synchronized (this) {
                notifyAll();
            }
            if (m_nSharedTextureId != 0) {
                if (baseMapLayer != null) {
                    baseMapLayer.setRawImg(m_rawImgObj);
                }
                m_ctrlDirtyRect.set(0, 0, nCtrlW, nCtrlH);
                requestRender();
            }
        }
    }

    /**
     * 更新当前的图片。
     *
     * @return int 成功返回共享纹理，否则返回形参 sharedTextureId。
     */
    @Override
    public int updateShareTexture(final RawImage dstRawImg, int sharedTextureId, boolean bShouldCopy) {
        // Without both images, the caller's id is returned at once. Locking the task before
        // queueEvent ensures the task's notifyAll cannot happen before wait(). This must not be
        // called on the GL thread, which is the one that runs the task.
        if (dstRawImg == null || m_rawImgObj == null) {
            return sharedTextureId;
        }
        UpdateShareTexTask task = new UpdateShareTexTask(dstRawImg, sharedTextureId, bShouldCopy);
        synchronized (task) {
            queueEvent(task);
            try {
                task.wait();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return task.m_nRetShareTexId;
        }
    }

    @Override
    public void refreshByRect(final Rect curImgRect) { // curImgRect为要刷新的图像区域
        final Rect curViewRect;
        if (curImgRect != null) {
            Matrix matrix = makeImg2ViewMatrix(null);
            RectF rectF = new RectF(curImgRect);
            NewBoundsAfterTransform(matrix, rectF);
            Rect rect = new Rect();
            rect.left = (int) Math.floor(rectF.left) - 1;
            rect.top = (int) Math.floor(rectF.top) - 1;
            rect.right = (int) Math.ceil(rectF.right) + 1;
            rect.bottom = (int) Math.ceil(rectF.bottom) + 1;
            Rect ctrlRect = new Rect(0, 0, getWidth(), getHeight());
            if (rect.intersect(ctrlRect)) {
                rect.set(0, 0, getWidth(), getHeight()); // rect和控件边界相交则刷新整个控件。
            } else {
                rect.set(0, 0, 0, 0);
            }
            curViewRect = rect;
        } else {
            curViewRect = new Rect(0, 0, getWidth(), getHeight());
        }
        pickBackgroundColor(); // 背景颜色可能已被重新设置
        queueEvent(new Runnable() {

            @Override
            public void run() {

                GLIVLayer mapLayer = null;
                if (m_layerManager != null) {
                    mapLayer = m_layerManager.findLayerByType(1); // 底图图层
                }
                if (mapLayer != null) {
                    mapLayer.updateRenderTexture(curImgRect);
                }
                if (curViewRect != null && !curViewRect.isEmpty()) {
                    // A union, so several refresh requests made before the next frame all get
                    // drawn.
                    m_ctrlDirtyRect.union(curViewRect);
                    requestRender();
                }
            }

        });
    }

    /**
     * new a Bounds after making transform to the org one.
     *
     * @param matrix      the matrix using in transform
     * @param orgBoundsRS the original Bounds.
     */
    public static boolean NewBoundsAfterTransform(Matrix matrix, RectF orgBoundsRS) {
        // Replaces the rect in place with the axis-aligned bounds of its four mapped corners.
        // Example: (0, 0, 10, 20) under a 90 degree rotation maps to corners (0,0), (0,10),
        // (-20,0), (-20,10), giving (-20, 0, 0, 10). Null arguments return false and leave the
        // rect as is.
        if (matrix == null || orgBoundsRS == null) {
            return false;
        }
        float[] fromPts = new float[8];
        fromPts[0] = orgBoundsRS.left;
        fromPts[1] = orgBoundsRS.top;
        fromPts[2] = orgBoundsRS.right;
        fromPts[3] = orgBoundsRS.top;
        fromPts[4] = orgBoundsRS.left;
        fromPts[5] = orgBoundsRS.bottom;
        fromPts[6] = orgBoundsRS.right;
        fromPts[7] = orgBoundsRS.bottom;
        matrix.mapPoints(fromPts);
        orgBoundsRS.left = Math.min(fromPts[0], fromPts[2]);
        orgBoundsRS.left = Math.min(fromPts[4], orgBoundsRS.left);
        orgBoundsRS.left = Math.min(fromPts[6], orgBoundsRS.left);
        orgBoundsRS.right = Math.max(fromPts[0], fromPts[2]);
        orgBoundsRS.right = Math.max(fromPts[4], orgBoundsRS.right);
        orgBoundsRS.right = Math.max(fromPts[6], orgBoundsRS.right);
        orgBoundsRS.top = Math.min(fromPts[1], fromPts[3]);
        orgBoundsRS.top = Math.min(fromPts[5], orgBoundsRS.top);
        orgBoundsRS.top = Math.min(fromPts[7], orgBoundsRS.top);
        orgBoundsRS.bottom = Math.max(fromPts[1], fromPts[3]);
        orgBoundsRS.bottom = Math.max(fromPts[5], orgBoundsRS.bottom);
        orgBoundsRS.bottom = Math.max(fromPts[7], orgBoundsRS.bottom);
        return true;
    }

    private int dip2px(float dpValue) {
        Context ctx = getContext();
        if (ctx != null) {
            final float scale = ctx.getResources().getDisplayMetrics().density;
            // Rounds half up: 30 dp at density 2.75 gives 82.5 + 0.5, so 83 px.
            return (int) (dpValue * scale + 0.5f);
        } else {
            return (int) dpValue;
        }
    }

    /**
     * 设置当前世界矩阵，不触发矩阵变化监听
     */
    public void setWorldMatrix(Matrix matrix) {
        // Null or an equal matrix changes nothing. The listener is detached around
        // assignMatrix2Render so this call does not report a change, and finally restores it even
        // if rendering setup throws.
        if (matrix != null && !m_worldTransMatrix.equals(matrix)) {
            m_worldTransMatrix.set(matrix);
            ShowMatrixChangedListener listener = m_showMatChangedListener;
            m_showMatChangedListener = null;// 禁止再次触发监听效果
            try {
                assignMatrix2Render();
            } finally {
                m_showMatChangedListener = listener;
            }
        }

    }

    /**
     * 获取当前world变换矩阵
     */
    @Override
    public Matrix getWorldMatrix() {
        return m_worldTransMatrix;
    }

    private void assignMatrix2Render() {
        // The background is refreshed and the matrix and its inverse are built on the calling
        // thread. The GL thread copies them into fields it owns, prepares layers and marks the
        // whole control dirty.
        pickBackgroundColor();
        final int nCtrlW = getWidth();
        final int nCtrlH = getHeight();
        final Matrix invertMat = new Matrix();
        final Matrix toRenderMat = makeImg2ViewMatrix(invertMat);
        queueEvent(new Runnable() {

            @Override
            public void run() {
                if (m_img2ViewMatrix == null) {
                    m_img2ViewMatrix = new Matrix(toRenderMat);
                } else {
                    m_img2ViewMatrix.set(toRenderMat);
                }
                if (m_invertMatrix == null) {
                    m_invertMatrix = new Matrix(invertMat);
                } else {
                    m_invertMatrix.set(invertMat);
                }
                if (m_layerManager != null && m_rawImgObj != null) {
                    // Layers get the freshly built matrix plus the GL-owned copies, so later
                    // UI-thread changes cannot alter what they hold.
                    m_layerManager.notifyLayerPrepareRender(toRenderMat, m_img2ViewMatrix, m_invertMatrix, m_rawImgObj);
                }
                m_ctrlDirtyRect.set(0, 0, nCtrlW, nCtrlH);
                requestRender();
            }

        });
        if (m_showMatChangedListener != null) {
            m_showMatChangedListener.onShowMatrixChanged();
        }
    }

    private void saveMSInitParams(int nAction, MotionEvent evt) {
        // Snapshots the world matrix and the gesture start for the given action, reusing the
        // existing object after a reset.
        if (m_msInitParams == null) {
            Matrix matrix = new Matrix(m_worldTransMatrix);
            m_msInitParams = new MoveScaleInitParams(nAction, matrix);
        } else {
            m_msInitParams.reset();
            m_msInitParams.m_nAction = nAction;
            m_msInitParams.m_initMatrix.set(m_worldTransMatrix);
        }
        int nPtCount = evt.getPointerCount();
        if (nAction == AnimationValues.ACTION_SCALE && nPtCount >= 2) {
            m_msInitParams.m_nFirstX = (int) evt.getX(0);
            m_msInitParams.m_nFirstY = (int) evt.getY(0);
            m_msInitParams.m_nSecondX = (int) evt.getX(1);
            m_msInitParams.m_nSecondY = (int) evt.getY(1);
            // The starting finger distance is kept in m_fScale as the base of the pinch ratio.
            m_msInitParams.m_fScale = m_msInitParams.firstSecondLen();
            m_msInitParams.m_fMaxScale = 1.0f;
            m_msInitParams.m_fMinScale = 1.0f;
            if (m_rawImgObj != null && m_rawImgObj.imageWidth() > 0 && m_rawImgObj.imageHeight() > 0) {
                float[] arr = new float[4];
                calcCurrentScaleOffset(arr);
                float scaleNow = arr[0];
                m_showRegionMgr.calcScaleOffset(m_showRegionMgr.getActiveFaceRect(), arr);
                // Limits come from the face-fit scale. Example: current scale 1.0 and a face-fit
                // factor of 3 give scaleMax 3, so the maximum is getMaxScale(3) + 2 = 7. Without a
                // face rect the minimum is 3 / 3 = 1.
                float scaleMax = arr[0] * scaleNow;
                m_msInitParams.m_fMaxScale = getMaxScale(scaleMax) + 2.0f;
                if (m_showRegionMgr.getActiveFaceRect() != null) {
                    // With a face rect, the minimum is based on the whole-image fit instead, so
                    // pinching out can show the full image.
                    m_showRegionMgr.calcScaleOffset(null, arr);
                    scaleMax = scaleNow * arr[0];
                }
                m_msInitParams.m_fMinScale = scaleMax / 3.0f;
            }
        } else if (nPtCount == 1 && nAction == AnimationValues.ACTION_MOVE) {
            m_msInitParams.m_nFirstX = (int) evt.getX();
            m_msInitParams.m_nFirstY = (int) evt.getY();
            Matrix matrix = makeImg2ViewMatrix(null);
            PointF offset = m_showRegionMgr.calcOffsetOfImgAllCovered(matrix, null);
            // The cover offset at the start is what moveImageBy compares against to damp drags
            // beyond the edge.
            m_msInitParams.m_xOffset = offset.x;// 记录当前的图像偏移量
            m_msInitParams.m_yOffset = offset.y;
        } else if (nAction == AnimationValues.ACTION_MOVE_KEYPOINT) {
            // For key-point drags the offsets hold the down position and m_lPriValue the down
            // time, which onTouchEvent uses to delay activation.
            m_msInitParams.m_xOffset = evt.getX();
            m_msInitParams.m_yOffset = evt.getY();
            m_msInitParams.m_nFirstX = (int) m_msInitParams.m_xOffset;
            m_msInitParams.m_nFirstY = (int) m_msInitParams.m_yOffset;
            m_msInitParams.m_lPriValue = evt.getDownTime();
        }
    }

    private void hitTestKeyPoints(MotionEvent evt) {
        // Runs only right after ACTION_DOWN has reset the action to none, and only when key points
        // exist.
        if (m_msInitParams == null || m_msInitParams.whichAction() != AnimationValues.ACTION_NONE) {
            return;
        }
        if (m_opeKeyPoints == null || m_opeKeyPoints.size() <= 0) {
            return;
        }
        Matrix matrix = makeImg2ViewMatrix(null);
        if (matrix == null) {
            return;
        }
        int keySize = m_opeKeyPoints.size();
        float[] ptArr = new float[keySize * 2];
        int[] keyArr = new int[keySize];
        int nValidCount = 0;
        // Null entries are skipped and the rest packed to the front, so index i in keyArr matches
        // pair i in ptArr.
        for (int i = 0; i < keySize; i++) {
            Point pt = m_opeKeyPoints.valueAt(i);
            if (pt == null) {
                continue;
            }
            ptArr[2 * nValidCount] = pt.x;
            ptArr[2 * nValidCount + 1] = pt.y;
            keyArr[nValidCount++] = m_opeKeyPoints.keyAt(i);
        }
        matrix.mapPoints(ptArr, 0, ptArr, 0, nValidCount);
        double maxDeltaForHit = dip2px(30);
        float x = evt.getX();
        float y = evt.getY();
        int hitIndex = -1;
        int nKeyArrIndex = 0;
        // A square check is done before the distance check. The radius shrinks to each hit's
        // distance, so the nearest point within 30 dp wins. Example: at density 2 the radius is 60
        // px, and of points 40 and 25 px away, the one at 25 is chosen.
        for (int i = 0; i < nValidCount; i++, nKeyArrIndex += 2) {
            float deltaXAbs = Math.abs(x - ptArr[nKeyArrIndex]);
            float deltaYAbs = Math.abs(y - ptArr[nKeyArrIndex + 1]);
            if (deltaXAbs < maxDeltaForHit && deltaYAbs < maxDeltaForHit) {
                double deltaRange = Math.sqrt(deltaXAbs * deltaXAbs + deltaYAbs * deltaYAbs);
                if (deltaRange < maxDeltaForHit) {
                    hitIndex = i;
                    maxDeltaForHit = deltaRange;
                }
            }
        }

        // On a hit the state becomes a key-point drag and reuses fields: the matrix is
        // image-to-view rather than world, m_nSecondX and m_nSecondY hold the key code, and the
        // max and min scale hold the point's view x and y.
        if (hitIndex >= 0) {
            saveMSInitParams(AnimationValues.ACTION_MOVE_KEYPOINT, evt);
            m_msInitParams.m_initMatrix.set(matrix); // 记录下矩阵，平移的时候使用上面的转换矩阵
            m_msInitParams.m_nSecondX = m_msInitParams.m_nSecondY = keyArr[hitIndex];
            m_msInitParams.m_fMaxScale = ptArr[2 * hitIndex];
            m_msInitParams.m_fMinScale = ptArr[2 * hitIndex + 1];
        }
    }

    private void movingKeyPointBy(MotionEvent evt, boolean bFirstMove) {
        // Works only during a key-point drag whose stored image-to-view matrix can be inverted.
        Matrix matrix = new Matrix();
        if (m_msInitParams == null || !m_msInitParams.isKeyPointMove()) {
            return;
        }
        if (m_msInitParams.m_initMatrix.invert(matrix)) { // 将触屏点坐标转换到图像原始坐标
            int nKeyPtCode = m_msInitParams.m_nSecondX;
            final int nCtrlW = getWidth();
            final int nCtrlH = getHeight();
            final boolean oldListenValueEvents = m_msInitParams.lastValid();
            // The first call only records the down position as the last point, which makes
            // lastValid true; the point itself does not move.
            if (bFirstMove) {
                m_msInitParams.setLastPoint(m_msInitParams.m_nFirstX, m_msInitParams.m_nFirstY);
                Point keyPt = m_opeKeyPoints.get(nKeyPtCode);
                int nOffX = keyPt.x;
                int nOffY = keyPt.y;
            } else {
                m_msInitParams.setLastPoint((int) evt.getX(), (int) evt.getY());
                float[] newPos = new float[2];
                // New view position = current finger - down position + the point's view position
                // at down. Example: key at (100,200), down at (110,205), finger at (130,215) gives
                // (120,210), which is then mapped into image coordinates.
                newPos[0] = evt.getX() - m_msInitParams.m_xOffset + m_msInitParams.m_fMaxScale;
                newPos[1] = evt.getY() - m_msInitParams.m_yOffset + m_msInitParams.m_fMinScale;
                matrix.mapPoints(newPos); // 转成关键点矩阵坐标
                int nd4NewPosX = (int) newPos[0];
                int nd4NewPosY = (int) newPos[1];
                m_opeKeyPoints.get(nKeyPtCode).set(nd4NewPosX, nd4NewPosY); // 更新坐标
            }
            final MoveScaleInitParams curNotifyObj = m_msInitParams;
            // Round trip to the GL thread: the lock is held across queueEvent, so the runnable's
            // notify can only come after wait() has started.
            synchronized (curNotifyObj) {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (m_layerManager != null) {
                            KeyPointsLayer layer = (KeyPointsLayer) m_layerManager
                                    .findLayerByType(201); // 关键点图层

                        }
                        synchronized (curNotifyObj) {
                            curNotifyObj.notify();
                        }
                    }
                });
                try {
                    curNotifyObj.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // onBeginDrag fires only on the call that switched the drag from no last point to
            // active.
            if (!oldListenValueEvents) {
                if (m_kpAdjustListener != null) {
                    m_kpAdjustListener.onBeginDrag(evt, nKeyPtCode);
                }
            }
        }

    }

    private void hideMagnifier(MotionEvent evt) {
    }

    public void resetTouchTrack(MotionEvent evt) {
        // Clears gesture state so the next move starts a new baseline; onTouchEvent calls it when
        // a second finger goes down.
        if (m_msInitParams != null) {
            if (m_msInitParams.isKeyPointMove()) {
                hideMagnifier(evt);
            }
            m_msInitParams.reset();
        }
    }

    private PointF moveImageBy(int xd, int yd, Matrix rotateMat, float mxOff, float myOff) {
        // Applies a pan with edge resistance. With a start matrix, the world matrix is restored to
        // it and the caller's start offsets are used; otherwise the offsets are measured now.
        // After translating, each axis gets a correction. Example: mxOff -10 and xd 30 give a
        // correction of -20, so the image moves only 10. The return value is correction plus
        // delta.
        PointF ret;
        if (rotateMat != null && rotateMat != m_worldTransMatrix) { // 根据传进来的矩阵参数修改当前的矩阵状态
            m_worldTransMatrix.set(rotateMat);
        } else { // 记录当前的x，y偏移量
            Matrix matrix = makeImg2ViewMatrix(null);
            PointF offset = m_showRegionMgr.calcOffsetOfImgAllCovered(matrix, null);
            mxOff = offset.x;
            myOff = offset.y;
        }
        m_worldTransMatrix.postTranslate(xd, yd);// 自由平移
        Matrix matrix = makeImg2ViewMatrix(null);// 需要检验下看是否越界
        PointF offset = m_showRegionMgr.calcOffsetOfImgAllCovered(matrix, null);
        // No motion on this axis means no correction.
        if (xd == 0) {
            offset.x = 0f;
        } else if ((mxOff > 0 && xd < 0) || (mxOff < 0 && xd > 0)) {
            // 手机滑动方向和图像滑动方向不同。
            offset.x = -xd * 2.0f / 3.0f;
        } else if ((offset.x > 0 && mxOff > 0) || (offset.x < 0 && mxOff < 0)) {
            // An overshoot of the same sign as at the start is kept as is, so an already displaced
            // image does not jump.
            offset.x = 0f;
        } else {
            // Otherwise two thirds of the new overshoot is removed, leaving a third of it as a
            // rubber-band stretch.
            offset.x = offset.x * 2.0f / 3.0f;
        }

        if (yd == 0) {
            offset.y = 0f;
        } else if ((myOff > 0 && yd < 0) || (myOff < 0 && yd > 0)) {
            offset.y = -yd * 2.0f / 3.0f;
        } else if ((offset.y > 0 && myOff > 0) || (offset.y < 0 && myOff < 0)) {
            offset.y = 0f;
        } else {
            offset.y = offset.y * 2.0f / 3.0f;
        }
        // 根据当前图像框与控件区域相交情况，决定是否需要回退平移量
        ret = offset;
        // ret aliases offset, so the correction must be applied before the deltas are added to it.
        m_worldTransMatrix.postTranslate(offset.x, offset.y); // 自适应调整
        ret.x += xd;
        ret.y += yd;
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Gates run in order: touch disabled lets the event pass; a deferred matrix or a running
        // animation consumes it; the gesture detector then gets first claim on double tap and
        // other gestures.
        if (!m_bProcessTouch) {
            return false;
        }
        if (m_bNeedCalcMatrix) {
            return true;
        }
        if (isAnimRunning()) { // 动画过程中，不处理控制点
            return true;
        }
        if (mGesture != null && mGesture.onTouchEvent(evt)) {
            return true;
        }
        int x = (int) evt.getX();
        int y = (int) evt.getY();
        int nPtCount = evt.getPointerCount();
        switch (evt.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The action starts as none, and the hit test may switch it to a key-point drag.
                saveMSInitParams(AnimationValues.ACTION_NONE, evt);
                hitTestKeyPoints(evt);// 碰撞测试
                break;
            case MotionEvent.ACTION_MOVE:
                if (m_msInitParams != null && m_msInitParams.isKeyPointMove()) {
                    boolean bValid = true;
                    // An active drag ignores moves under 2 px on both axes. Before activation, a
                    // move 200 ms or more after down activates it. Example: down at 1000 ms, a
                    // move at 1150 is ignored and one at 1250 activates.
                    if (m_msInitParams.lastValid()) {
                        if (Math.abs(x - m_msInitParams.m_nLastX) < 2 && Math.abs(y - m_msInitParams.m_nLastY) < 2) {
                            bValid = false;
                        }
                    } else {
                        long nPeriod = evt.getEventTime();
                        if (nPeriod > m_msInitParams.m_lPriValue + 200) {
                            movingKeyPointBy(evt, true);
                        }
                        bValid = false;
                    }
                    if (bValid) {
                        movingKeyPointBy(evt, false);
                    }
                } else if (nPtCount == 1 && m_msInitParams != null) {
                    // The first one-finger move only records the pan start; later moves past 2 px
                    // of jitter apply the total delta from that start against the start matrix, so
                    // rounding does not add up.
                    if (m_msInitParams.whichAction() != AnimationValues.ACTION_MOVE) {
                        saveMSInitParams(AnimationValues.ACTION_MOVE, evt);
                    } else {
                        int deltaX = 0;
                        int deltaY = 0;
                        boolean bValid = false;
                        if (m_msInitParams.lastValid()) {
                            if ((Math.abs(x - m_msInitParams.m_nLastX) >= 2)
                                    || (Math.abs(y - m_msInitParams.m_nLastY) >= 2)) {
                                bValid = true;
                            }
                        } else {
                            if ((Math.abs(x - m_msInitParams.m_nFirstX) >= 2)
                                    || (Math.abs(y - m_msInitParams.m_nFirstY) >= 2)) {
                                bValid = true;
                            }
                        }
                        if (bValid) { // 普通平移模式
                            deltaX = x - m_msInitParams.m_nFirstX;
                            deltaY = y - m_msInitParams.m_nFirstY;
                            if (m_rawImgObj != null && m_worldTransMatrix != null && m_msInitParams.m_initMatrix != null) {
                                moveImageBy(deltaX, deltaY, m_msInitParams.m_initMatrix, m_msInitParams.m_xOffset,
                                        m_msInitParams.m_yOffset);
                                assignMatrix2Render();
                            }
                            m_msInitParams.setLastPoint(x, y);
                        }
                    }
                } else if (nPtCount >= 2 && m_msInitParams != null && m_msInitParams.m_initMatrix != null) {
                    if (m_msInitParams.whichAction() != AnimationValues.ACTION_SCALE) {
                        saveMSInitParams(AnimationValues.ACTION_SCALE, evt);
                    } else {
                        int x1 = (int) evt.getX(0);
                        int y1 = (int) evt.getY(0);
                        int x2 = (int) evt.getX(1);
                        int y2 = (int) evt.getY(1);
                        boolean bEqualXY = true;
                        if (m_msInitParams.lastValid()) {
                            // 假如位置没有改变，就不做缩放操作
                            bEqualXY = (Math.abs(m_msInitParams.m_nLastX - x1) < 2
                                    && Math.abs(m_msInitParams.m_nLastY - y1) < 2
                                    && Math.abs(m_msInitParams.m_nLast2X - x2) < 2 && Math
                                    .abs(m_msInitParams.m_nLast2Y - y2) < 2);
                        } else {
                            bEqualXY = (Math.abs(m_msInitParams.m_nFirstX - x1) < 2
                                    && Math.abs(m_msInitParams.m_nFirstY - y1) < 2
                                    && Math.abs(m_msInitParams.m_nSecondX - x2) < 2 && Math
                                    .abs(m_msInitParams.m_nSecondY - y2) < 2);
                        }
                        float[] arr = new float[4];
                        if (!bEqualXY && (calcCurrentScaleOffset(arr)) && arr[0] > 0.00001f) {
                            float baseScale = arr[0];
                            float flDistance = (float) Math
                                    .sqrt(Math.abs(x2 - x1) * Math.abs(x2 - x1) + Math.abs(y2 - y1) * Math.abs(y2 - y1));
                            // Midpoint shift. Example: fingers from (100,100) and (300,100) to
                            // (120,110) and (320,110) give xOff 20 and yOff 10. The distance stays
                            // 200, so the midpoint shift wins and the image pans.
                            int xOff = (x1 + x2 - m_msInitParams.m_nFirstX - m_msInitParams.m_nSecondX) / 2;
                            int yOff = (y1 + y2 - m_msInitParams.m_nFirstY - m_msInitParams.m_nSecondY) / 2;
                            if (((float) Math.sqrt(xOff * xOff + yOff * yOff) > Math.abs(flDistance
                                    - m_msInitParams.m_fScale))) { // 平移
                                moveImageBy(xOff, yOff, null, 0, 0);
                            } else { // 缩放
                                // Distance ratio, e.g. a start distance of 200 and a current one
                                // of 250 give 1.25.
                                float xTimes = flDistance / m_msInitParams.m_fScale;
                                calcCurrentScaleOffset(arr);
                                arr[1] = arr[0] * xTimes; // 当前缩放值
                                arr[2] = m_msInitParams.m_fMinScale; // 最小缩放值
                                // Above the maximum, the step proceeds only if the scale was
                                // within the maximum before it or the ratio shrinks; otherwise the
                                // ratio becomes 1. Below the minimum, the ratio is set so that the
                                // scale lands exactly on the minimum.
                                if (arr[1] > m_msInitParams.m_fMaxScale) {
                                    if (baseScale <= m_msInitParams.m_fMaxScale || xTimes <= 1.0f) {
                                        // 未超过最大缩放值时允许继续缩放
                                    } else {
                                        xTimes = 1.0f;
                                    }
                                } else if (arr[1] < arr[2]) {
                                    xTimes = arr[2] / arr[0]; // 限制到最小缩放值
                                }
                                // The start matrix is restored and scaled about the starting
                                // finger midpoint in view coordinates.
                                m_worldTransMatrix.set(m_msInitParams.m_initMatrix);
                                int nPivotX = (m_msInitParams.m_nFirstX + m_msInitParams.m_nSecondX) / 2;
                                int nPivotY = (m_msInitParams.m_nFirstY + m_msInitParams.m_nSecondY) / 2;
                                Matrix matrix = makeImg2ViewMatrix(null);
                                PointF offset = m_showRegionMgr.calcOffsetOfImgAllCovered(matrix, null);
                                // 先跟随缩放，再按照边界最小值对准
                                m_worldTransMatrix.postScale(xTimes, xTimes, nPivotX, nPivotY);
                                matrix = makeImg2ViewMatrix(null);
                                PointF offsetNew = m_showRegionMgr.calcOffsetOfImgAllCovered(matrix, null);
                                if (offsetNew != null && offset != null) {
                                    // 缩放之后按越界量的变化平移图像
                                    m_worldTransMatrix.postTranslate(offsetNew.x - offset.x, offsetNew.y - offset.y);
                                }
                            }
                            assignMatrix2Render();
                            // The baseline restarts from the current fingers so the next move
                            // scales relative to this step.
                            m_msInitParams.reset();
                            saveMSInitParams(AnimationValues.ACTION_SCALE, evt);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Ending a key-point drag only clears state; ending a pan or pinch snaps the image
                // back through autoAdjustShow.
                if (m_msInitParams != null) {
                    if (m_msInitParams.isKeyPointMove()) {
                        hideMagnifier(evt);
                        m_msInitParams.reset();
                    } else {
                        m_msInitParams.reset();
                        autoAdjustShow();
                    }
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger clears the pan state, so the next move with two pointers records
                // a fresh pinch start.
                if (nPtCount >= 2) {
                    resetTouchTrack(evt);
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                // When a finger lifts, pan or pinch state is reset so the remaining finger starts
                // a new baseline; a key-point drag carries on.
                if (m_msInitParams == null) {
                    break;
                }
                if (m_msInitParams.isKeyPointMove()) {
                    break;
                }
                m_msInitParams.reset();
            }
            break;
            default:
                break;
        }
        return true;
    }

    private void autoAdjustShow() {
        // Fits the whole image, not the face rect. A factor below 1 means the image already
        // exceeds the fit, so it becomes 1 and only the position is clamped. Large changes
        // animate, changes within 0.1% scale and 1 px offset are skipped, and the rest are applied
        // directly. Example: factor 1.05 with offset (3,0) is applied without animation.
        float[] arr = new float[4];
        if (!m_showRegionMgr.calcScaleOffset(null, arr)) {
            return;
        }
        float minScale = arr[0];
        if (minScale < 1)// 最适显示缩放值比原始图像小，则用1填充
            minScale = 1;
        Matrix matrix = makeImg2ViewMatrix(null);
        PointF offset = m_showRegionMgr.calcOffsetOfImgAllCovered(matrix, minScale);
        if (isDoAnimation(minScale, offset.x, offset.y)) {
            Matrix matrixPri = new Matrix(m_worldTransMatrix);
            // 换算出来的结果都是原始值的缩放倍数
            AnimationValues priVal = new AnimationValues(AnimationValues.ACTION_ZOOM, matrixPri);
            priVal.m_xOffset = 0;
            priVal.m_yOffset = 0;
            priVal.m_fScale = 1;
            AnimationValues nextVal = new AnimationValues(AnimationValues.ACTION_ZOOM, matrixPri);
            nextVal.m_xOffset = offset.x;
            nextVal.m_yOffset = offset.y;
            nextVal.m_fScale = minScale;
            startAnimation(priVal, nextVal);
        } else if ((minScale >= 0.999f && minScale <= 1.001f) && (Math.abs(offset.x) < 1.0f)
                && (Math.abs(offset.y) < 1.0f)) {
            // 已经在适显示尺寸上，没必要重置了
        } else {
            m_worldTransMatrix.postScale(minScale, minScale); // 先缩放再平移
            m_worldTransMatrix.postTranslate(offset.x, offset.y);
            assignMatrix2Render();
        }
    }

    /**
     * 计算使得图像刚好最小显示在屏幕中的缩放系数值，平移offset值。 该过程保持图像画质作为最优先考虑。 对于图像的大小，则要考虑目标区域
     * float array的内容是结果值x是平移上的x坐标，y是平移的y轴坐标
     */
    public boolean calcCurrentScaleOffset(float[] outArr) {
        // arr[0] receives the current display scale, which the gesture and zoom code treat as the
        // base for every scale limit.
        return m_showRegionMgr.calcCurrentScaleOffset(outArr);
    }

    /**
     * 当前是否有动画在执行
     */
    public boolean isAnimRunning() {
        // False when no animation was ever started.
        return m_lastUsedAnimator != null && m_lastUsedAnimator.isRunning();
    }

    private void startAnimation(Object... values) {
        ValueAnimator animator = null;
        try {
            // A running key-point animation is jumped to its end so the point lands on its target;
            // any other animation is cancelled where it is.
            if (isAnimRunning()) {
                // 判断一下再取消
                AnimationValues curVal = (AnimationValues) m_lastUsedAnimator.getAnimatedValue();
                if (curVal != null && curVal.m_nAction == AnimationValues.ACTION_MOVE_KEYPOINT) {
                    // 如果是关键点动画，那么就去到终值
                    m_lastUsedAnimator.end();
                } else {
                    m_lastUsedAnimator.cancel();
                }
                m_lastUsedAnimator = null;
            }
            animator = ValueAnimator.ofObject(new MyValueEvaluator(), values);
            // 设置动画更新的监听者
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animate) {
                    AnimationValues value = (AnimationValues) animate.getAnimatedValue();
                    if (value == null)
                        return;
                    float flScale = value.m_fScale;
                    float xOff = value.m_xOffset;
                    float yOff = value.m_yOffset;
                    switch (value.m_nAction) {
                        case AnimationValues.ACTION_ZOOM: {
                            if (value.m_initMatrix != null) {
                                // Each tick restores the start matrix and applies the interpolated
                                // scale and offset, so ticks do not build on each other.
                                m_worldTransMatrix.set(value.m_initMatrix);
                            }
                            // postScale without a pivot scales about the view origin; the offsets
                            // computed for zoom animations already account for this.
                            m_worldTransMatrix.postScale(flScale, flScale);
                            m_worldTransMatrix.postTranslate(xOff, yOff);
                            assignMatrix2Render();
                            break;
                        }
                        case AnimationValues.ACTION_MOVE_KEYPOINT: {
                            // The key code travels in the scale field and the interpolated point
                            // in the offsets.
                            directAdjustKP((int) flScale, (int) xOff, (int) yOff);
                            break;
                        }
                        case AnimationValues.ACTION_MOVE:
                            if (value.m_initMatrix != null) {
                                m_worldTransMatrix.set(value.m_initMatrix);
                            }
                            m_worldTransMatrix.postTranslate(xOff, yOff);
                            assignMatrix2Render();
                            break;
                        default:
                            break;
                    }
                }

            });
            // Every animation lasts 300 ms with the animator's default interpolator.
            animator.setDuration(300);
            animator.start();
        } catch (Exception exception) { // 捕捉异常
            exception.printStackTrace();
            return;
        }
        // 当前动画参与下一次动画的可打断评估
        m_lastUsedAnimator = animator;
    }

    private void directAdjustKP(int key, int x, int y) {
        // Goes through the merge in setKeyPoints, so only this key changes, on both the UI copy
        // and the GL layer.
        SparseArray<Point> arr = new SparseArray<Point>();
        arr.put(key, new Point(x, y));
        setKeyPoints(arr);
    }

    public void animAdjustKeyPoints(int nKey, int xTarget, int yTarget) {
        // Animates only when the move is longer than 5 image units. Example: from (10,10) to
        // (13,14) the distance is exactly 5, so the point is set directly. The key code is stored
        // as a float, which keeps integer codes exact up to 2^24.
        if (m_opeKeyPoints == null) {
            return;
        }
        final Point pt = m_opeKeyPoints.get(nKey);
        if (pt == null) {
            return;
        }
        int xDel = pt.x - xTarget;
        int yDel = pt.y - yTarget;
        long d4InitZoom2TargetZoom = (long) Math.sqrt(xDel * xDel + yDel * yDel);
        if (d4InitZoom2TargetZoom > 5) {
            AnimationValues priVal = new AnimationValues(AnimationValues.ACTION_MOVE_KEYPOINT, null);
            priVal.m_xOffset = pt.x;
            priVal.m_yOffset = pt.y;
            priVal.m_fScale = nKey;
            AnimationValues nextVal = new AnimationValues(AnimationValues.ACTION_MOVE_KEYPOINT, null);
            nextVal.m_xOffset = xTarget;
            nextVal.m_yOffset = yTarget;
            nextVal.m_fScale = nKey;
            startAnimation(priVal, nextVal);
        } else {
            directAdjustKP(nKey, xTarget, yTarget);
        }
    }

    /**
     * 这是缩放动画的参数包装类。用于估值器判断使用
     */
    private class AnimationValues {

        public static final int ACTION_NONE = 0;

        public static final int ACTION_ZOOM = 1;

        public static final int ACTION_MOVE = 3;

        public static final int ACTION_SCALE = 4;

        public static final int ACTION_MOVE_KEYPOINT = 5;

        protected float m_fScale = 1;

        protected float m_yOffset = 0;

        protected float m_xOffset = 0;

        protected int m_nAction;

        protected Matrix m_initMatrix;

        protected AnimationValues(int nAction, Matrix initMatrix) {
            m_nAction = nAction;
            m_initMatrix = initMatrix;
        }
    }

    /**
     * 自定义 TypeEvaluator 估值器
     */
    private class MyValueEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            AnimationValues start = (AnimationValues) startValue;
            AnimationValues end = (AnimationValues) endValue;
            AnimationValues newValue = new AnimationValues(start.m_nAction, start.m_initMatrix);
            switch (start.m_nAction) {
                case AnimationValues.ACTION_NONE:
                    break;
                case AnimationValues.ACTION_ZOOM:
                    newValue.m_fScale = start.m_fScale + (end.m_fScale - start.m_fScale) * fraction;
                    newValue.m_xOffset = start.m_xOffset + (end.m_xOffset - start.m_xOffset) * fraction;
                    newValue.m_yOffset = start.m_yOffset + (end.m_yOffset - start.m_yOffset) * fraction;
                    break;
                case AnimationValues.ACTION_MOVE:
                    newValue.m_xOffset = start.m_xOffset + (end.m_xOffset - start.m_xOffset) * fraction;
                    newValue.m_yOffset = start.m_yOffset + (end.m_yOffset - start.m_yOffset) * fraction;
                    break;
                case AnimationValues.ACTION_MOVE_KEYPOINT:
                    newValue.m_xOffset = start.m_xOffset + (end.m_xOffset - start.m_xOffset) * fraction;
                    newValue.m_yOffset = start.m_yOffset + (end.m_yOffset - start.m_yOffset) * fraction;
                    newValue.m_fScale = start.m_fScale;
                    break;
            }
            return newValue;
        }
    }

    /**
     * Per-gesture touch state. Integer.MIN_VALUE in the last-point fields marks a gesture with no
     * applied move yet.
     */
    private class MoveScaleInitParams extends AnimationValues {

        private int m_nFirstX; // 第一根手指x坐标位置

        private int m_nFirstY;// 第一根手指y坐标位置

        private int m_nSecondX; // 第二根手指x坐标位置（也有可能是当前要编辑的关键点派发码）

        private int m_nSecondY; // 第二根手指y坐标位置

        private int m_nLastX; // 上一次的x坐标位置

        private int m_nLastY; // 上一次的y坐标位置

        private int m_nLast2X; // 上一次第二根手指的x坐标位置

        private int m_nLast2Y; // 上一次第二根手指的y坐标位置

        private float m_fMaxScale; // 当前支持的最大缩放系数（也有可能是当前要编辑的关键点 的 x坐标位置）

        private float m_fMinScale; // 当前支持的最小缩放系数（也有可能是当前要编辑的关键点 的 y坐标位置）

        private long m_lPriValue; // 按下事件的发生时间

        private MoveScaleInitParams(int nAction, Matrix initMatrix) {
            super(nAction, initMatrix);
            initMember();
        }

        private void reset() {
            // The matrix is reset to identity rather than dropped, and saveMSInitParams later
            // copies the world matrix into it.
            m_fScale = 1;
            m_yOffset = 0;
            m_xOffset = 0;
            m_nAction = ACTION_NONE;
            if (m_initMatrix != null) {
                m_initMatrix.reset();
            }
            initMember();
        }

        private int whichAction() {
            return m_nAction;
        }

        private boolean isKeyPointMove() {
            return whichAction() == ACTION_MOVE_KEYPOINT;
        }

        private boolean lastValid() {
            // False right after reset; setLastPoint makes it true.
            return m_nLastX != Integer.MIN_VALUE && m_nLastY != Integer.MIN_VALUE;
        }

        private void setLastPoint(int xLast, int yLast) {
            m_nLastX = xLast;
            m_nLastY = yLast;
        }

        private void initMember() {
            m_nFirstX = m_nFirstY = m_nSecondX = m_nSecondY = 0;
            m_nLastX = m_nLastY = Integer.MIN_VALUE;
            m_nLast2X = m_nLast2Y = 0;
            m_fMaxScale = m_fMinScale = 0;
            m_lPriValue = 0;
        }

        // 返回firstSec连接的长度
        private float firstSecondLen() {
            // Example: fingers at (0,0) and (3,4) give 5.
            int tmpDiffX = m_nSecondX - m_nFirstX;
            int tmpDiffY = m_nSecondY - m_nFirstY;
            return (float) Math.sqrt(tmpDiffX * tmpDiffX + tmpDiffY * tmpDiffY);
        }
    }

    public synchronized void animSetImageObj(RawImage rawImgDst, float[] arrPri, float[] arrNext) {
        // With both arrays null this is a plain image set. Otherwise arrPri needs at least three
        // values and arrNext, if given, too. They are packed into six values; without arrNext the
        // first three are repeated as the target, so the draw-end task animates to the same scale
        // and point.
        if (arrPri == null && arrNext == null) {
            setImageObj(rawImgDst, null);
            return;
        } else {
            if (arrPri == null || arrPri.length < 3 || (arrNext != null && arrNext.length < 3)) {
                return;
            }
        }
        float[] tmp = new float[6];
        System.arraycopy(arrPri, 0, tmp, 0, 3);
        if (arrNext != null) {
            System.arraycopy(arrNext, 0, tmp, 3, 3);
        } else {
            tmp[3] = tmp[0];
            tmp[4] = tmp[1];
            tmp[5] = tmp[2];
        }
        m_SelectedFaceRect.set(0, 0, 0, 0);
        setPriImageObj(rawImgDst, tmp, true);
    }

    public synchronized void setImageObj(RawImage rawImgDst, Rect selectedBounds) {
        // The bounds become the active face rect used when fitting the new image; null means no
        // face.
        if (selectedBounds != null) {
            m_SelectedFaceRect.set(selectedBounds);
        } else {
            m_SelectedFaceRect.set(0, 0, 0, 0);
        }
        setPriImageObj(rawImgDst, null, true);
    }

    public synchronized void animSetImageObj(RawImage rawImgDst, float[] arrSrc, final Rect selectedBounds) {
        // Only three values are kept, so after the first frame GLDrawEndTask fits the face rect
        // rather than animating to a stored point.
        float[] tmp = arrSrc == null || arrSrc.length < 3 ? null : Arrays.copyOf(arrSrc, 3);
        if (selectedBounds != null) {
            m_SelectedFaceRect.set(selectedBounds);
        } else {
            m_SelectedFaceRect.set(0, 0, 0, 0);
        }
        setPriImageObj(rawImgDst, tmp, true);
    }

    private boolean isDoAnimation(float scale, float xOff, float yOff) {
        // Example: scale 1.05 with offsets (3,-4) is small enough to apply directly; scale 1.2 or
        // any offset beyond 5 px animates.
        float flScaleAbs = Math.abs(scale);
        float xOffAbs = Math.abs(xOff);
        float yOffAbs = Math.abs(yOff);
        return (xOffAbs > 5.0f || yOffAbs > 5.0f || flScaleAbs < 0.9f || flScaleAbs > 1.1f);
    }

    private static float getMaxScale(float flNormalScale) {
        // Example: 0.8 gives 2 and 3 gives 5.
        return flNormalScale > 1 ? flNormalScale + 2 : 2;
    }

    public void setTargetRegion(Rect rect) {
        // Re-fits only when ShowRegionMgr reports that the region changed and an image is shown.
        if (m_showRegionMgr != null && m_showRegionMgr.setTargetRegion(rect) && m_rawImgObj != null) {
            autoAdjustShow();
        }
    }

    public void showFitRect(Rect dst) {
        // If the view is hidden or has no size, the fit is deferred through m_bNeedCalcMatrix and
        // done in doWhenSizeChanged. Otherwise the scale and offset to fit the face rect are
        // computed and applied.
        onlySettingFitRect(dst);
        if (!isCanAssignMatrix()) {
            m_bNeedCalcMatrix = true;
        } else {
            float[] aList = new float[4];
            if (m_showRegionMgr.calcScaleOffset(m_showRegionMgr.getActiveFaceRect(), aList)) {
                show2ScaleOffset(aList[0], aList[1], aList[2]);
            }
        }
    }

    /**
     * 根据计算获得的缩放值决定走动画还是直接缩放
     */
    private void show2ScaleOffset(float scale, float xOff, float yOff) {
        // The scale and offsets are relative to the current world matrix, applied as post-scale
        // then post-translate.
        if (isDoAnimation(scale, xOff, yOff)) {
            Matrix matrixPri = new Matrix(m_worldTransMatrix);
            AnimationValues priVal = new AnimationValues(AnimationValues.ACTION_ZOOM, matrixPri);
            priVal.m_xOffset = 0;
            priVal.m_yOffset = 0;
            priVal.m_fScale = 1;
            AnimationValues nextVal = new AnimationValues(AnimationValues.ACTION_ZOOM, matrixPri);
            nextVal.m_xOffset = xOff;
            nextVal.m_yOffset = yOff;
            nextVal.m_fScale = scale;
            startAnimation(priVal, nextVal);
        } else {
            m_worldTransMatrix.postScale(scale, scale);
            m_worldTransMatrix.postTranslate(xOff, yOff);
            assignMatrix2Render();
        }
    }

    public void onlySettingFitRect(Rect dst) {
        m_showRegionMgr.setActiveFaceRect(dst);
    }

    private void getScreenCenterViewCoord(int[] resArr) {
        // Example: a 1080 x 1920 screen with the view at screen position (0,200) gives (540,760)
        // in view coordinates.
        getLocationOnScreen(resArr);
        int xCenter = m_nScreenWidth / 2;
        int yCenter = m_nScreenHeight / 2;
        resArr[0] = xCenter - resArr[0];
        resArr[1] = yCenter - resArr[1];
    }

    /**
     * arr的内容分别是 缩放系数，屏幕中心对应的图像x坐标，图像y坐标
     */
    public boolean getScreenCenterImgPosScale(float[] arr) {
        // Fills arr[0] with the current scale and arr[1], arr[2] with the image point under the
        // screen center, the same layout that assignWorldMatrixByCacheParam reads from the cached
        // array.
        if (arr == null || arr.length < 3) {
            return false;
        }
        int[] ptArr = new int[2];
        getScreenCenterViewCoord(ptArr);
        if (!calcCurrentScaleOffset(arr)) {
            return false;
        }
        // 执行点坐标转译
        Matrix matrix = makeImg2ViewMatrix(null);
        Matrix invert = new Matrix();
        if (!matrix.invert(invert)) {
            return false;
        }
        arr[1] = ptArr[0];
        arr[2] = ptArr[1];
        invert.mapPoints(arr, 1, arr, 1, 1);
        return true;
    }

    private boolean assignWorldMatrixByCacheParam() {
        // With cached switch parameters, the world matrix is scaled so the current scale equals
        // the cached one, then moved so the cached image point sits at the screen center. Example:
        // cached 2 and current 0.5 give a factor of 4. Otherwise the active face rect is fitted.
        // False means ShowRegionMgr could not compute a scale.
        float[] arr = new float[4];
        if (m_bAnimationExchange && m_initScaleSCImgPos != null) {
            float[] matrixParam = new float[4];
            if (!calcCurrentScaleOffset(matrixParam)) {
                return false;
            }
            float targetScale = m_initScaleSCImgPos[0] / matrixParam[0];
            m_worldTransMatrix.postScale(targetScale, targetScale);
            Matrix matrix = makeImg2ViewMatrix(null);
            float[] tmp = new float[2];
            tmp[0] = m_initScaleSCImgPos[1];
            tmp[1] = m_initScaleSCImgPos[2];
            matrix.mapPoints(tmp);
            int[] resArr = new int[2];
            getScreenCenterViewCoord(resArr);
            tmp[0] = resArr[0] - tmp[0];
            tmp[1] = resArr[1] - tmp[1];
            m_worldTransMatrix.postTranslate(tmp[0], tmp[1]);
            assignMatrix2Render();
        } else if (!m_showRegionMgr.calcScaleOffset(m_showRegionMgr.getActiveFaceRect(), arr)) {
            return false;
        } else {
            m_worldTransMatrix.postScale(arr[0], arr[0]);
            m_worldTransMatrix.postTranslate(arr[1], arr[2]);
            assignMatrix2Render();
        }
        return true;
    }

    private boolean isCanAssignMatrix() {
        // The matrix can be computed only for a visible view with a positive width and height.
        int width = getWidth();
        int height = getHeight();
        boolean bController = getVisibility() == VISIBLE && width > 0 && height > 0;
        return bController;
    }

    private void initWhenImgChanged(float[] preAnimSCImgPos, Rect faceRectNow) {
        // Starts every image from the identity world matrix, caching switch parameters when at
        // least three values are given. The matrix is computed now if possible; otherwise
        // m_bNeedCalcMatrix stays set for doWhenSizeChanged.
        m_showRegionMgr.setActiveFaceRect(faceRectNow);
        m_worldTransMatrix.reset();
        m_initScaleSCImgPos = null;
        m_bAnimationExchange = false;
        if (preAnimSCImgPos != null && preAnimSCImgPos.length >= 3) {
            m_initScaleSCImgPos = Arrays.copyOf(preAnimSCImgPos, preAnimSCImgPos.length);
            m_bAnimationExchange = true;
        }
        m_bNeedCalcMatrix = true;
        if (isCanAssignMatrix() && assignWorldMatrixByCacheParam()) {
            m_bNeedCalcMatrix = false;
        } else if (m_rawImgObj == null) {
            assignMatrix2Render(); // 没有图像的时候将矩阵置空
        }
    }

    private boolean canSendTask2GLThread() {
        // Returns true, so setPriImageObj always swaps the image on the GL thread and waits for
        // it.
        return true;
    }

    /**
     * Double tap zooms and single tap performs a click. Long press can start a key-point drag
     * early. Fling returns false so the manual move handling in onTouchEvent still runs.
     */
    private class GLIVGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent evt) {
            // 双击触发控制器缩放
            onMyDoubleTap(evt);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            performClick();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent evt) {
            onMyLongPress(evt);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    private void onMyDoubleTap(MotionEvent evt) {
        // Zoom level is compared with the face-fit scale. Above it, or below 80% of it, the image
        // animates back to the fit; otherwise it zooms to getMaxScale(fit) around the tapped
        // point. Example: fit 2.0 and current 1.8 lie between 1.6 and 2.001, so the target is 4
        // and the ratio about 2.22.
        if (m_rawImgObj == null) {
            return;
        }
        int nImageWidth = m_rawImgObj.imageWidth();
        int nImageHeight = m_rawImgObj.imageHeight();
        if (nImageWidth <= 0 || nImageHeight <= 0) {
            return;
        }
        if (isAnimRunning()) {
            return;
        }
        if (m_msInitParams != null) {
            m_msInitParams.reset();
        }
        float[] arr = new float[4];
        if (!calcCurrentScaleOffset(arr)) {
            return;
        }
        float flScale = arr[0];
        float x = evt.getX();
        float y = evt.getY();
        Matrix matrix = makeImg2ViewMatrix(null);
        Matrix invert = new Matrix();
        if (!matrix.invert(invert)) {
            return;
        }
        float[] tmp = new float[2];
        tmp[0] = x;
        tmp[1] = y;
        // The tapped point in image coordinates, used to keep the same image point under the
        // finger after zooming.
        invert.mapPoints(tmp, 0, tmp, 0, 1);// 将触屏点转换到图像坐标
        float pivotX = tmp[0];
        float pivotY = tmp[1];
        if (!m_showRegionMgr.calcScaleOffset(m_showRegionMgr.getActiveFaceRect(), arr)) {
            return;
        }
        float appropriateScale = arr[0];
        float xOffset = arr[1];
        float yOffset = arr[2];

        float appropriateTargetFaceScale = appropriateScale * flScale; // 最适显示时的缩放值
        AnimationValues priVal, nextVal;
        Matrix matrixPri = new Matrix(m_worldTransMatrix);
        if (flScale > appropriateTargetFaceScale + 0.001 || flScale < appropriateTargetFaceScale * 0.8) { // 回到最适显示
            priVal = new AnimationValues(AnimationValues.ACTION_ZOOM, matrixPri);
            priVal.m_xOffset = 0;
            priVal.m_yOffset = 0;
            priVal.m_fScale = 1f;
            nextVal = new AnimationValues(AnimationValues.ACTION_ZOOM, matrixPri);
            nextVal.m_xOffset = xOffset;
            nextVal.m_yOffset = yOffset;
            nextVal.m_fScale = appropriateScale;
        } else {
            // 以触屏点为中心放大到最大缩放值
            float flTimes = getMaxScale(appropriateTargetFaceScale) / flScale;
            // Zooms a copy of the image-to-view matrix, measures where the tapped image point
            // landed, and translates it back under the finger. The cover correction is then added
            // so the zoomed image stays in bounds.
            matrix.postScale(flTimes, flTimes);
            tmp[0] = pivotX;
            tmp[1] = pivotY;
            matrix.mapPoints(tmp, 0, tmp, 0, 1);
            tmp[0] = x - tmp[0];
            tmp[1] = y - tmp[1];// 变换到原始位置显示
            matrix.postTranslate(tmp[0], tmp[1]);
            PointF offset = m_showRegionMgr.calcOffsetOfImgAllCovered(matrix, null);
            offset.x += tmp[0];
            offset.y += tmp[1];
            priVal = new AnimationValues(AnimationValues.ACTION_ZOOM, matrixPri);
            priVal.m_xOffset = 0;
            priVal.m_yOffset = 0;
            priVal.m_fScale = 1f;
            nextVal = new AnimationValues(AnimationValues.ACTION_ZOOM, matrixPri);
            nextVal.m_xOffset = offset.x;
            nextVal.m_yOffset = offset.y;
            nextVal.m_fScale = flTimes;
        }
        startAnimation(priVal, nextVal);

    }

    private void onMyLongPress(MotionEvent e) {
        // A long press starts a pending key-point drag at once instead of waiting for the 200 ms
        // move rule.
        if (m_msInitParams != null && m_msInitParams.isKeyPointMove()) {
            if (!m_msInitParams.lastValid()) {
                movingKeyPointBy(e, true);
            }
        }
    }

    public Matrix curFaceDefaultI2VMatrix() {
        // Returns the image-to-view matrix that fitting the active face rect would give, without
        // changing state. It temporarily swaps the world matrix reference and restores it in
        // finally. Null means the view is hidden or unsized or no fit can be computed.
        float[] aList = new float[4];
        if (!isCanAssignMatrix()) {
            return null;
        }
        if (m_showRegionMgr == null) {
            return null;
        }
        if (!m_showRegionMgr.calcScaleOffset(m_showRegionMgr.getActiveFaceRect(), aList)) {
            return null;
        }
        float scale = aList[0];
        float x = aList[1];
        float y = aList[2];
        Matrix oldMatrix = m_worldTransMatrix;
        try {
            Matrix matrixPri = new Matrix(m_worldTransMatrix);
            matrixPri.postScale(scale, scale);
            matrixPri.postTranslate(x, y);
            m_worldTransMatrix = matrixPri;
            return makeImg2ViewMatrix(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            m_worldTransMatrix = oldMatrix;
        }
    }

    public boolean convertView2ImageRect(RectF matrixRect) { // 不能保证线程安全
        // RectF修改了成员，则需要带回RectF
        boolean ret = false;
        if (matrixRect != null) {
            // Fills the rect with the bounding box of the view rect in image coordinates; false
            // when the matrix cannot be inverted.
            Matrix imgView = makeImg2ViewMatrix(null);
            Matrix ctrlView = new Matrix();
            if (imgView.invert(ctrlView)) {
                ret = NewBoundsAfterTransform(ctrlView, matrixRect);
            }
        }
        return ret;
    }

    public boolean convertView2ImageRect(Rect matrixRect) { // 不能保证线程安全
        boolean ret = false;
        if (matrixRect != null) {
            Matrix imgView = makeImg2ViewMatrix(null);
            Matrix ctrlView = new Matrix();
            if (imgView.invert(ctrlView)) {
                RectF rctFtmp = new RectF(matrixRect);
                ret = NewBoundsAfterTransform(ctrlView, rctFtmp);
                // The image-space bounds are rounded to the nearest integers and written back into
                // the caller's rect.
                rctFtmp.round(matrixRect); // matrixRect要带回
            }
        }
        return ret;
    }

    // dstPoints 结果坐标数组必须为fsPoints数组的长度一样或更大
    public boolean convertView2ImagePts(float[] fsPoints, int sOff, float[] dstPoints, int dstOff, int nCount) {
        Matrix imgView = makeImg2ViewMatrix(null);
        Matrix ctrlView = new Matrix();
        if (imgView.invert(ctrlView)) {
            ctrlView.mapPoints(fsPoints, sOff, dstPoints, dstOff, nCount);
            return true;
        }
        return false;
    }

    // 该方法只能在UI线程调用
    private synchronized void setPriImageObj(RawImage rawImgObj, float[] preAnimSCImgPos, boolean bCallByCtrl) {
        // A public setter passing null keeps the current image and only re-fits it; clearImageObj
        // passes false so null really clears it.
        if (bCallByCtrl) {
            if (rawImgObj == null) {
                rawImgObj = RawImageObj();
            }
        }
        // The face rect is copied before locking so a null copy means no face was selected.
        final Rect faceRectNow = m_SelectedFaceRect.isEmpty() ? null : new Rect(m_SelectedFaceRect);
        // The lock is held across queueEvent, so the GL thread's notify comes only after wait()
        // has released it. initWhenImgChanged then runs after the GL thread has installed the
        // image.
        synchronized (m_SelectedFaceRect) {
            boolean b4GLThread = canSendTask2GLThread();
            if (b4GLThread) {
                final RawImage curImgObj = rawImgObj;
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        m_rawImgObj = curImgObj;
                        if (m_layerManager != null) { // 触发渲染重新配置渲染。
                            m_layerManager.baseMapRawImgChanged(m_rawImgObj, false);
                        }
                        synchronized (m_SelectedFaceRect) {
                            m_SelectedFaceRect.notify();
                        }
                    }

                });
            } else {
                m_rawImgObj = rawImgObj;
                if (m_layerManager != null) {
                    m_layerManager.baseMapRawImgChanged(m_rawImgObj, false);
                }
            }
            if (b4GLThread) {
                try {
                    m_SelectedFaceRect.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            initWhenImgChanged(preAnimSCImgPos, faceRectNow);
        }
    }

    public synchronized void clearImageObj() {
        // Does nothing when no image is set; otherwise it blocks until the GL thread has cleared
        // the image.
        if (m_rawImgObj != null) {
            m_SelectedFaceRect.set(0, 0, 0, 0);
            setPriImageObj(null, null, false);
        }
    }

    public RawImage RawImageObj() {
        return m_rawImgObj;
    }

    public int getCtrlWidth() {
        return getWidth();
    }

    public int getCtrlHeight() {
        return getHeight();
    }

    /**
     * 设置当前图像的最小显示模式
     */
    public void setMinShowType(GLIVMinShowType nShowType) {
        // Re-fits only when ShowRegionMgr reports a change and an image is shown.
        if (m_showRegionMgr != null && m_showRegionMgr.setMinShowType(nShowType)) {
            if (m_rawImgObj != null) {
                autoAdjustShow();
            }
        }
    }

    public void recycleData() {
        // Clears the image first, which waits for the GL thread. It then empties the draw-end
        // task's weak reference so already posted runs do nothing, and drops listeners, managers
        // and key points. Any error is printed.
        try {
            clearImageObj();
            m_drawEndAction.clear();
            m_onDrawEndListener = null;
            m_lastUsedAnimator = null;
            m_showMatChangedListener = null;
            m_kpAdjustListener = null;
            mGesture = null;
            if (m_showRegionMgr != null) {
                m_showRegionMgr.recycle();
            }
            if (m_layerManager != null) {
                m_layerManager.recycle();
            }
            if (m_opeKeyPoints != null) {
                m_opeKeyPoints.clear();
                m_opeKeyPoints = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Holds the view weakly so posts still waiting on the UI thread do not keep it alive.
     */
    private static class GLDrawEndTask implements Runnable {
        private WeakReference<GLImageView> m_owner;

        private GLDrawEndTask(GLImageView glImage) {
            m_owner = new WeakReference<GLImageView>(glImage);
        }

        @Override
        public void run() {
            GLImageView glImage = m_owner.get();
            if (glImage != null) {
                // The first frame after a seamless switch triggers the follow-up move. Six values
                // animate to the stored scale and point, three values fit the face rect, and the
                // cache is then cleared so later frames skip this.
                if (glImage.m_bAnimationExchange && glImage.m_initScaleSCImgPos != null) { // 无缝切换动画
                    int nAnimPosArrLen = glImage.m_initScaleSCImgPos.length;
                    if (nAnimPosArrLen >= 6) { // 收集到目标缩放值和对准点坐标
                        glImage.animationShowTo(glImage.m_initScaleSCImgPos[3], glImage.m_initScaleSCImgPos[4],
                                glImage.m_initScaleSCImgPos[5]);
                    } else if (nAnimPosArrLen >= 3) { // 收集到目标缩放值
                        glImage.showFitRect(glImage.m_showRegionMgr.getActiveFaceRect());
                    }
                    glImage.m_initScaleSCImgPos = null;
                    glImage.m_bAnimationExchange = false;
                }
                if (glImage.m_onDrawEndListener != null) {
                    glImage.m_onDrawEndListener.onDrawEnd();
                }
            }
        }

        private void clear() {
            m_owner.clear();
        }
    }

    /**
     * A single instance is posted after every drawn frame.
     */
    private GLDrawEndTask m_drawEndAction = new GLDrawEndTask(this);

    private void animationShowTo(float targetScale, float fromX, float fromY) {
        // Factor = target scale / current scale, e.g. 2.5 / 1.0 = 2.5. A copy of the image-to-view
        // matrix is scaled, the alignment point is moved to the screen center and the cover
        // correction added. show2ScaleOffset then applies the result, animating large changes.
        float[] aList = new float[4];
        if (!calcCurrentScaleOffset(aList)) {
            return;
        }
        float flS1ToS2Magnification = targetScale / aList[0];
        Matrix matrix = makeImg2ViewMatrix(null);
        matrix.postScale(flS1ToS2Magnification, flS1ToS2Magnification);
        int[] resArr = new int[2];
        getScreenCenterViewCoord(resArr);
        aList[0] = fromX;
        aList[1] = fromY;
        matrix.mapPoints(aList, 0, aList, 0, 1); // 图像对准点缩放后的控件坐标
        float flPreOffsetX = resArr[0] - aList[0]; // 将对准点平移到屏幕中心
        float flPreOffsetY = resArr[1] - aList[1];
        matrix.postTranslate(flPreOffsetX, flPreOffsetY);
        PointF offset = m_showRegionMgr.calcOffsetOfImgAllCovered(matrix, null);
        float flOrigOffsetX = flPreOffsetX + offset.x;
        float flOrigOffsetY = flPreOffsetY + offset.y;
        show2ScaleOffset(flS1ToS2Magnification, flOrigOffsetX, flOrigOffsetY);
    }

}
