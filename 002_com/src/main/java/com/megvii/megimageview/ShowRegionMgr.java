/*
 * Works out how a raw image is placed in a view control: it builds an image-to-view matrix from
 * the image size, rotation, mirroring and the delegate's world matrix, and from that the scale and
 * display offset that fit a chosen region into a fitting bound. Image and control sizes are read
 * through a weakly held callback on every call. After recycle, or once the callback is collected,
 * those sizes fall back to zero and the dependent methods return an identity matrix, a zero offset
 * or false. The fitting bound is the target region clipped to the control, or the whole control
 * when none is set. calcScaleOffset chains makeImg2ViewMatrix, the min-show-type rule and
 * calcOffsetOfImgAllCovered to produce a scale and offset triple.
 */
package com.megvii.megimageview;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.megvii.datamanager.RawImage;

import java.lang.ref.WeakReference;

class ShowRegionMgr {
	/**
	 * Source of the current image, the world transform applied last in view space, and the control
	 * size that serves as the view bounds.
	 */
	interface FitRgnMgrCallback {
		RawImage RawImageObj();
		Matrix getWorldMatrix();
		int getCtrlWidth();
		int getCtrlHeight();
	}
	
	/**
	 * Kept clipped to the image bounds by fitImageRect; null when no image or no rect was given.
	 */
	private Rect m_activeFaceRect;
	/**
	 * Kept in control coordinates and clipped to the control; null means the whole control is the
	 * fitting bound.
	 */
	private Rect m_rcFittingRegion;
	private GLImageView.GLIVMinShowType m_enumMinShowType;
	/**
	 * Held weakly so this manager does not keep the callback alive, which means every use must
	 * check get() for null.
	 */
	private WeakReference<FitRgnMgrCallback> m_delegate;
	
	ShowRegionMgr (FitRgnMgrCallback delegate) {
		m_delegate = new WeakReference<FitRgnMgrCallback>(delegate);
		m_enumMinShowType = GLImageView.GLIVMinShowType.FITIN;
	}
	
	void recycle() {
		if (m_delegate != null) {
			m_delegate.clear();
		}
		
		// The active face rect is left as is; only the delegate link and the target region are
		// dropped.
		m_rcFittingRegion = null;
	}
	/**
	 * Returns a copy of the rect clipped to the image. If the rect lies fully outside the image,
	 * the whole image rect is returned instead, and null is returned when there is no image or no
	 * rect.
	 */
	private Rect fitImageRect(Rect rcImage) {
		Rect new_rc = null;
		RawImage imgNew = null;
		
		FitRgnMgrCallback delegate = m_delegate.get();
		if (delegate != null) {
			imgNew = delegate.RawImageObj();
		}
		if (imgNew != null && rcImage != null) {
			new_rc = new Rect(rcImage);
			if (!new_rc.intersect(0, 0, imgNew.imageWidth(), imgNew.imageHeight())) {
				new_rc.set(0, 0, imgNew.imageWidth(), imgNew.imageHeight());
			}
		}
		return new_rc;
	}
	
	void setActiveFaceRect(Rect rcFace) {
		m_activeFaceRect = fitImageRect(rcFace);
	}
	
	Rect getActiveFaceRect() {
		return m_activeFaceRect;
	}
	
	/**
	 * Returns true only when the type actually changes, so callers can skip a relayout otherwise.
	 */
	boolean setMinShowType(GLImageView.GLIVMinShowType typeNew) {
		if (m_enumMinShowType != typeNew) {
			m_enumMinShowType = typeNew;
			return true;
		}
		return false;
	}
	
	/**
	 * Clips the new region to the control. A region with no overlap, or any region while the
	 * delegate is gone (zero size), becomes null, and the result reports whether the stored region
	 * changed.
	 */
	boolean setTargetRegion(Rect rcNew) {
		Rect rcFitting = m_rcFittingRegion;
		if (rcNew == null) {
			m_rcFittingRegion = null;	
		}
		else {
			int width = 0;
			int height = 0;
			FitRgnMgrCallback delegate = m_delegate.get();
			if (delegate != null) {
				width = delegate.getCtrlWidth();
				height = delegate.getCtrlHeight();
			}
			m_rcFittingRegion = new Rect(rcNew);
			if (!m_rcFittingRegion.intersect(0, 0, width, height)) {
				m_rcFittingRegion = null;
			}
		}
		// A non-null result is always a fresh object, so equals decides the answer. Null to null
		// returns false, and non-null to null returns true.
		return (m_rcFittingRegion != rcFitting && (m_rcFittingRegion == null || !m_rcFittingRegion.equals(rcFitting)));
	}
	
	/**
	 * Builds a matrix that maps image pixels to view pixels; when a matrix is passed in, it
	 * receives the inverse of the view-from-world matrix. With an identity world matrix, a 400x300
	 * image in an 800x600 view maps (0,0) to (200,150) and (400,300) to (600,450), which places it
	 * centered at native pixel size.
	 */
	Matrix makeImg2ViewMatrix(Matrix matImg2WorldInverted) {
		RawImage imgCurrent = null;
		int iImageWidth = 0;
		int iImageHeight = 0;
		int iViewWidth = 0;
		int iViewHeight = 0;
		int degCW = 0;
		
		FitRgnMgrCallback delegate = m_delegate.get();
		if (delegate != null) {
			imgCurrent = delegate.RawImageObj();
			iViewWidth = delegate.getCtrlWidth();
			iViewHeight = delegate.getCtrlHeight();
		}
		if (imgCurrent != null) {
			iImageWidth = imgCurrent.imageWidth();
			iImageHeight = imgCurrent.imageHeight();
			degCW = imgCurrent.getCWDegree();
		}
		
		Matrix matImg2View = new Matrix();
		// This early return also covers a missing image or delegate, because both leave a size at
		// zero, so imgCurrent and delegate are non-null below.
		if (iImageWidth <= 0 || iImageHeight <= 0 || iViewWidth <= 0 || iViewHeight <= 0)
			return matImg2View;
		
		// Create View <- World matrix. World means GL object coordinate.
		float scaleX = iViewWidth / 2.0f;
		float scaleY = - iViewHeight / 2.0f;
		Matrix matWorld2View = new Matrix();
		// Scaling about the pivot (-1,1) and then translating by (1,-1) maps world (-1,1) to view
		// (0,0) and world (1,-1) to (width,height), with y flipped.
		matWorld2View.postScale(scaleX, scaleY, -1.0f, 1.0f);
		matWorld2View.postTranslate(1.0f, -1.0f);
		if (matImg2WorldInverted != null) {
			matWorld2View.invert(matImg2WorldInverted);
		}
		
		// Apply image rotation and horizontal/vertical flip
		matImg2View.postScale(2.0f / iImageWidth, -2.0f / iImageHeight);
		// The image now sits in the square from -1 to 1 with y up, centered on the origin, so the
		// rotations below turn it about its own center.
		matImg2View.postTranslate(-1.0f, 1.0f);
		
		switch (degCW) {
			case 90:
				matImg2View.postRotate(270.0f);
				// XOR swap of width and height, because a quarter turn exchanges the displayed
				// dimensions used in the scale step below.
				iImageWidth ^= iImageHeight; 
				iImageHeight ^= iImageWidth; 
				iImageWidth ^= iImageHeight;
				break;
				
			case 180:
				matImg2View.postRotate(180.0f);
				break;
				
			case 270:
				matImg2View.postRotate(90.0f);
				iImageWidth ^= iImageHeight; 
				iImageHeight ^= iImageWidth; 
				iImageWidth ^= iImageHeight;
				break;
		}
		
		if (imgCurrent.isHMirror()) {
			matImg2View.postScale(-1.0f, 1.0f);
		}
		
		if (imgCurrent.isVMirror()) {
			matImg2View.postScale(1.0f, -1.0f);
		}
		
		// Apply Scale
		matImg2View.postScale(iImageWidth / (float)iViewWidth, iImageHeight / (float)iViewHeight);
		
		// Apply View <- World matrix.
		matImg2View.postConcat(matWorld2View);
		
		// Apply the current world transform.
		matImg2View.postConcat(delegate.getWorldMatrix());
		
		return matImg2View;
	}
	
	/**
	 * Reports the current display scale in slot 0 and the image-center offset from the view center
	 * in slots 1 and 2. The array must hold at least three floats.
	 */
	boolean calcCurrentScaleOffset(float[] fScaleDispOffset) {
		RawImage rawImage = null;
		int iImageWidth = 0;
		int iImageHeight = 0;
		int iViewWidth = 0;
		int iViewHeight = 0;
		
		FitRgnMgrCallback delegate = m_delegate.get();
		if (delegate != null) {
			rawImage = delegate.RawImageObj();
			iViewWidth = delegate.getCtrlWidth();
			iViewHeight = delegate.getCtrlHeight();
		}
		if (rawImage != null) {
			iImageWidth = rawImage.imageWidth();
			iImageHeight = rawImage.imageHeight();
		}
		
		if (fScaleDispOffset == null || fScaleDispOffset.length < 3) 
			return false;
		
		if (iImageWidth <= 0 || iImageHeight <= 0) {
			return false;
		}
		
		Matrix matImg2View = makeImg2ViewMatrix(null);
		
		float[] xy = new float[4];
		xy[0] = xy[1] = 0.0f;
		xy[2] = iImageWidth;
		xy[3] = 0.0f;
		matImg2View.mapPoints(xy);
		
		double dx = xy[2] - xy[0];
		double dy = xy[3] - xy[1];
		// The scale is the mapped length of the image's top edge divided by its pixel width, which
		// stays correct under rotation.
		fScaleDispOffset[0] = (float) Math.sqrt((dx * dx) + (dy * dy))/ iImageWidth;
		
		xy[0] = iImageWidth / 2.0f;
		xy[1] = iImageHeight / 2.0f;
		// Writes the mapped image center straight into slots 1 and 2, which are then made relative
		// to the view center.
		matImg2View.mapPoints(fScaleDispOffset, 1, xy, 0, 1);
		
		fScaleDispOffset[1] -= iViewWidth / 2.0f;
		fScaleDispOffset[2] -= iViewHeight / 2.0f;
		
		return true;
	}
	
	/**
	 * Always returns a new Rect, so callers may change it. Without a delegate it is empty, which
	 * the callers treat as failure.
	 */
	private Rect retrieveFittingBound() {
		Rect bound;
		if (m_rcFittingRegion != null) {
			bound = new Rect(m_rcFittingRegion);
		}
		else {
			int width = 0;
			int height = 0;
			FitRgnMgrCallback delegate = m_delegate.get();
			if (delegate != null) {
				width = delegate.getCtrlWidth();
				height = delegate.getCtrlHeight();
			}
			bound = new Rect(0, 0, width, height);
		}
		return bound;
	}
	
	/**
	 * Returns the translation that removes gaps between the transformed image and the fitting
	 * bound. Along an axis where the image is narrower than the bound it centers the image;
	 * otherwise it aligns the edge that left a gap. With a bound of 0..800 and an image spanning
	 * 100..1000, x gets -100.
	 */
	PointF calcOffsetOfImgAllCovered(Matrix matImgTransform, Float fScaleAdjustTo) {
		PointF pntOffset = new PointF(0.0f, 0.0f);
		RawImage imgCurrent = null;
		FitRgnMgrCallback delegate = m_delegate.get();
		if (delegate != null) {
			imgCurrent = delegate.RawImageObj();
		}
		Rect rcFitting = retrieveFittingBound();
		
		if (imgCurrent == null || imgCurrent.imageWidth() <= 0 || imgCurrent.imageHeight() <= 0 
				|| rcFitting.right <= rcFitting.left || rcFitting.bottom <= rcFitting.top) {
			return pntOffset;
		}
		
		RectF rcImgTransformed = new RectF(0.0f, 0.0f, (float)imgCurrent.imageWidth(), (float)imgCurrent.imageHeight());
		GLImageView.NewBoundsAfterTransform(matImgTransform, rcImgTransformed);
		
		float dxAdjustTo = 0.0f;
		float dxImgStart = 0.0f;
		float dxImgEnd = 0.0f;
		float dyAdjustTo = 0.0f;
		float dyImgStart = 0.0f;
		float dyImgEnd = 0.0f;
		
		if (fScaleAdjustTo != null) {
			dxImgStart  = rcImgTransformed.left;
			dyImgStart = rcImgTransformed.top;
			dxImgEnd = rcImgTransformed.right;
			dyImgEnd = rcImgTransformed.bottom;
		
			// The given matrix is scaled in place.
			matImgTransform.postScale(fScaleAdjustTo.floatValue(), fScaleAdjustTo.floatValue());
			rcImgTransformed.set(0.0f, 0.0f, (float)imgCurrent.imageWidth(), (float)imgCurrent.imageHeight());
			GLImageView.NewBoundsAfterTransform(matImgTransform, rcImgTransformed);
		}
		
		float dxImg = rcImgTransformed.left;
		float dyImg = rcImgTransformed.top;
		float cxImg = rcImgTransformed.right;
		float cyImg = rcImgTransformed.bottom;
		
		boolean isXAdjustWidth = false;
		boolean isXAdjustRgnMin = false;
		// When a scale is given, the decision and the span test below use the bounds before
		// scaling, while the offset itself is taken from the scaled bounds.
		if (fScaleAdjustTo != null && (dxImgStart > rcFitting.left || dxImgEnd < rcFitting.right)) {
			isXAdjustWidth = true;
		}
		else if (dxImg > rcFitting.left || cxImg < rcFitting.right) {
			isXAdjustRgnMin = true;
		}
		
		float dxCurrent = dxImg;
		float cxCurrent = cxImg;
		if (isXAdjustWidth || isXAdjustRgnMin) {
			if (isXAdjustWidth) {
				dxCurrent = dxImgStart;
				cxCurrent = dxImgEnd;
			}
			if (cxCurrent - dxCurrent < rcFitting.width()) {
				dxAdjustTo = rcFitting.centerX() - (cxImg + dxImg) / 2.0f; 
			}
			else if (dxCurrent > rcFitting.left) {
				dxAdjustTo = rcFitting.left - dxImg;
			}
			else {
				dxAdjustTo = rcFitting.right - cxImg;
			}
		}
		
		boolean isYAdjustHeight = false;
		boolean isYAdjustRgnMin = false;
		if (fScaleAdjustTo != null && (dyImgStart > rcFitting.top || dyImgEnd < rcFitting.bottom)) {
			isYAdjustHeight = true;
		}
		else if (dyImg > rcFitting.top || cyImg < rcFitting.bottom) {
			isYAdjustRgnMin = true;
		}
		
		float dyCurrent = dyImg;
		float cyCurrent = cyImg;
		if (isYAdjustHeight || isYAdjustRgnMin) {
			if (isYAdjustHeight) {
				dyCurrent = dyImgStart;
				cyCurrent = dyImgEnd;
			}
			if (cyCurrent - dyCurrent < rcFitting.height()) {
				dyAdjustTo = rcFitting.centerY() - (cyImg + dyImg) / 2.0f; 
			}
			else if (dyCurrent > rcFitting.top) {
				dyAdjustTo = rcFitting.top - dyImg;
			}
			else {
				dyAdjustTo = rcFitting.bottom - cyImg;
			}
		}
		
		pntOffset.set(dxAdjustTo, dyAdjustTo);
		return pntOffset;
	}
	
	/**
	 * Computes the scale and offset that show the region, or the whole image when the region is
	 * null or empty, centered in the fitting bound. On success it writes scale, offsetX and
	 * offsetY into slots 0 to 2.
	 */
	boolean calcScaleOffset(Rect rcRegionToShow, float[] fScaleDispOffset) {
		RawImage imgCurrent = null;
		FitRgnMgrCallback delegate = m_delegate.get();
		if (delegate != null)
			imgCurrent = delegate.RawImageObj();
		Rect rcFitting = retrieveFittingBound(); 
		
		if (fScaleDispOffset == null || fScaleDispOffset.length < 3 || imgCurrent == null 
				|| imgCurrent.imageWidth() <= 0 || imgCurrent.imageHeight() <= 0 
				|| rcFitting.right <= rcFitting.left || rcFitting.bottom <= rcFitting.top)
			return false;
		
		if (rcRegionToShow == null || rcRegionToShow.isEmpty()) {
			rcRegionToShow = new Rect(0, 0, imgCurrent.imageWidth(), imgCurrent.imageHeight());
		}
		
		Matrix matImg2View = makeImg2ViewMatrix(null);
		RectF rcImageTransformed = new RectF(rcRegionToShow);
		GLImageView.NewBoundsAfterTransform(matImg2View, rcImageTransformed);
		float ifWidth = rcImageTransformed.width();
		float ifHeight = rcImageTransformed.height();
		// The smaller ratio fits the whole region inside the bound.
		float fOldScale = Math.min(rcFitting.width() / ifWidth, rcFitting.height() / ifHeight);
		
		float fScale = fOldScale;
		if (GLImageView.GLIVMinShowType.FITOUT == m_enumMinShowType) {
			// Make sure the whole image still covers the fitting bound.
			Matrix matImg2ViewScaleCheck = new Matrix(matImg2View);
			matImg2ViewScaleCheck.postScale(fScale, fScale);
			rcImageTransformed.set(0, 0, imgCurrent.imageWidth(), imgCurrent.imageHeight());
			GLImageView.NewBoundsAfterTransform(matImg2ViewScaleCheck, rcImageTransformed);
			if (rcImageTransformed.width() < rcFitting.width() || rcImageTransformed.height() < rcFitting.height()) {
				// Scale up until the image covers the fitting bound.
				float fFixInterval = Math.max(rcFitting.width() / rcImageTransformed.width(), rcFitting.height() / rcImageTransformed.height());
				fScale *= fFixInterval;
			}
		}
		else {
			// This branch applies to every type other than FITOUT, and only when the region is the
			// full image size.
			if (rcRegionToShow.width() == imgCurrent.imageWidth() && rcRegionToShow.height() == imgCurrent.imageHeight()) {
				// Make sure the whole image does not exceed the fitting bound.
				Matrix matImg2ViewScaleCheck = new Matrix(matImg2View);
				matImg2ViewScaleCheck.postScale(fScale, fScale);
				rcImageTransformed.set(rcRegionToShow);
				GLImageView.NewBoundsAfterTransform(matImg2ViewScaleCheck, rcImageTransformed);
				if (rcImageTransformed.width() > rcFitting.width()) {
					fScale = fScale * rcFitting.width() / rcImageTransformed.width();
				}
				else if (rcImageTransformed.height() > rcFitting.height()) {
					fScale = fScale * rcFitting.height() / rcImageTransformed.height();
				}
			}
		}
		
		matImg2View.postScale(fScale, fScale);
		
		float cxImg = rcRegionToShow.left + rcRegionToShow.right;
		float cyImg = rcRegionToShow.top + rcRegionToShow.bottom;
		fScaleDispOffset[0] = cxImg / 2.0f;
		fScaleDispOffset[1] = cyImg / 2.0f;
		// The array is reused here as scratch space: it holds the scaled, mapped region center
		// before the final values overwrite it.
		matImg2View.mapPoints(fScaleDispOffset, 0, fScaleDispOffset, 0, 1);
		
		// The scale was applied about the view origin, so this translation moves the region center
		// back onto the bound's center. For a 400x300 image in an 800x600 view with an identity
		// world matrix, the scale is 2, the center maps to (800,600), and the offset becomes
		// (-400,-300).
		float autoOffsetX = rcFitting.centerX() - fScaleDispOffset[0];
		float autoOffsetY = rcFitting.centerY() - fScaleDispOffset[1];
		
		matImg2View.postTranslate(autoOffsetX, autoOffsetY);

		// The scale is not passed here, so the matrix is left unchanged and only the gaps left
		// after centering are corrected.
		PointF pntOffset = calcOffsetOfImgAllCovered(matImg2View, null);

		autoOffsetX += pntOffset.x;
		autoOffsetY += pntOffset.y;
		
		fScaleDispOffset[0] = fScale;
		fScaleDispOffset[1] = autoOffsetX;
		fScaleDispOffset[2] = autoOffsetY;
		return true;
	}
	
}
