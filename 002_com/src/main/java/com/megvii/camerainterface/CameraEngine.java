/*
 * Turns camera preview frames into pooled RawImage buffers, runs the algorithm callback on them on
 * a worker thread, and queues the results for rendering. processPreview copies each frame into an
 * image from a small pool, wraps it in a CameraRequestEntity and hands it to the
 * AlgorithmProcessor thread, whose postResult puts it in the render queue where pickupRawImage
 * takes it. Two lists are shared across threads: mRawImgQueue holds idle images and mRenderQueue
 * holds finished entities, while m_nRawImgCount tracks how many pooled images exist.
 * initInCameraOpened must run before processPreview, and unInitInCameraClosed finishes the thread
 * and destroys the images left in both lists.
 */
package com.megvii.camerainterface;

import android.content.Context;

import com.megvii.datamanager.RawImage;
import com.megvii.megalgorithmprocess.api.MegAlgorithmCallback;
import com.megvii.megalgorithmprocess.api.MegProcessParamInfo;
import com.megvii.megimageview.GLBaseView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class CameraEngine {
	static final int MEG_PREVIEW_DATA_NV12 = 256;
	static final int MEG_PREVIEW_DATA_NV21 = 257;
	
	private volatile boolean m_bFirstFramePrevData;
	private volatile MegProcessParamInfo m_algProcessParamInfo;
	
	/**
	 * Finished entities waiting for pickupRawImage; every access synchronizes on the list itself.
	 */
	private final ArrayList<CameraRequestEntity> mRenderQueue = new ArrayList<CameraRequestEntity>();
	
	/**
	 * Idle images ready for reuse; its monitor also guards m_nRawImgCount.
	 */
	private final ArrayList<RawImage> mRawImgQueue = new ArrayList<RawImage>();
	/**
	 * Count of pooled images currently alive, whether idle, in processing or waiting to render;
	 * popRawImgFromPool stops allocating once it reaches 4.
	 */
	private volatile int m_nRawImgCount;
	
	private volatile boolean m_bOriginalEffects = false;
	
	private volatile ShowProcessListener m_showProcessListener;

	private volatile MegAlgorithmCallback m_algorithmCallback;
	private volatile RecorderListener m_recorderListener;

	private AlgorithmProcessor mAlgoProcessor;
	
	/**
	 * Defaults of 270 degrees with mirroring apply to copying and orientation tagging until
	 * setOrientation changes them.
	 */
	private volatile int mCWRotateDegree = 270;
	private volatile boolean mbPresentMirror = true;
	
	final private AtomicLong m_lVariantSavedFlag = new AtomicLong(0);
	
	public static CameraEngine createSelf() {
		return new CameraEngine();
	}
	
	private CameraEngine() {
	}
	
	public void initInCameraOpened(Context context) {
		// Acts only while no processor exists, so a repeated call leaves the pool, the counters
		// and the first-frame flag untouched.
		if (mAlgoProcessor == null) {
			mRawImgQueue.clear();
			m_nRawImgCount = 0;
			
			m_lVariantSavedFlag.set(0);

			mAlgoProcessor = new AlgorithmProcessor();
			m_bFirstFramePrevData = true;
		}
	}
	
	public void setAlgProcessParam(MegProcessParamInfo param) {
		if (param == null) {
			m_algProcessParamInfo = null;
		} else {
			// Keeps a clone rather than the caller's reference.
			m_algProcessParamInfo = param.clone();
		}
	}
	
	public void enterOriginal() {
		m_bOriginalEffects = true;
	}
	
	public void leaveOriginal() {
		m_bOriginalEffects = false;
	}
	
	public void setAlgorithmCallback(MegAlgorithmCallback algorithmCallback) {
		m_algorithmCallback = algorithmCallback;
	}
	
	private void cleanCacheQueue() {
		cleanRenderQueue();
		cleanRawImgQueue();
	}
	
	private void cleanRawImgQueue() {
		synchronized (mRawImgQueue) {
			while (mRawImgQueue.size() > 0) {
				RawImage rawImg = mRawImgQueue.remove(0);
				if (rawImg != null) {
					rawImg.destroyData();
				}
			}
			// Reset to zero rather than decremented, so images still held outside the queues stop
			// being counted.
			m_nRawImgCount = 0;
		}
	}
	
	private void cleanRenderQueue() {
		synchronized (mRenderQueue) {
			while (mRenderQueue.size() > 0) {
				CameraRequestEntity entity = mRenderQueue.remove(0);
				if (entity != null && entity.rawImg != null) {
					synchronized (mRawImgQueue) {
						// Each entity that still holds an image removes it from the live count,
						// under the raw-queue lock that guards the counter.
						m_nRawImgCount--;
					}
					
					entity.rawImg.destroyData();
					entity.rawImg = null;
				}
			}
		}
	}
	
	public void unInitInCameraClosed() {
		if (mAlgoProcessor != null) {
			mAlgoProcessor.finish();
			mAlgoProcessor = null;
		}
		// The processor is nulled before the queues are emptied, which lets a later
		// initInCameraOpened build a new one.
		cleanCacheQueue();
	}

	/**
	 * Drops every callback, listener and parameter reference; the finalizer calls it.
	 */
	void recycle() {
		m_algorithmCallback = null;
		setShowProcessListener(null);
		setOnRecorderListener(null);
		m_algProcessParamInfo = null;
	}
	
	@Override
	protected void finalize() {
		recycle();
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	void setShowProcessListener(ShowProcessListener listener) {
		m_showProcessListener = listener;
	}

	void setOnRecorderListener(RecorderListener listener) {
		m_recorderListener = listener;
	}

	public void setOrientation(boolean presentMirror, int clockwiseRotateDegree) {
		mCWRotateDegree = clockwiseRotateDegree;
		mbPresentMirror = presentMirror;
	}
	
	RawImage makeEmptyDataRawImage(int width, int height, int format) {
		RawImage rawImg = new RawImage();
		// The data is null and the last two arguments are zero, so only size, format and the
		// current orientation are set.
		rawImg.setData(null, width, height, format, 0, 0);
		rawImg.setOrientation(mCWRotateDegree, mbPresentMirror, false);
		
		return rawImg;
	}
	
	public void pushRawImg2Queue(RawImage rawImg) {
		if (rawImg != null) {
			synchronized (mRawImgQueue) {
				mRawImgQueue.add(rawImg);
			}
		}
	}
	
	private RawImage copyData2RawImg(RawImage rawImg, byte[] data, int imgWidth, int imgHeight, int imgFormat) {
		// A pooled image with a different nonzero size has its data destroyed before the copy; one
		// of matching size, or with no size yet, is copied into directly.
		if (rawImg.imageWidth() > 0 && rawImg.imageHeight() > 0) {
			if (rawImg.imageWidth() != imgWidth || rawImg.imageHeight() != imgHeight) {
				rawImg.destroyData();
			}
		}
		
		// Format 256 (MEG_PREVIEW_DATA_NV12) selects 4 channels; any other format, NV21 included,
		// selects 3.
		int imgChannel = imgFormat == MEG_PREVIEW_DATA_NV12 ? 4 : 3;
		int mirrorDir = 0;
		
		// Mirror direction is 0 when not mirrored, 2 for 90 or 270 degrees, else 1; with the
		// defaults (mirror on, 270) it is 2.
		if (mbPresentMirror) {
			if (mCWRotateDegree == 90 || mCWRotateDegree == 270) {
				mirrorDir = 2;
			} else {
				mirrorDir = 1;
			}
		}
		
		if (!rawImg.copyDataWithMirror(data, imgWidth, imgHeight, imgChannel, mirrorDir)) {
			rawImg.destroyData();
			rawImg = null;
		} else {
			// The rotation is kept but the mirror flag passed is false, as mirroring was already
			// requested in the copy.
			rawImg.setOrientation(mCWRotateDegree, false, false);
		}
		
		return rawImg;
	}

	private RawImage rawImgFromPoolBy(byte[] data, int imgWidth, int imgHeight, int imgFormat) {
		RawImage rawImg = popRawImgFromPool();
		if (rawImg != null) {
			rawImg = copyData2RawImg(rawImg, data, imgWidth, imgHeight, imgFormat);
			// A failed copy destroyed the image, so it leaves the live count and the pool may
			// allocate a replacement later.
			if (rawImg == null) {
				synchronized (mRawImgQueue) {
					m_nRawImgCount--;
				}
			}
		}
		
		return rawImg;
	}
	
	private RawImage popRawImgFromPool() {
		synchronized (mRawImgQueue) {
			RawImage rawImg = null;
			
			if (mRawImgQueue.size() > 0) {
				rawImg = mRawImgQueue.remove(0);
			}
			
			int nMaxPoolRawImg = 4;
			
			// A new image is made only when none is idle and fewer than 4 are alive; otherwise
			// null is returned and processPreview drops the frame.
			if (rawImg == null && m_nRawImgCount < nMaxPoolRawImg) {
				rawImg = new RawImage();
				m_nRawImgCount++;
			}
			
			return rawImg;
		}
	}
	
	private CameraRequestEntity createReqEntity(RawImage rawImg) {
		if (rawImg == null) {
			return null;
		}
		
		try {
			CameraRequestEntity responseEntity = new CameraRequestEntity();
			
			responseEntity.rawImg = rawImg;
			responseEntity.timestamp = System.currentTimeMillis();
			
			return responseEntity;
		} catch (Exception e) {
		}
		
		return null;
	}
	
	private CameraRequestEntity createReqEntityBy(byte[] data, int imgWidth, int imgHeight, int imgFormat) {
		RawImage rawImg = rawImgFromPoolBy(data, imgWidth, imgHeight, imgFormat);
		CameraRequestEntity requestEntity = createReqEntity(rawImg);
		if (requestEntity == null) {
			// With no entity made the image goes back to the pool; pushRawImg2Queue ignores a null
			// image.
			pushRawImg2Queue(rawImg);
		}
		
		return requestEntity;
	}

	public void processPreview(byte[] data, int imgWidth, int imgHeight, int imgFormat) {
		CameraRequestEntity entity = createReqEntityBy(data, imgWidth, imgHeight, imgFormat);
		if (entity != null) {
			// The first frame after init is submitted twice as two separate pooled copies, so it
			// takes two pool slots.
			if (m_bFirstFramePrevData) {
				m_bFirstFramePrevData = false;
				
				CameraRequestEntity tmpEntity = createReqEntityBy(data, imgWidth, imgHeight, imgFormat);
				if (tmpEntity != null) {
					mAlgoProcessor.addData(tmpEntity);
				}
			}
			
			mAlgoProcessor.addData(entity);
		} else {
			// No image was free or the copy failed: the frame is dropped, yet the listener is
			// still told processing finished.
			if (null != m_showProcessListener) {
				m_showProcessListener.onProcessFinished();
			}
		}
	}

	public boolean startRecord(String fileName, int videoWidth, int videoHeight, long videoMaxDuration, int iBitrate, boolean bSmallVideo, boolean bRecordAudio) {
		return false;
	}
	
	public void stopRecord() {
		
	}

	/**
	 * The entity is discarded and only its image returned; the caller then holds the image, and
	 * pushRawImg2Queue can put it back in the pool.
	 */
	public RawImage pickupRawImage() {
		CameraRequestEntity entity = null;
		synchronized (mRenderQueue) {
			if (mRenderQueue.size() > 0) {
				entity = mRenderQueue.remove(0);
			}
		}

		if (entity != null) {
			return entity.rawImg;
		}

		return null;
	}
	
	public void postToRender(CameraRequestEntity entity) {
		synchronized (mRenderQueue) {
			mRenderQueue.add(entity);
		}

		// The listener is called after the lock is released, so its work does not hold up other
		// users of the render queue.
		if (null != m_showProcessListener) {
			m_showProcessListener.onProcessFinished();
		}
	}
	
	/**
	 * Returns the image to the idle pool and clears the entity's reference to it.
	 */
	private void recycleReqEntity(CameraRequestEntity responseEntity) {
		if (responseEntity != null) {
			pushRawImg2Queue(responseEntity.rawImg);
			responseEntity.rawImg = null;
		}
	}
	
	/** MUST BE called in OpenGLES Context !!!!! */ 
	boolean processOESAnd2DTexture(int oesTextureId, int texture2DId, RawImage rawImg) {
		// The volatile callback and parameters are read once into locals so the null check and the
		// calls use the same objects.
		MegAlgorithmCallback algorithmCallback = m_algorithmCallback;
		if (algorithmCallback != null) {
			MegProcessParamInfo processParamInfo = m_algProcessParamInfo;
			algorithmCallback.prepareParams(rawImg, mCWRotateDegree, null, processParamInfo);
			return algorithmCallback.processPreviewOESTo2DTextureInGlContext(oesTextureId, texture2DId);
		}
		
		return false;
	}

	public interface ShowProcessListener {
		void onProcessFinished();

		GLBaseView getLivePresentView();
	}
	
	public interface RecorderListener {
		void onRecorder(long currentRecorderTimeMs, long currentRecorderFrames);
	}

	private class AlgorithmProcessor extends PriExtThread {
		private AlgorithmProcessor() {
			super();
			start();
		}

		@Override
		protected void processData(CameraRequestEntity data) {
			// The mask is cleared first, so even in original mode the entity leaves with a zero
			// mask.
			data.lDoAlgMask = 0;
			
			// Original mode skips the algorithm callback entirely.
			if (m_bOriginalEffects) {
				return;
			}

			MegAlgorithmCallback algorithmCallback = m_algorithmCallback;
			if (algorithmCallback != null) {
				MegProcessParamInfo bakProcessParamInfo = m_algProcessParamInfo;
				algorithmCallback.prepareParams(data.rawImg, mCWRotateDegree, null, bakProcessParamInfo);
				algorithmCallback.processInThread(null);
			}
		}

		@Override
		protected void threadOverUninit() {
			// Exceptions from the callback's teardown are printed rather than thrown, so the
			// method returns normally.
			MegAlgorithmCallback algorithmCallback = m_algorithmCallback;
			if (algorithmCallback != null) {
				try {
					algorithmCallback.onDestroyInThread();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		@Override
		protected void postResult(CameraRequestEntity data) {
			postToRender(data);
		}
	}
	
	private class PriExtThread extends ProcessThread {
		PriExtThread() {
			super();
		}
		
		@Override
		protected void clearResult(CameraRequestEntity result) {
			// Cleared results go back to the idle pool instead of being destroyed.
			recycleReqEntity(result);
		}
		
		@Override
		protected void destroyEntity(CameraRequestEntity data) {
			// Unlike clearResult, this frees the image's data outright, without returning it to
			// the pool or changing m_nRawImgCount.
			if (data == null) {
				return;
			}

			if (data.rawImg != null) {
				data.rawImg.destroyData();
				data.rawImg = null;
			}
		}
	}
}
