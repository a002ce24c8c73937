/*
 * Abstract camera backend: subclasses open, configure and preview one camera and implement focus,
 * flash, aspect ratio and switching. They report open, frame-data and close events through the
 * Callback handed to the constructor, which is fixed for the object's life.
 */
package com.megvii.camerainterface;

import android.graphics.SurfaceTexture;
import android.view.Surface;

abstract class CameraImpl {
	/**
	 * Events a backend reports to its owner; onDataAvailable carries the raw bytes of a frame.
	 */
	interface Callback {
		void onCameraOpened();
		void onDataAvailable(byte[] data);
		void onCameraClosed();
	}
	
	final Callback mCallback;
	
	CameraImpl(Callback callback) {
		mCallback = callback;
	}
	
	abstract boolean openCamera(int cameraId);
	abstract boolean isCameraOpened();
	
	abstract void releaseCamera();
	abstract void setDisplayOrientation(int displayOrientation);
	
	abstract Size setPreviewSize(int widthHint, int heightHint);
	abstract void setPreviewTexture(SurfaceTexture surfaceTexture);
	abstract void setPreviewSurface(Surface surface);
	abstract void setPreviewClass(Class<?> clz);
	
	abstract void startPreview();
	
	abstract int getOpenedCameraId();
	
	abstract AspectRatio getAspectRatio();
	abstract boolean setAspectRatio(AspectRatio ratio);
	
	abstract boolean getAutoFocus();
	abstract void setAutoFocus(boolean autoFocus);
	
	abstract int getFlash();
	abstract void setFlash(int flash);
	
	abstract void switchCamera();
}
