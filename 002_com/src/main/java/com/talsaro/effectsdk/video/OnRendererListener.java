package com.talsaro.effectsdk.video;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** The reference video view's GL callbacks: each frame comes as an OES texture. */
public interface OnRendererListener {
    void onSurfaceCreated(GL10 gl, EGLConfig config);

    void onSurfaceChanged(GL10 gl, int width, int height);

    void onDrawFrame(GL10 gl, int oesTextureId);
}
