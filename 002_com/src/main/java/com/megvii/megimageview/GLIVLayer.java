/*
 * Java side of a render layer whose image state and GL resources are handled through native
 * methods. The type fixed at construction is handed to native code whenever the image changes.
 * renderPrepare lets a subclass adjust the view matrix and compute the shown rectangle, then reads
 * the matrix into a reused buffer. updateRenderTexture sends a dirty region for upload. cleanLayer
 * and finalization free the native object, while deviceLost only drops GL resources.
 */
package com.megvii.megimageview;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import com.megvii.datamanager.RawImage;

class GLIVLayer {
	public static final int	BASEMAP_LAYER_TYPE		= 1;
	public static final int GENERAL_LAYER_TYPE 		= 101;
	public static final int	KEYPOINTS_LAYER_TYPE	= 201;

	private long				m_nativeLayerObj;
	private RawImage			m_rawImgObj;
	private Rect				mshownImgRect;
	private int					m_nLayerType;
	private String				m_layerName;
	public Matrix        		m_imgTransMatrix;   // the final pic display matrix
	public Point         		m_ptOrigin;         // the origin of pic display

	/**
	 * Reused for every renderPrepare so no array is allocated per frame; it holds the last view
	 * matrix values.
	 */
	private final float[] 		mBuf3X3Matrix = new float[9];

	public void cleanLayer()
	{
		objFree();
		m_rawImgObj = null;
		m_imgTransMatrix.reset();
		m_ptOrigin.set(0, 0);
	}
	
	public void renderPrepare(Matrix imgView, Matrix img2ViewMatrix, RawImage m_rawImgObj)
	{
		// A subclass may modify imgView here, so its values are read only after this call; the
		// base version returns null.
		mshownImgRect = calcMatrixRectForRender(imgView, img2ViewMatrix, m_rawImgObj);
		float[] dstBuf = mBuf3X3Matrix;
		imgView.getValues(dstBuf);
	}

	public void deviceLost() {
		delGLRes();
	}
	
	public void updateRenderTexture(Rect dirty) {
		try {
			// A null dirty rect passes null to native code; otherwise the rect is sent as left,
			// top, right, bottom in that order.
			int[] dirtyRect = null;
			if(dirty != null) {
				dirtyRect = new int[] {
					dirty.left,
					dirty.top,
					dirty.right,
					dirty.bottom,
				};
			}
			updateTexture(m_rawImgObj, dirtyRect);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	RawImage rawImage() {return m_rawImgObj;}
	public void setRawImg(RawImage ri) {
		// This compares references, so passing the same object again skips the native
		// notification.
		if(m_rawImgObj != ri) {
			m_rawImgObj = ri;
			rawImgChanged(m_nLayerType, m_rawImgObj);
		}
	}
	
	public String getLayerName()				{ return m_layerName; }
	public void   setLayerName(String strName)	{ m_layerName = strName; }
	public int    getLayerType() 				{ return m_nLayerType; }

	GLIVLayer(int nType)
	{
		m_nLayerType = nType;
		m_nativeLayerObj = 0;
		m_rawImgObj = null;
		m_imgTransMatrix = new Matrix();
		m_ptOrigin = new Point(0, 0);
	}
	
	@Override
	protected void finalize() throws Throwable {
		m_rawImgObj = null;
		objFree();
		super.finalize();
	}

	private native void rawImgChanged(int nType, RawImage imgObj);
	private native void objFree();

	Rect calcMatrixRectForRender(Matrix imgView, Matrix img2ViewMatrix, RawImage m_rawImgObj) {
		return null;
	}

	private native void updateTexture(RawImage imgObj, int[] dirty);
	private native void delGLRes();
}
