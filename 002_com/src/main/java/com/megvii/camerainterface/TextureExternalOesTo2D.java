/*
 * Copies a camera frame from an external OES texture into an ordinary 2D texture by drawing one
 * full-screen quad into a frame buffer that has the target texture attached. The program and frame
 * buffer are created on the first render and kept until destroy. Every call binds its own state
 * and then unbinds the texture and frame buffer before it returns.
 */
package com.megvii.camerainterface;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a camera's external OES texture into a 2D texture through a frame buffer, with the
 * SurfaceTexture's transform. Needs the GL context current on the calling thread.
 */
class TextureExternalOesTo2D {
    /**
     * uTexMatrix receives the SurfaceTexture transform matrix, which turns the quad's coordinates
     * into the right texture coordinates.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    /**
     * Sampling an external texture needs the OES_EGL_image_external extension and a
     * samplerExternalOES sampler.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
            + "}\n";
    /**
     * Four vertices drawn as a triangle strip cover the whole viewport; each vertex is 4 floats,
     * or 16 bytes.
     */
    private static final float[] QUAD = {
            // x, y, s, t
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    private final FloatBuffer mQuad;
    private int mProgram;
    private int mFrameBuffer;

    TextureExternalOesTo2D() {
        // A direct buffer in native byte order is needed because GL reads client vertex data from
        // native memory.
        mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mQuad.put(QUAD).position(0);
    }

    void renderOesTo2d(int oesTex, int dst2DTex, int width, int height, float[] stMatrix) {
        // Creation is delayed until the first render so the constructor can run on a thread with
        // no GL context.
        if (mProgram == 0) {
            mProgram = createProgram();
            int[] fbo = new int[1];
            GLES20.glGenFramebuffers(1, fbo, 0);
            mFrameBuffer = fbo[0];
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        // The destination texture becomes the colour target, so the draw writes into it and not to
        // the screen.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, dst2DTex, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(mProgram);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTex);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "sTexture"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, stMatrix, 0);

        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        mQuad.position(0);
        // Both attributes read from the same buffer with a 16-byte stride: position starts at
        // float 0 and the texture coordinate at float 2.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        mQuad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // glFinish blocks until drawing ends, so the 2D texture is complete when the caller or a
        // shared context reads it.
        GLES20.glFinish();
    }

    /**
     * Must run with the same context current; afterwards the next render creates the program and
     * frame buffer again.
     */
    void destroy() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBuffer}, 0);
            mProgram = 0;
            mFrameBuffer = 0;
        }
    }

    private static int createProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
