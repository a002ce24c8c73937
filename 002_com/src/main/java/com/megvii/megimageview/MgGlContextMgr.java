/*
 * Creates, binds and destroys an EGL context through EGL10 on the calling thread. createContext
 * must run before createTextureSurface, and a shared context must be set before createContext so
 * that objects such as textures are shared. Every failure stores eglGetError in mEglError for
 * getEglError.
 */
package com.megvii.megimageview;

import android.graphics.SurfaceTexture;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * One EGL (GLES 2) context for the calling thread, optionally sharing objects with another
 * context. It is current on a 1x1 pixel buffer until createTextureSurface gives it a window
 * surface on a SurfaceTexture to draw and swap into.
 */
public class MgGlContextMgr {
    /**
     * EGL10 does not define this attribute, so its standard value is declared here.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final EGL10 mEgl = (EGL10) EGLContext.getEGL();
    private EGLDisplay mDisplay = EGL10.EGL_NO_DISPLAY;
    private EGLConfig mConfig;
    private EGLContext mContext = EGL10.EGL_NO_CONTEXT;
    private EGLContext mSharedContext = EGL10.EGL_NO_CONTEXT;
    private EGLSurface mSurface = EGL10.EGL_NO_SURFACE;
    /**
     * Keeps the last failure's code until the next failure replaces it.
     */
    private int mEglError = EGL10.EGL_SUCCESS;

    public void setSharedContext(EGLContext sharedContext) {
        mSharedContext = sharedContext != null ? sharedContext : EGL10.EGL_NO_CONTEXT;
    }

    public boolean createContext() {
        // Any earlier context is destroyed first, so a second call replaces the context instead of
        // leaking it.
        destroyContext();
        mDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mDisplay == EGL10.EGL_NO_DISPLAY || !mEgl.eglInitialize(mDisplay, new int[2]))
            return fail();
        // The config asks for RGBA 8888 and ES 2, and supports both window and pbuffer surfaces,
        // so one config serves both kinds of surface.
        int[] attribs = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT | EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!mEgl.eglChooseConfig(mDisplay, attribs, configs, 1, count) || count[0] == 0)
            return fail();
        mConfig = configs[0];
        mContext = mEgl.eglCreateContext(mDisplay, mConfig, mSharedContext,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        if (mContext == null || mContext == EGL10.EGL_NO_CONTEXT)
            return fail();
        // A 1x1 pbuffer makes the context current, so GL calls work before any window surface
        // exists.
        return makeCurrent(mEgl.eglCreatePbufferSurface(mDisplay, mConfig,
                new int[]{EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE}));
    }

    public boolean isGlContextValid() {
        return mContext != null && mContext != EGL10.EGL_NO_CONTEXT;
    }

    public EGLContext getEglContext() {
        return mContext;
    }

    public boolean createTextureSurface(SurfaceTexture surfaceTexture) {
        if (!isGlContextValid() || surfaceTexture == null)
            return false;
        // The old surface is unbound and destroyed first; if the new one fails, no surface is
        // current.
        destroySurface();
        return makeCurrent(mEgl.eglCreateWindowSurface(mDisplay, mConfig, surfaceTexture, null));
    }

    public boolean swapBuffers() {
        if (mSurface == EGL10.EGL_NO_SURFACE)
            return false;
        if (mEgl.eglSwapBuffers(mDisplay, mSurface))
            return true;
        mEglError = mEgl.eglGetError();
        return false;
    }

    public int getEglError() {
        return mEglError;
    }

    public void destroySurface() {
        if (mSurface != EGL10.EGL_NO_SURFACE) {
            // The context is unbound first, so the surface being destroyed is no longer current.
            mEgl.eglMakeCurrent(mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            mEgl.eglDestroySurface(mDisplay, mSurface);
            mSurface = EGL10.EGL_NO_SURFACE;
        }
    }

    public void destroyContext() {
        destroySurface();
        if (isGlContextValid()) {
            mEgl.eglDestroyContext(mDisplay, mContext);
            mContext = EGL10.EGL_NO_CONTEXT;
        }
        // The display stays initialised: the view's context, which this one may share, lives on it.
        mDisplay = EGL10.EGL_NO_DISPLAY;
    }

    private boolean makeCurrent(EGLSurface surface) {
        // On failure the new surface is destroyed and mSurface keeps its previous value.
        if (surface == null || surface == EGL10.EGL_NO_SURFACE
                || !mEgl.eglMakeCurrent(mDisplay, surface, surface, mContext)) {
            mEglError = mEgl.eglGetError();
            if (surface != null && surface != EGL10.EGL_NO_SURFACE)
                mEgl.eglDestroySurface(mDisplay, surface);
            return false;
        }
        mSurface = surface;
        return true;
    }

    /**
     * The error is read before cleanup, because the EGL calls in destroyContext could change it.
     */
    private boolean fail() {
        mEglError = mEgl.eglGetError();
        destroyContext();
        return false;
    }
}
