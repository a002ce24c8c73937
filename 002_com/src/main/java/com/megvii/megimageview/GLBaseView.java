/*
 * Operations a GL image view offers: setting, updating and clearing its source image with a region
 * of interest, sharing a texture into an output image, building the image-to-view matrix, and
 * switching between still-image and video display. It also offers a rectangle-limited refresh and
 * data recycling.
 */
package com.megvii.megimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.megvii.datamanager.RawImage;

import javax.microedition.khronos.egl.EGLContext;

public interface GLBaseView {

	public void setOnDrawEndListener(GLImageView.OnDrawEndListener onDrawEndListener);
	
    public void setImageObj(RawImage imageSrc, Rect rcROI);
    
    public void updateImage(RawImage imageSrc);
    
    public RawImage RawImageObj();
    
    public void clearImageObj();
    
    public EGLContext getCurGLContext();
    
    public int updateShareTexture(RawImage outImage, int nShareTextureId, boolean bForceDestroySharing);
    
    public Matrix makeImg2ViewMatrix(Matrix ext_img2viewMatrix);
    
    public void setMinShowType(GLImageView.GLIVMinShowType type);
    
    public void forStillImgShow();
    public void forVideoShow();
    
    public void recycleData();
    public void refreshByRect(Rect updateRect);
    public Context getContext();
}
