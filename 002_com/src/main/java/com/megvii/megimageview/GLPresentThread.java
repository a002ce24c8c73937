/*
 * Dedicated thread that owns an EGL context and a surface built on a SurfaceTexture, running
 * queued Runnables one at a time in arrival order. addData enqueues work and wakes the thread;
 * finish sets the stop flag, discards pending work and joins. A failed swapBuffers rebuilds either
 * the whole context or only the surface, and a rebuild that failed is retried before the next
 * request runs. A weakly held callback hears when the context is created and before it is
 * destroyed.
 */
package com.megvii.megimageview;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLContext;

class GLPresentThread extends Thread {
	
	private enum GLPT_RestructureMode {
		Restructure_Flag_NONE,
		Restructure_Flag_SURFACE,
		Restructure_Flag_GLCONTEXT,
	}

	private final MgGlContextMgr m_gGlContextMgr = new MgGlContextMgr();
	private final ArrayList<Runnable> m_reqQueue = new ArrayList<Runnable>();

	/**
	 * True only while a surface exists: createSurface sets it, destroySurface clears it, and it
	 * gates swapBuffers and the retry before each request.
	 */
	private boolean m_canDrawFrame;
	private volatile boolean mStop = false;
	private SurfaceTexture mSurfaceTexture;
	/**
	 * A weak reference, so the thread does not keep the callback alive.
	 */
	private WeakReference<GLThreadRunCallback> m_delegate;
	/**
	 * Remembers which rebuild failed last so the run loop can retry it.
	 */
	private GLPT_RestructureMode m_reInitMode;

	GLPresentThread(SurfaceTexture surface, GLThreadRunCallback delegate) {
		mSurfaceTexture = surface;
		m_delegate = new WeakReference<GLThreadRunCallback>(delegate);
		m_reInitMode = GLPT_RestructureMode.Restructure_Flag_NONE;
	}
	
	void addData(Runnable data) {
		if(data != null) {
			synchronized (m_reqQueue) {
				m_reqQueue.add(data);
				m_reqQueue.notifyAll();
			}
		}
	}
	
	boolean isCanDrawFrame() { return m_canDrawFrame; }
	boolean isStop() { return mStop; }

	boolean swapBuffers() {
		if (!m_canDrawFrame) {
			return false;
		}
		if (m_gGlContextMgr.swapBuffers()) {
			return true;
		} else {
			// A lost context invalidates every GL object, so the callback is told before the
			// context is rebuilt; any other swap failure only recreates the surface.
			if (m_gGlContextMgr.getEglError() == EGL14.EGL_CONTEXT_LOST) {
				Log.e("GLPresentThread", "egl context lost! tid=" + getId());
				delegateDestroyContext();
				restructureGLContext();
			} else {
				// Handle drawing surface lost
				Log.e("GLPresentThread", "egl surface is Bad! tid=" + getId());
				restructureSurface();
			}
		}
		return false;
	}
	
	void restructureSurface()
	{
		if (createSurface()){
			m_reInitMode = GLPT_RestructureMode.Restructure_Flag_NONE;
		}
		else
			m_reInitMode = GLPT_RestructureMode.Restructure_Flag_SURFACE;
	}
	
	private void restructureGLContext()
	{
		uninitGL();
		if (initGL()){
			delegateContextCreated();
			m_reInitMode = GLPT_RestructureMode.Restructure_Flag_NONE;
		} else {
			m_reInitMode = GLPT_RestructureMode.Restructure_Flag_GLCONTEXT;
		}
	}
	
	private void delegateDestroyContext() {
		if(m_delegate != null) {
			GLThreadRunCallback cb = m_delegate.get();
			if(cb != null) {
				cb.destroyContext();
			}
		}
	}
	
	private void delegateContextCreated() {
		if(m_delegate != null) {
			GLThreadRunCallback cb = m_delegate.get();
			if(cb != null) {
				cb.contextCreated(m_gGlContextMgr.getEglContext());
			}
		}
	}
	
	@Override
	public void run() {
		Runnable _runner;
		if(initGL()) {
			// tell callback all opengl resources created.
			delegateContextCreated();
			while(!mStop) {
				synchronized (m_reqQueue) {
					// The wait sits in a loop to survive spurious wakeups. The stop check lets
					// finish release the thread even though it also empties the queue.
					while(m_reqQueue.isEmpty()) {
						if(mStop) {
							_runner = null;
							break;
						}
						try {
							m_reqQueue.wait();
						} catch (InterruptedException e) {
						}
					}
					// Reached after a stop with an empty queue; continue goes back to the outer
					// check, which then exits.
					if(m_reqQueue.isEmpty())
						continue;
					_runner = m_reqQueue.remove(0);
				}
				if(_runner != null) {
					// while gl needs to be restructured, we do that before running the request;
					// if it fails again, the request is run anyway.
					if (!m_canDrawFrame) {
						if(m_reInitMode == GLPT_RestructureMode.Restructure_Flag_GLCONTEXT)
							restructureGLContext();
						else if(m_reInitMode == GLPT_RestructureMode.Restructure_Flag_SURFACE)
							restructureSurface();
					}
					try {
						_runner.run();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
			// tell callback all opengl source try to destory,
			// before release all resource in below statement
			delegateDestroyContext();
		}
		// release resources
		mSurfaceTexture = null;
		uninitGL();
		m_delegate.clear();
		mStop = true;
	}
	
	private boolean createSurface() {
		// Destroying first lets this serve both first creation and rebuilding.
		destroySurface();
		m_canDrawFrame = m_gGlContextMgr.createTextureSurface(mSurfaceTexture);
		return m_canDrawFrame;
	}
	
	private void destroySurface() {
		m_gGlContextMgr.destroySurface();
		m_canDrawFrame = false;
	}
	
	void finish() {
		synchronized(m_reqQueue) {
			mStop = true;
			// Pending requests are dropped, not run.
			m_reqQueue.clear();
			m_reqQueue.notifyAll();
		}
		try {
			// This blocks the caller until run has released GL resources; calling it from this
			// thread itself would never return.
			join();
		} catch (InterruptedException e) {
			
		}
	}
	
	private boolean initGL() {
		boolean initSucc = false;
		if(m_gGlContextMgr.createContext()) {
			// we must try to create the surface for display
			initSucc = createSurface();
		} 
		return initSucc;
	}
	private void uninitGL() {
		destroySurface();
		m_gGlContextMgr.destroyContext();
	}
	
	interface GLThreadRunCallback {
		public void contextCreated(EGLContext ctx);
		public void destroyContext();
	}
}
