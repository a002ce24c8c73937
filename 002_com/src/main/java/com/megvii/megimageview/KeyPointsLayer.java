/*
 * Keeps key points by id in image coordinates and remembers one selected id. On each render it
 * maps the points through the image-to-view and world matrices and passes a flat x,y array to
 * native code. An optional selected RawImage sets the size of the refresh rectangle around a
 * point.
 */
package com.megvii.megimageview;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import com.megvii.datamanager.RawImage;

class KeyPointsLayer extends GLIVLayer {
	/**
	 * Created on the first addKeyPoint; it stores copies of the caller's points.
	 */
	private SparseArray<Point> m_keyPoints;
	/**
	 * -1 means no point is selected.
	 */
	private int m_nSelectedPointID;
	
	private RawImage m_selectedRawImg;
	
	KeyPointsLayer()
	{
		super(201);
		clearSelectedID();
	}
	
	/**
	 * A null point removes the id. Otherwise a copy is stored, so later changes to ptKey do not
	 * affect the layer.
	 */
	public void addKeyPoint(int nPointId, Point ptKey)
	{
		if (null == m_keyPoints) {
			m_keyPoints = new SparseArray<Point>();
		}
		
		if (null != ptKey) {
			Point point_ = new Point(ptKey.x,ptKey.y);
			m_keyPoints.put(nPointId, point_);
		}else {
			m_keyPoints.delete(nPointId);
		}
	}
	
	public Point getKeyPointBy(int nPointId)
	{
		if (null != m_keyPoints) {
			Point pt_ = m_keyPoints.get(nPointId);
			if (null != pt_) {
				return new Point(pt_.x, pt_.y);
			}
		}
		
		return null;
	}
	
	/**
	 * Edits the stored point in place; it returns false and inserts nothing for an unknown id.
	 */
	public boolean modifyKeyPointBy(int nPointId, int x, int y)
	{
		if (null != m_keyPoints) {
			Point pt_ = m_keyPoints.get(nPointId);
			if (null != pt_) {
				pt_.set(x, y);
				
				return true;
			}
		}
		
		return false;
	}
	
	public void clearSelectedID() {
		m_nSelectedPointID = -1;
	}
	
	/**
	 * Does nothing while no points have ever been added; an unknown id clears the selection.
	 */
	public void setSelectedID(int nPointId)
	{
		if (null != m_keyPoints) {
			Point ptResult_ = m_keyPoints.get(nPointId);
			if (null != ptResult_) {
				m_nSelectedPointID = nPointId;
			}else {
				clearSelectedID();
			}
		}
	}
	
	public void setSelectedRawImg(RawImage rawImg)
	{
		// The native side is updated only when the image reference changes.
		if (m_selectedRawImg != rawImg) {
			m_selectedRawImg = rawImg;
			setSelectedImg(m_selectedRawImg);
		}
	}

	/**
	 * Centres a box the size of the selected image (or of the layer's image) on x,y, with a
	 * 1-pixel margin. For a 10x6 image at (100,50) this gives (94,46)-(106,54); it is left empty
	 * when there is no image.
	 */
	public void getRefreshRect(float x, float y, Rect outRes) {
		if (outRes != null) {
			RawImage img_ = m_selectedRawImg;
			if (null == img_) {
				img_ = rawImage();
			}
			
			outRes.set(0, 0, 0, 0);
			if (null != img_) {
				outRes.set((int)Math.floor(x - img_.imageWidth()/2f) - 1,
							(int)Math.floor(y - img_.imageHeight()/2f) - 1,
							(int)Math.ceil(x + img_.imageWidth()/2f) + 1,
							(int)Math.ceil(y + img_.imageHeight()/2f) + 1);
			}
		}
	}
	
	@Override
	public void cleanLayer() {
		if (m_selectedRawImg != null) {
			m_selectedRawImg.destroyData();
			m_selectedRawImg = null;
		}
		
		if (null != m_keyPoints) {
			m_keyPoints.clear();
			m_keyPoints = null;
		}
		super.cleanLayer();
	}
	
	@Override
	protected void finalize() throws Throwable {
		if (m_selectedRawImg != null) {
			m_selectedRawImg.destroyData();
			m_selectedRawImg = null;
		}
		
		if (null != m_keyPoints) {
			m_keyPoints.clear();
			m_keyPoints = null;
		}
		m_nSelectedPointID = -1;
		super.finalize();
	}

	private native void setSelectedImg(RawImage image_);
	private native void setPoints(float[] coordinates_, int nPointCount, int nSelectedID);
	
	/**
	 * nSelectedID is the array index, not the point id: if ids 3 and 7 are stored and 7 is
	 * selected, 1 is passed.
	 */
	private void calcSetCoordinates() {
		int nSelectedID = -1, nPointCount = 0;
		float[] coordinates_ = null;
		if (m_keyPoints != null) {
			nPointCount = m_keyPoints.size();
			coordinates_ = new float[nPointCount*2];
			for (int i=0,inc=0;i<nPointCount;++i,inc+=2) {
				if (m_keyPoints.keyAt(i) == m_nSelectedPointID) {
					nSelectedID = i;
				}
				coordinates_[inc] = m_keyPoints.valueAt(i).x;
				coordinates_[inc+1] = m_keyPoints.valueAt(i).y;
			}
			// Maps the points in place from image to view coordinates.
			m_imgTransMatrix.mapPoints(coordinates_);
		}
		
		// With no points, a null array and a count of 0 are passed.
		setPoints(coordinates_, nPointCount, nSelectedID);
	}
	
	@Override
	protected Rect calcMatrixRectForRender(Matrix img2ViewMatrix, 
			Matrix world, RawImage curRawImage)
	{
		// Modifies the passed matrix in place, so the world transform is applied after
		// image-to-view. The method returns null.
		img2ViewMatrix.postConcat(world);
		m_imgTransMatrix.set(img2ViewMatrix);
		calcSetCoordinates();
		return null;
	}
}
