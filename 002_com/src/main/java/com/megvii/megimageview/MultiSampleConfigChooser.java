/*
 * Picks an EGL configuration for GLES 2 by trying three attribute lists in turn through first(),
 * which joins the shared base list with extra pairs and asks EGL for a single match. The first
 * list that matches wins, and later lists are tried only when earlier ones find nothing. The
 * coverage flag is written only in the second attempt, so usesCoverageAa is meaningful only after
 * chooseConfig has run.
 */
package com.megvii.megimageview;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an RGBA 8888 GLES 2 configuration with 4x multisampling, else one with NVIDIA's coverage
 * anti-aliasing (then the view also clears the coverage buffer), else a plain one.
 */
class MultiSampleConfigChooser implements GLSurfaceView.EGLConfigChooser {
	private static final int EGL_OPENGL_ES2_BIT = 4;
	private static final int EGL_COVERAGE_BUFFERS_NV = 0x30E0;
	private static final int EGL_COVERAGE_SAMPLES_NV = 0x30E1;

	private boolean m_bUsesCoverageAa;

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		// Key/value pairs without a terminator; first() appends EGL_NONE. Sizes are minimums, so
		// depth 0 accepts any depth buffer.
		int[] base = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
				EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 1,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT};
		EGLConfig config = first(egl, display, base,
				EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 4);
		if (config == null) {
			config = first(egl, display, base, EGL_COVERAGE_BUFFERS_NV, 1, EGL_COVERAGE_SAMPLES_NV, 2);
			// The flag stays false when 4x multisampling matched, and is true only when this
			// coverage list matched.
			m_bUsesCoverageAa = config != null;
		}
		if (config == null)
			config = first(egl, display, base);
		if (config == null)
			throw new IllegalArgumentException("no GLES 2 configuration");
		return config;
	}

	boolean usesCoverageAa() {
		return m_bUsesCoverageAa;
	}

	private static EGLConfig first(EGL10 egl, EGLDisplay display, int[] base, int... extra) {
		// One extra slot for the terminator: the base list's 14 ints plus 4 extra make 19, with
		// EGL_NONE at index 18.
		int[] attribs = new int[base.length + extra.length + 1];
		System.arraycopy(base, 0, attribs, 0, base.length);
		System.arraycopy(extra, 0, attribs, base.length, extra.length);
		attribs[attribs.length - 1] = EGL10.EGL_NONE;
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		// Asks for at most one config; a failed call or a count of 0 gives null, so chooseConfig
		// moves on to its next list.
		if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0)
			return null;
		return configs[0];
	}
}
