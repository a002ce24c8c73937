/*
 * Thin wrapper whose native methods create a renderer, draw a list of layers, and release its
 * resources.
 */
package com.megvii.megimageview;

import java.util.ArrayList;

class GLRenderImpl {
	private long m_nativeGLRenderObj;
	
	public native void renderCreate();
	public native void renderDelRes();
	public native void renderDestroy();
	public native void renderDraw(ArrayList<GLIVLayer> layers);
}
