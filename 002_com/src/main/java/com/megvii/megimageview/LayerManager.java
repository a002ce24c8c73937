package com.megvii.megimageview;

import android.graphics.Matrix;

import com.megvii.datamanager.RawImage;

import java.util.ArrayList;

/**
 * The layers an image view draws, bottom first. The base map (type 1) is always there; other
 * layers, such as the key points (type 201), come and go. Called on the GL thread.
 */
class LayerManager {
	/** Still images are uploaded in blocks of this size; video frames whole. */
	private static final int STILL_IMAGE_BLOCK_DIM = 512;

	private final ArrayList<GLIVLayer> m_layers = new ArrayList<GLIVLayer>();
	private final BaseMapLayer m_baseMapLayer = new BaseMapLayer();

	LayerManager() {
		m_layers.add(m_baseMapLayer);
		forStillImgShow();
	}

	void forVideoShow() {
		m_baseMapLayer.setBlockDimension(0);
		m_baseMapLayer.setIfCopyCompositeBaseMap(false);
	}

	void forStillImgShow() {
		m_baseMapLayer.setBlockDimension(STILL_IMAGE_BLOCK_DIM);
		m_baseMapLayer.setIfCopyCompositeBaseMap(true);
	}

	GLIVLayer findLayerByType(int nType) {
		for (GLIVLayer layer : m_layers) {
			if (layer.getLayerType() == nType)
				return layer;
		}
		return null;
	}

	void addLayer(GLIVLayer layer) {
		if (layer != null && !m_layers.contains(layer))
			m_layers.add(layer);
	}

	void removeLayer(GLIVLayer layer) {
		if (layer != m_baseMapLayer)
			m_layers.remove(layer);
	}

	/** The GL context went away: each layer drops its textures. */
	void deviceLost() {
		for (GLIVLayer layer : m_layers)
			layer.deviceLost();
	}

	/** A new GL context: each layer uploads its whole image again. */
	void updateRenderTexture() {
		for (GLIVLayer layer : m_layers)
			layer.updateRenderTexture(null);
	}

	void vpSizeChanged(int nWidth, int nHeight) {
		// The layers take the view size through the matrices of notifyLayerPrepareRender.
	}

	void renderLayerWith(GLRenderImpl renderImpl) {
		if (renderImpl != null)
			renderImpl.renderDraw(m_layers);
	}

	/** Each layer gets its own copy of the image-to-view matrix, which it may change. */
	void notifyLayerPrepareRender(Matrix toRenderMat, Matrix img2ViewMatrix, Matrix invertMatrix, RawImage rawImg) {
		for (GLIVLayer layer : m_layers)
			layer.renderPrepare(new Matrix(toRenderMat), invertMatrix, rawImg);
	}

	/** The base map shows a new image; a video frame is uploaded at once. */
	void baseMapRawImgChanged(RawImage rawImg, boolean bUploadNow) {
		m_baseMapLayer.setRawImg(rawImg);
		if (bUploadNow)
			m_baseMapLayer.updateRenderTexture(null);
	}

	void recycle() {
		for (GLIVLayer layer : m_layers)
			layer.cleanLayer();
		m_layers.clear();
		m_layers.add(m_baseMapLayer);
	}
}
