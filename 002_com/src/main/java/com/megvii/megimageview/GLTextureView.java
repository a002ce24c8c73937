/*
 * Shows a RawImage in a TextureView by drawing it with OpenGL ES on a separate GLPresentThread.
 * UI-thread callers such as the surface callbacks, setImageObj, updateImage and updateShareTexture
 * do not touch GL state directly. They queue Runnables through queueEvent, and some then block on
 * a monitor until the queued task notifies them. The on-screen transform is built from the
 * ShowRegionMgr scale and offset. assignMatrix2Render then hands the image-to-view matrix and its
 * inverse to the LayerManager before a frame is drawn. The shared m_rawImgObj is written on the
 * present thread and read on both threads.
 */
package com.megvii.megimageview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.TextureView;

import com.megvii.datamanager.RawImage;

import javax.microedition.khronos.egl.EGLContext;

public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener, GLBaseView,
		GLPresentThread.GLThreadRunCallback, ShowRegionMgr.FitRgnMgrCallback {
	
	static {
		// Load failures are printed and not rethrown, so the class still loads when the native
		// library fails to load.
		try {
			GLImageView.loadRelatedSoLib();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/***********<EQUIVALENCE IMPL_CONSTRUCT>***********/
	private GLPresentThread mPresentThread;
	/**
	 * One reused instance for every requestRender; recycleData sets it to null.
	 */
	private Runnable m_drawFrameRunnable;
	/**
	 * Volatile because pickBackgroundColor writes it on the calling thread and onDrawFrame reads
	 * it on the present thread.
	 */
	private volatile int m_nBackgroundClr;
	/**
	 * Holds a uniform scale followed by a translation, both built in reCalcWorldMatrix2Show.
	 */
	private Matrix m_worldTransMatrix;
	private GLRenderImpl m_renderImpl;//GL infra
	//data
	private final LayerManager m_layerManager;
	/**
	 * Both matrices are created lazily on the present thread in assignMatrix2Render and reused by
	 * set() afterwards.
	 */
	private Matrix m_img2ViewMatrix;
	private Matrix m_invertMatrix;
	/*可视图所在显示窗口的宽度*/
	private int m_nVPWidth;
	/*可视图所在显示窗口的高度*/
	private int m_nVPHeight;
	/*显示的图对象*/
	private volatile RawImage m_rawImgObj;
	private final ShowRegionMgr m_showFitRgnMgr;
	/**
	 * Posted to the UI thread after each drawn frame; waitProducerThreadEmpty also uses it as a
	 * wait/notify monitor.
	 */
	private final Runnable m_drawEndAble = new Runnable() {
		@Override
		public void run() {
			if (m_onDrawEndListener != null) {
				m_onDrawEndListener.onDrawEnd();
			}
		}		
	};
	private void initTexView(Context context) {
		// Default ARGB clear colour, replaced by pickBackgroundColor when the view has a
		// ColorDrawable background.
		m_nBackgroundClr = 0xFF3E3E40;
		
		m_drawFrameRunnable = new Runnable() {
			@Override
			public void run() {
				doDrawFrame();
			}
		};
		m_worldTransMatrix = new Matrix();
		m_nVPHeight = m_nVPWidth = 0;
	}
	
	public GLTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		extractSelfAttrs(context, attrs);
		m_layerManager = new LayerManager();
		// Passes this view as the ShowRegionMgr callback, so the view is handed to the manager
		// before initTexView has run.
		m_showFitRgnMgr = new ShowRegionMgr(this);
		initTexView(context);
	}
	/***********</EQUIVALENCE IMPL_CONSTRUCT>***********/
	
	private void extractSelfAttrs(Context context, AttributeSet attrs)
	{
		final TypedArray typedArray_ = context.obtainStyledAttributes(attrs, R.styleable.GLImageView);
		try {
			// When the attribute is absent, images are not required: the background is still drawn
			// with no image set.
			m_bNoImageRender = typedArray_.getBoolean(R.styleable.GLImageView_noimage_render, true);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			typedArray_.recycle();
		}
	}
	
	/**
	 * Runs on the present thread. If drawing is not possible or the buffer swap fails, it
	 * re-queues itself through requestRender, so a frame keeps retrying until a swap succeeds or
	 * the queue stops.
	 */
	private void doDrawFrame() {
		boolean bSwapOK_;
		if (mPresentThread.isCanDrawFrame()) {
			onDrawFrame();
			bSwapOK_ = mPresentThread.swapBuffers();
		}else {
			bSwapOK_ = false;
		}
		
		if(!bSwapOK_) {
			requestRender();
		}
	}
	
	/***********<EXTERN_IMPL>***********/
	@Override
	public RawImage RawImageObj()
	{
		return m_rawImgObj;
	}
	
	@Override
	public int getCtrlWidth()
	{
		return m_nVPWidth;
	}
	
	@Override
	public int getCtrlHeight()
	{
		return m_nVPHeight;
	}
	
	@Override
	public Matrix getWorldMatrix()
	{
		return m_worldTransMatrix;
	}
	
	@Override
	public void recycleData() {
		// The thread is finished before the managers are recycled, and any Throwable is printed
		// and swallowed.
		try {
			if (mPresentThread != null) {
				mPresentThread.finish();
				mPresentThread = null;
			}
		
			m_rawImgObj = null;
			setSurfaceTextureListener(null);
			m_drawFrameRunnable = null;
			m_onDrawEndListener = null;
		
			if (m_showFitRgnMgr != null) {
				m_showFitRgnMgr.recycle();
			}
		
			if (m_layerManager != null) {
				m_layerManager.recycle();				
			}
		}catch(Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void contextCreated(EGLContext compatibleContext) {
		if (m_renderImpl == null)
		{
			m_renderImpl = new GLRenderImpl();
		}
		m_renderImpl.renderCreate();
		
		if (null != m_layerManager) {
			m_layerManager.updateRenderTexture();
		}
		m_usingGLContext = compatibleContext;
	}
	@Override
	public void destroyContext() {
		// Order matters: renderer resources are freed while the context still exists, and the
		// layers are then told the device is lost so they rebuild on the next contextCreated.
		m_usingGLContext = null;
		if (m_renderImpl != null) {
			m_renderImpl.renderDelRes();
			m_renderImpl.renderDestroy();
			m_renderImpl = null;
		}
		
		if (null != m_layerManager) {
			m_layerManager.deviceLost();
		}
	}
	
	private volatile EGLContext m_usingGLContext;
	@Override
	public EGLContext getCurGLContext()
	{
		return m_usingGLContext;
	}
	
	@Override
	public void setMinShowType(GLImageView.GLIVMinShowType type) {
		// The matrix is recomputed only if the manager reports a change and an image is set.
		if (null != m_showFitRgnMgr && m_showFitRgnMgr.setMinShowType(type)) {
			if (null != m_rawImgObj) {
				reCalcWorldMatrix2Show();
			}
		}
	}

	private GLImageView.OnDrawEndListener m_onDrawEndListener;
	@Override
	public void setOnDrawEndListener(GLImageView.OnDrawEndListener listener) {
		m_onDrawEndListener = listener;
	}

	@Override
	public void forVideoShow() {
		if (m_layerManager != null) {
			m_layerManager.forVideoShow();
		}
	}

	@Override
	public void forStillImgShow() {
		if (m_layerManager != null) {
			m_layerManager.forStillImgShow();
		}
	}
	
	/*********** event trigger ***********/
	@Override
	public void refreshByRect(final Rect rect)
	{
		// The rect argument is not used: the layer found by type 1 re-uploads its texture and a
		// full frame is drawn.
		pickBackgroundColor();
		//in glpresent thread
		queueEvent(new Runnable() {					
			@Override
			public void run() {
				GLIVLayer mapLayer_ = null;
				if (null != m_layerManager) {
					mapLayer_ = m_layerManager.findLayerByType(1);
				}
				if (mapLayer_ != null) {
					mapLayer_.updateRenderTexture(null);
				}
						
				doDrawFrame();
			}
		});
	}
	
	@Override
	public void updateImage(final RawImage dstRawImg) {
		// Passing the current image only redraws it; a null new or current image does nothing.
		if (dstRawImg == m_rawImgObj) {
			refreshByRect(null);
			return;
		}
		
		if ((dstRawImg == null) || (m_rawImgObj == null)) {
			return;
		}
		
		final Runnable task = new Runnable() {	
			@Override
			public void run() {
				// The swap happens only when height, width and orientation all match the current
				// image; otherwise the waiting caller is released with nothing changed.
				if ((m_rawImgObj == null) 
						|| (m_rawImgObj.imageHeight() != dstRawImg.imageHeight())
						|| (m_rawImgObj.imageWidth() != dstRawImg.imageWidth())
						|| (m_rawImgObj.getOrientation() != dstRawImg.getOrientation())) {
					synchronized (dstRawImg) {
						dstRawImg.notifyAll();
					}
					return;
				}
				
				// Assigned before notifying, so the blocked caller returns after the image has
				// been replaced.
				m_rawImgObj = dstRawImg;
				synchronized (dstRawImg) {
					dstRawImg.notifyAll();
				}
				BaseMapLayer mapLayer_ = null;
				if (m_layerManager != null) {
					mapLayer_ = (BaseMapLayer)m_layerManager.findLayerByType(1);
				}
				if (mapLayer_ != null) {
					mapLayer_.swapSharedTexture(0, false);
					mapLayer_.setRawImg(m_rawImgObj);
				}
				doDrawFrame();
				
				return;
			}};
		// Holding dstRawImg while queuing means the task cannot enter its synchronized notify
		// until this thread releases the monitor inside wait(), so the notification cannot be
		// missed.
		synchronized(dstRawImg) {
			queueEvent(task);
			try {
				if (mPresentThread != null) {
					dstRawImg.wait();
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs on the present thread; the caller reads the volatile m_nRetShareTexId after being
	 * woken.
	 */
	private class UpdateShareTexTask implements Runnable {
		private volatile int m_nRetShareTexId = 0;
		
		private RawImage m_dstRawImg;
		private int m_nSharedTextureId;
		private boolean m_bShouldCopy;
		
		private UpdateShareTexTask(RawImage dstRawImg, int nSharedTextureId, boolean bShouldCopy) {
			m_dstRawImg = dstRawImg;
			m_nSharedTextureId = nSharedTextureId;
			m_bShouldCopy = bShouldCopy;
		}
		
		@Override
		public void run() {
			if ((m_rawImgObj == null) 
					|| (m_rawImgObj.imageHeight() != m_dstRawImg.imageHeight())
					|| (m_rawImgObj.imageWidth() != m_dstRawImg.imageWidth())
					|| (m_rawImgObj.getOrientation() != m_dstRawImg.getOrientation())) {
				// On a size or orientation mismatch, the caller gets its own texture id back.
				m_nRetShareTexId = m_nSharedTextureId;
				synchronized (this) {
					notifyAll();
				}
			}else {
				BaseMapLayer mapLayer_ = null;
				if (m_layerManager != null) {
					mapLayer_ = (BaseMapLayer)m_layerManager.findLayerByType(1);
				}
				if (mapLayer_ != null) {
					m_nRetShareTexId = mapLayer_.swapSharedTexture(m_nSharedTextureId, m_bShouldCopy);
				}else {
					m_nRetShareTexId = m_nSharedTextureId;
				}
				// A texture id of 0 swaps textures but neither replaces the current image nor
				// redraws.
				if (m_nSharedTextureId != 0) {
					m_rawImgObj = m_dstRawImg;
				}
			
				// The caller is woken before the redraw, so it does not wait for the frame to
				// finish.
				synchronized (this) {
					notifyAll();
				}
			
				if (m_nSharedTextureId != 0) {
					if (mapLayer_ != null) {
						mapLayer_.setRawImg(m_rawImgObj);
					}
					doDrawFrame();
				}
			}
		}
		
	}

	@Override
	public int updateShareTexture(final RawImage dstRawImg,final int nUpdateTextureId, boolean bShouldCopy) {
		if (dstRawImg != null && m_rawImgObj != null) {
			UpdateShareTexTask task_ = new UpdateShareTexTask(dstRawImg, nUpdateTextureId, bShouldCopy);
			// Same monitor handshake as updateImage: the task's notifyAll cannot run before
			// task_.wait() releases the lock.
			synchronized(task_) {
				queueEvent(task_);
				try {
					if (mPresentThread != null) {
						task_.wait();
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			return task_.m_nRetShareTexId;
		}else {
			return nUpdateTextureId;
		}
	}
	
	/**
	 * Returns true when a matrix render was queued; false tells the caller to request a plain
	 * redraw itself. Index 0 is the scale used for both axes, and indices 1 and 2 are the x and y
	 * offsets.
	 */
	private  boolean reCalcWorldMatrix2Show() { 
		m_worldTransMatrix.reset();
		//get scale factor, offset pos
		float[] f4ScaleOffset_ = new float[4];
		if (m_showFitRgnMgr.calcScaleOffset(m_showFitRgnMgr.getActiveFaceRect(), f4ScaleOffset_)) {
			m_worldTransMatrix.postScale(f4ScaleOffset_[0], f4ScaleOffset_[0]);
			m_worldTransMatrix.postTranslate(f4ScaleOffset_[1], f4ScaleOffset_[2]);
			assignMatrix2Render();
			return true;
		}else if (m_rawImgObj == null) {
			assignMatrix2Render();
			return true;
		}
		
		return false;
	}
	
	private void queueEvent(Runnable task)
	{
		// Without a present thread, tasks are dropped rather than kept.
		if (mPresentThread != null) {
			mPresentThread.addData(task);
		}
	}
	
	private void setViewPort(final int nCtrlWidth, final int nCtrlHeight)
	{
		queueEvent(new Runnable() {	
			@Override
			public void run() {
				
				GLES20.glViewport(0, 0, nCtrlWidth, nCtrlHeight);
				m_layerManager.vpSizeChanged(nCtrlWidth, nCtrlHeight);
			}
		});
	}
	
	private void requestRender() {
		queueEvent(m_drawFrameRunnable);
	}
		
	private void drawSelf() 
	{
		m_layerManager.renderLayerWith(m_renderImpl);
	}
	
	private boolean m_bNeedInitSetImg;
	private boolean m_bNoImageRender = true;
	/**
	 * Unpacks ARGB; for example, 0x80FF0000 gives a≈0.502, r=1, g=0, b=0.
	 */
	private void onDrawFrame() {
		// background color is ARGB
		final int nClr_ = m_nBackgroundClr;
		float a = ((nClr_ >> 24) & 0xFF ) / 255f,
				r = ((nClr_ >> 16) & 0xFF ) / 255f,
				g	= ((nClr_ >> 8) & 0xFF ) / 255f,
				b	= (nClr_ & 0xFF) / 255f;
		boolean bRenderOk = true;
		// With no-image rendering disabled and no image set, it clears to transparent black and
		// skips both the layers and the draw-end callback.
		if (!m_bNoImageRender && (m_rawImgObj == null)) {
			r = g = b = a = 0;
			bRenderOk = false;
		}
		
		GLES20.glDisable(GLES20.GL_STENCIL_TEST);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glClearColor(r, g, b, a);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		
		if (bRenderOk) {
			if (m_renderImpl != null && m_layerManager != null)
			{
				drawSelf();
				uiThreadRun(m_drawEndAble);
			}
		}
	}
	
	/**
	 * The draw-end listener is reached only when the view's context is an Activity.
	 */
	private void uiThreadRun(Runnable r) {
		Context context = getContext();
		Activity activity = null;
		if (context != null && context instanceof Activity){
			activity = (Activity)context;
		}
		if (activity != null) {
			try {
				activity.runOnUiThread(r);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Blocks the caller for up to 3000 ms until the present thread runs a marker task added here.
	 * The lock is taken before adding the marker so its notify cannot come before the wait.
	 */
	private void waitProducerThreadEmpty() {
		synchronized (m_drawEndAble) {
			mPresentThread.addData(new Runnable() {
				
				@Override
				public void run() {
					synchronized (m_drawEndAble) {
						m_drawEndAble.notify();
					}
				}
			});
			try {
				m_drawEndAble.wait(3000);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int nCtrlWidth,
			int nCtrlHeight) {
		// Order: record the size, start the thread, queue the viewport, then either apply an image
		// set while no thread existed or recompute the matrix, and finally wait for the queued
		// work.
		m_nVPWidth = nCtrlWidth;
		m_nVPHeight = nCtrlHeight;
		
		mPresentThread = new GLPresentThread(surface, this);
		mPresentThread.start();
		
		setViewPort(nCtrlWidth, nCtrlHeight);
		
		if (m_bNeedInitSetImg) {
			setImageObj(m_rawImgObj, m_showFitRgnMgr.getActiveFaceRect());
			m_bNeedInitSetImg = false;
		}else {
			if (!reCalcWorldMatrix2Show()) {
				requestRender();
			}
		}
		
		waitProducerThreadEmpty();
		// A thread that stopped during start-up is dropped, so later queueEvent calls become
		// no-ops.
		if (mPresentThread.isStop())
		{
			mPresentThread = null;
		}
	}

	/* (non-Javadoc)
	 * @see android.view.TextureView.SurfaceTextureListener#onSurfaceTextureSizeChanged(android.graphics.SurfaceTexture, int, int)
	 */
	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int nCtrlWidth,
			int nCtrlHeight) {
		m_nVPWidth = nCtrlWidth;
		m_nVPHeight = nCtrlHeight;
		if (mPresentThread != null) {
			// The surface rebuild is queued before the viewport and the matrix, so both apply to
			// the rebuilt surface.
			queueEvent(new Runnable() {
					
					@Override
					public void run() {
						mPresentThread.restructureSurface();						
					}
			});
			
			setViewPort(nCtrlWidth, nCtrlHeight);
			if (!reCalcWorldMatrix2Show()) {
				requestRender();
			}
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (mPresentThread != null) {
			
			// 通知线程结束绘制			
			mPresentThread.finish();
			mPresentThread = null;
		}
		m_nVPHeight = m_nVPWidth = 0;
		// Returning true tells TextureView that it may release the SurfaceTexture.
		return true;
	}
	
	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface)
	{
		//do nothing
	}

	/**
	 * Moves a ColorDrawable background into the GL clear colour and removes the view background.
	 * Later calls find no ColorDrawable and keep the colour picked last.
	 */
	private void pickBackgroundColor()
	{
		try {
			Drawable bg_ = getBackground();
			if (null != bg_ && bg_ instanceof ColorDrawable) {
				int nBgColor_ = ((ColorDrawable)bg_).getColor();
				setBackgroundResource(0);
				m_nBackgroundClr = nBgColor_;
			}
		}catch(Throwable e) {
			e.printStackTrace();;
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		pickBackgroundColor();
	}

	@Override
	protected void onAttachedToWindow() {
		// The listener is attached on attach and removed on detach, so surface callbacks reach the
		// view only while it is in a window.
		this.setSurfaceTextureListener(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

        this.setSurfaceTextureListener(null);
	}

	private void assignMatrix2Render()
	{
		pickBackgroundColor();
		// Both matrices are built on the calling thread, copied into the fields on the present
		// thread, and passed to the layers together with the current image.
		final Matrix invertMat = new Matrix();
		final Matrix toRenderMat = makeImg2ViewMatrix(invertMat);
		queueEvent(new Runnable() {
				
				@Override
				public void run() {
					if (m_img2ViewMatrix == null) {
						m_img2ViewMatrix = new Matrix(toRenderMat);
					}else {
						m_img2ViewMatrix.set(toRenderMat);
					}

					if (m_invertMatrix == null) {
						m_invertMatrix = new Matrix(invertMat);
					}else {
						m_invertMatrix.set(invertMat);
					}
					
					if (m_layerManager != null && m_rawImgObj != null) {
						m_layerManager.notifyLayerPrepareRender(toRenderMat, m_img2ViewMatrix, m_invertMatrix, m_rawImgObj);
					}
					doDrawFrame();
				}
		});
	}	
	
	@Override
	public Matrix makeImg2ViewMatrix(Matrix invertMat) {
		return this.m_showFitRgnMgr.makeImg2ViewMatrix(invertMat);
	}
	
	private void initWhenImgChanged(float[] outPutOffsetScale, Rect rgn)
	{
		m_showFitRgnMgr.setActiveFaceRect(rgn);
		
		reCalcWorldMatrix2Show();
	}
	
	/**
	 * Holds the selected region and also serves as the monitor for the set-image handshake.
	 */
	private final Rect m_SelectedFaceRect = new Rect();
	/**
	 * With a present thread, it queues the image assignment and waits until that task notifies.
	 * Without one, it assigns the image directly and flags it for onSurfaceTextureAvailable.
	 * Either way, the finally block re-applies the region and recomputes the matrix.
	 */
	private synchronized void setPriImageObj(RawImage image, final float[] outPutOffsetScale, boolean bRepresentRect)
	{
		// setImageObj(null, rect) re-shows the current image with a new region, while
		// clearImageObj passes false so the image becomes null.
		if (bRepresentRect && image == null) {
			image = RawImageObj();
		}
		Rect rgnCopy = null;
		// An empty selection becomes a null region.
		if (!m_SelectedFaceRect.isEmpty()) {
			rgnCopy = new Rect(m_SelectedFaceRect);
		}
		
		// The lock is held while queuing, so the task's notify cannot come before wait().
		synchronized (this.m_SelectedFaceRect) {
			//in glpresent thread
			final RawImage curImgObj = image;
			final Rect rgn = rgnCopy;
			queueEvent(new Runnable() {
					
					@Override
					public void run() {
						m_rawImgObj = curImgObj;
						if (m_layerManager != null) {
							m_layerManager.baseMapRawImgChanged(m_rawImgObj, true);
						}
						synchronized (GLTextureView.this.m_SelectedFaceRect)
						{
							GLTextureView.this.m_SelectedFaceRect.notify();
						}
					}
				});		
			
			try {
				if (mPresentThread != null)
				{
					this.m_SelectedFaceRect.wait();
				}else {
					m_rawImgObj = curImgObj;
					m_bNeedInitSetImg = m_rawImgObj != null;
				}
			}catch(Exception e) {
				e.printStackTrace();
			}finally {
				initWhenImgChanged(outPutOffsetScale, rgn);
			}
		}
	}
	
	@Override
	public synchronized void clearImageObj() {
		m_SelectedFaceRect.set(0, 0, 0, 0);
		setPriImageObj(null, null, false);
	}
	
	@Override
	public synchronized void setImageObj(final RawImage image, final Rect selectedRgn)
	{
		// A null region clears the selection.
		if (selectedRgn != null) {
			m_SelectedFaceRect.set(selectedRgn);
		}else {
			m_SelectedFaceRect.set(0,0,0,0);
		}
		
		setPriImageObj(image, null, true);
	}

	
}
