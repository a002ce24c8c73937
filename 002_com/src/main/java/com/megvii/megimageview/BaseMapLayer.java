/*
 * Base-map layer that passes its block size and texture-sharing choice to native code. Before
 * rendering, it folds the image-to-view matrix into the view matrix and leaves no shown rectangle.
 */
package com.megvii.megimageview;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.megvii.datamanager.RawImage;

class BaseMapLayer extends GLIVLayer {
	public void setBlockDimension(int nBlockDim)
	{
		m_nNativeBlockDim = nBlockDim;
	}
	
	public int swapSharedTexture(int nShareTexId, boolean bForceTexByNothing)
	{
		// The native call always runs first. The given id is returned when that call fails or
		// forcing is asked for, and 0 otherwise. For example, id 5 with success and no force gives
		// 0.
		m_jniRetShareTexId = 0;
		if(!setShareTex(nShareTexId,bForceTexByNothing)||bForceTexByNothing)
			m_jniRetShareTexId = nShareTexId;
		return m_jniRetShareTexId;
	}
	
	BaseMapLayer()
	{
		super(GLIVLayer.BASEMAP_LAYER_TYPE);
		m_bNativeCopyComposite = false;
		m_jniRetShareTexId = 0;
	}
	void setIfCopyCompositeBaseMap(boolean nNativeCopyComposite)
	{
		m_bNativeCopyComposite = nNativeCopyComposite;
	}

	private int 		m_nNativeBlockDim;
	private boolean		m_bNativeCopyComposite;
	private int 		m_jniRetShareTexId;

	@Override
	protected Rect calcMatrixRectForRender(Matrix imgView, Matrix img2ViewMatrix, RawImage m_rawImgObj)
	{
		// This changes the caller's matrix so that img2ViewMatrix applies after imgView's current
		// transform.
		imgView.postConcat(img2ViewMatrix);
		return null;
	}

	private native boolean setShareTex(int nShareTexId, boolean bForceTexByNothing);
}
