/*
 * Owns the GL objects of the pose pipeline: three shader programs and two offscreen targets, each
 * a texture with its framebuffer. A frame goes from the OES texture through preProcess (rotated
 * and mirrored as set by adjustTextureBuffer) into mFrame. getResizeOutputTextureBuffer scales it
 * by mResizeRatio into mResize and reads it back as bytes for the detector. drawSkeleton draws
 * lines into mFrame and maps the points to view pixels, and onDrawFrame draws mFrame to fill the
 * surface. init must run on the thread holding the GL context before frames are processed; each
 * drawing method leaves the default framebuffer bound when it returns.
 */
package com.talsaro.fitness.aicoach;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.bytedance.labcv.effectsdk.BefSkeletonInfo;
import com.talsaro.fitness.aicoach.pose.Pose;
import com.talsaro.fitness.aicoach.widget.BDResultUpdateEvent;
import com.talsaro.fitness.aicoach.widget.BDVideoResultUpdateEvent;

import org.greenrobot.eventbus.EventBus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The GL side of detection, on the GL thread: turns the camera's (or video's) OES texture into an upright RGBA
 * frame texture (preProcess), reads it back shrunk by the resize ratio for the detector
 * (getResizeOutputTextureBuffer), draws the detected skeleton into it and hands the skeleton on (drawSkeleton
 * posts BDResultUpdateEvent, or BDVideoResultUpdateEvent for the video), and draws the frame to the view
 * (onDrawFrame).
 */
public class OpenGLRender {

    /**
     * Shared by all three programs: it passes positions through unchanged and hands the texture
     * coordinates on to the fragment shader.
     */
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\nvoid main() {\n  gl_Position = aPosition;\n  vTexCoord = aTexCoord;\n"
            + "  gl_PointSize = 8.0;\n}\n";
    /**
     * Samples the external texture that a SurfaceTexture fills; the extension line has to come
     * first.
     */
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vTexCoord;\nuniform samplerExternalOES sTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(sTexture, vTexCoord);\n}\n";
    private static final String FRAGMENT_2D = "precision mediump float;\nvarying vec2 vTexCoord;\n"
            + "uniform sampler2D sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTexCoord);\n}\n";
    /**
     * Fills every pixel with one uniform color, used for the skeleton lines.
     */
    private static final String FRAGMENT_COLOR = "precision mediump float;\nuniform vec4 uColor;\n"
            + "void main() {\n  gl_FragColor = uColor;\n}\n";
    /** The skeleton's lines, as pairs of point numbers (see Pose). */
    private static final int[] BONES = {0, 1, 1, 2, 2, 3, 3, 4, 1, 5, 5, 6, 6, 7, 1, 8, 8, 9, 9, 10, 1, 11, 11, 12, 12, 13};
    /**
     * Clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] FULL_QUAD = {-1, -1, 1, -1, -1, 1, 1, 1};
    /** The quad upside down: read back with glReadPixels, the frame's first row is its top. */
    private static final float[] READ_QUAD = {-1, 1, 1, 1, -1, -1, 1, -1};
    /**
     * Paired corner by corner with FULL_QUAD, so texture (0,0) lands at the bottom-left.
     */
    private static final float[] TEXTURE_COORDS = {0, 0, 1, 0, 0, 1, 1, 1};

    private boolean mInitialized;
    /**
     * Chooses which event drawSkeleton posts.
     */
    private boolean mVideoDetect;
    private int mImageWidth, mImageHeight;
    private int mSurfaceWidth, mSurfaceHeight;
    /**
     * Scale of the detector's frame against the full frame, in (0, 1]; setResizeRatio ignores
     * anything outside that range.
     */
    private float mResizeRatio = 1f;
    private int mOesProgram, m2dProgram, mColorProgram;
    /** [texture, framebuffer] of the upright frame and of the shrunk frame. */
    private final int[] mFrame = new int[2];
    private final int[] mResize = new int[2];
    /**
     * Size mResize was built for; 0 forces a rebuild on the next readback.
     */
    private int mResizeWidth, mResizeHeight;
    private ByteBuffer mResizeBuffer;
    /**
     * Current display quad from calculateVertexBuffer; full screen until that runs.
     */
    private FloatBuffer mDisplayVertices = floats(FULL_QUAD);
    /**
     * Current camera texture coordinates from adjustTextureBuffer; unrotated until that runs.
     */
    private FloatBuffer mTextureCoords = floats(TEXTURE_COORDS);
    private BefSkeletonInfo mSkeletonInfo;

    /**
     * The context isn't kept; all GL work happens in init and the calls after it.
     */
    public OpenGLRender(Context context) {
    }

    /** Sets up the programs and the frame texture for width x height frames. */
    public void init(int width, int height) {
        // The same size again does nothing; a new size tears down and rebuilds everything, the
        // shrunk target included.
        if (mInitialized && width == mImageWidth && height == mImageHeight) {
            return;
        }
        destroy();
        mImageWidth = width;
        mImageHeight = height;
        mOesProgram = createProgram(VERTEX_SHADER, FRAGMENT_OES);
        m2dProgram = createProgram(VERTEX_SHADER, FRAGMENT_2D);
        mColorProgram = createProgram(VERTEX_SHADER, FRAGMENT_COLOR);
        createFrameTarget(mFrame, width, height);
        mInitialized = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void destroy() {
        if (!mInitialized) {
            return;
        }
        GLES20.glDeleteProgram(mOesProgram);
        GLES20.glDeleteProgram(m2dProgram);
        GLES20.glDeleteProgram(mColorProgram);
        deleteFrameTarget(mFrame);
        deleteFrameTarget(mResize);
        // Zero sizes make the next getResizeOutputTextureBuffer rebuild mResize.
        mResizeWidth = mResizeHeight = 0;
        mInitialized = false;
    }

    public void setVideoDetect(boolean isVideoDetect) {
        mVideoDetect = isVideoDetect;
    }

    public float getResizeRatio() {
        return mResizeRatio;
    }

    public void setResizeRatio(float resizeRatio) {
        if (resizeRatio > 0 && resizeRatio <= 1) {
            mResizeRatio = resizeRatio;
        }
    }

    /** Fits an imageWidth x imageHeight frame to fill the surface, cut evenly on the longer side. */
    public void calculateVertexBuffer(int surfaceWidth, int surfaceHeight, int imageWidth, int imageHeight) {
        mSurfaceWidth = surfaceWidth;
        mSurfaceHeight = surfaceHeight;
        if (surfaceWidth <= 0 || surfaceHeight <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            mDisplayVertices = floats(FULL_QUAD);
            return;
        }
        // Fill and crop: the larger scale covers the surface, so the quad reaches past plus or
        // minus 1 on one axis. For a 720x1280 surface and a 480x640 image, scale is max(1.5, 2) =
        // 2, x = 960/720 ≈ 1.33 and y = 1. An eighth of the image width is therefore cut at each
        // side.
        float scale = Math.max(surfaceWidth / (float) imageWidth, surfaceHeight / (float) imageHeight);
        float x = imageWidth * scale / surfaceWidth;
        float y = imageHeight * scale / surfaceHeight;
        mDisplayVertices = floats(new float[]{-x, -y, x, -y, -x, y, x, y});
    }

    /** Turns the camera texture by orientation degrees (clockwise) and mirrors it as asked. */
    public void adjustTextureBuffer(int orientation, boolean flipHorizontal, boolean flipVertical) {
        // Rotates each coordinate around the centre (0.5, 0.5). cos and sin are rounded, so only
        // multiples of 90 degrees turn exactly. For 90, cos is 0 and sin is -1, and corner (0,0)
        // maps to (0,1).
        double angle = Math.toRadians(-orientation);
        float cos = Math.round(Math.cos(angle));
        float sin = Math.round(Math.sin(angle));
        float[] coords = new float[TEXTURE_COORDS.length];
        for (int i = 0; i < coords.length; i += 2) {
            float u = TEXTURE_COORDS[i] - 0.5f;
            float v = TEXTURE_COORDS[i + 1] - 0.5f;
            coords[i] = u * cos - v * sin + 0.5f;
            coords[i + 1] = u * sin + v * cos + 0.5f;
            // Mirroring applies after the rotation, in texture space.
            if (flipHorizontal) coords[i] = 1 - coords[i];
            if (flipVertical) coords[i + 1] = 1 - coords[i + 1];
        }
        mTextureCoords = floats(coords);
    }

    /** Draws the OES texture upright into the frame texture and returns that texture. */
    public int preProcess(int textureId) {
        if (!mInitialized) {
            // Before init there is no frame target, so the input texture comes back untouched.
            return textureId;
        }
        // Draws into mFrame's framebuffer at the image size, so the output is mImageWidth x
        // mImageHeight whatever the size of the source texture.
        drawTexture(mOesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId, mFrame[1], mImageWidth, mImageHeight,
                floats(FULL_QUAD), mTextureCoords);
        return mFrame[0];
    }

    /** Draws the frame texture to the view. */
    public void onDrawFrame(int textureId) {
        // Framebuffer 0 is the view; the display quad may reach past the viewport, and that part
        // is cropped.
        drawTexture(m2dProgram, GLES20.GL_TEXTURE_2D, textureId, 0, mSurfaceWidth, mSurfaceHeight,
                mDisplayVertices, floats(TEXTURE_COORDS));
    }

    /** The frame shrunk by the resize ratio, RGBA, top row first, 4 bytes a pixel with no padding. */
    public ByteBuffer getResizeOutputTextureBuffer(int textureId) {
        // E.g. a 720x1280 frame at ratio 0.5 reads back as 360x640, a buffer of 921600 bytes.
        int width = (int) (mImageWidth * mResizeRatio);
        int height = (int) (mImageHeight * mResizeRatio);
        // The target and buffer are rebuilt only when the size changes, so the same buffer object
        // is returned and overwritten on every call.
        if (width != mResizeWidth || height != mResizeHeight) {
            deleteFrameTarget(mResize);
            createFrameTarget(mResize, width, height);
            mResizeWidth = width;
            mResizeHeight = height;
            mResizeBuffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        }
        // READ_QUAD flips the image vertically in the target, because glReadPixels returns the
        // bottom row first.
        drawTexture(m2dProgram, GLES20.GL_TEXTURE_2D, textureId, mResize[1], width, height,
                floats(READ_QUAD), floats(TEXTURE_COORDS));
        mResizeBuffer.position(0);
        readPixels(mResize[1], width, height, mResizeBuffer);
        return mResizeBuffer;
    }

    /** The full frame, RGBA, as it stands in the frame texture. */
    public ByteBuffer captureRenderResult() {
        // Allocates a new buffer on each call, and the rows aren't flipped, so they come in
        // glReadPixels order, bottom first, with any skeleton lines already drawn.
        ByteBuffer buffer = ByteBuffer.allocateDirect(mImageWidth * mImageHeight * 4).order(ByteOrder.nativeOrder());
        readPixels(mFrame[1], mImageWidth, mImageHeight, buffer);
        return buffer;
    }

    public BefSkeletonInfo getSkeletonInfo() {
        return mSkeletonInfo;
    }

    /**
     * Draws the first skeleton of the info (points in shrunk-frame pixels) into the frame texture and hands it
     * on in view pixels, as float[2][14] (see Pose), through the returned array and a posted event.
     */
    public float[][] drawSkeleton(BefSkeletonInfo info, int textureId) {
        mSkeletonInfo = info;
        float[][] result = new float[2][Pose.POINT_COUNT];
        // Only the first skeleton is used; with no info or no skeleton the point list is empty and
        // every result stays 0.
        BefSkeletonInfo.SkeletonPoint[] points = info == null || info.getSkeletonNum() == 0 || info.getSkeletons().length == 0
                ? new BefSkeletonInfo.SkeletonPoint[0] : info.getSkeletons()[0].getKeypoints();
        // Until calculateVertexBuffer supplies a surface size, the image size stands in, which
        // makes scale 1 and the offsets 0.
        int surfaceWidth = mSurfaceWidth > 0 ? mSurfaceWidth : mImageWidth;
        int surfaceHeight = mSurfaceHeight > 0 ? mSurfaceHeight : mImageHeight;
        float scale = mImageWidth > 0 && mImageHeight > 0
                ? Math.max(surfaceWidth / (float) mImageWidth, surfaceHeight / (float) mImageHeight) : 1f;
        float[] glPoints = new float[Pose.POINT_COUNT * 2];
        for (int i = 0; i < Math.min(points.length, Pose.POINT_COUNT); i++) {
            BefSkeletonInfo.SkeletonPoint point = points[i];
            if (point == null || !point.isDetect()) {
                continue;
            }
            // Detector points are in shrunk-frame pixels; dividing by the ratio returns them to
            // frame pixels, e.g. x 180 at ratio 0.5 becomes 360.
            float x = point.getX() / mResizeRatio;
            float y = point.getY() / mResizeRatio;
            // Same fill and crop as calculateVertexBuffer: scale, then centre. For a frame 480
            // wide on a 720 surface with scale 2, x 240 gives 240 × 2 + (720 − 960) / 2 = 360, the
            // middle of the view.
            result[0][i] = x * scale + (surfaceWidth - mImageWidth * scale) / 2;
            result[1][i] = y * scale + (surfaceHeight - mImageHeight * scale) / 2;
            // Clip space for drawing into mFrame: x from 0 to the width maps to -1..1, and y is
            // flipped, since image y grows downward and GL y grows upward.
            glPoints[2 * i] = mImageWidth > 0 ? x / mImageWidth * 2 - 1 : 0;
            glPoints[2 * i + 1] = mImageHeight > 0 ? 1 - y / mImageHeight * 2 : 0;
        }
        drawLines(result, glPoints);
        // Posted from the GL thread; setVideoDetect chooses the event type.
        EventBus.getDefault().post(mVideoDetect ? new BDVideoResultUpdateEvent(result) : new BDResultUpdateEvent(result));
        return result;
    }

    private void drawLines(float[][] result, float[] glPoints) {
        if (!mInitialized) {
            return;
        }
        // Room for both ends of every bone; count ends up as the number of vertices, two for each
        // bone drawn.
        float[] lines = new float[BONES.length * 2];
        int count = 0;
        for (int i = 0; i < BONES.length; i += 2) {
            // A bone is drawn only when both of its end points are detected.
            if (Pose.isPointDetected(result, BONES[i]) && Pose.isPointDetected(result, BONES[i + 1])) {
                for (int end = 0; end < 2; end++) {
                    lines[count * 2] = glPoints[BONES[i + end] * 2];
                    lines[count * 2 + 1] = glPoints[BONES[i + end] * 2 + 1];
                    count++;
                }
            }
        }
        // Draws over the frame already in mFrame, so the skeleton appears in onDrawFrame and in
        // captureRenderResult.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrame[1]);
        GLES20.glViewport(0, 0, mImageWidth, mImageHeight);
        GLES20.glUseProgram(mColorProgram);
        GLES20.glUniform4f(GLES20.glGetUniformLocation(mColorProgram, "uColor"), 0.1f, 0.85f, 0.6f, 1f);
        int position = GLES20.glGetAttribLocation(mColorProgram, "aPosition");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, floats(lines));
        GLES20.glLineWidth(4f);
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, count);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void drawTexture(int program, int target, int textureId, int framebuffer, int width, int height,
                             FloatBuffer vertices, FloatBuffer textureCoords) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        // Texture unit 0 matches the glActiveTexture call above it.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(target, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private static void readPixels(int framebuffer, int width, int height, ByteBuffer buffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        // Fills the buffer from its current position; the buffer is then rewound for the caller.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        buffer.position(0);
    }

    /** A width x height RGBA texture with a framebuffer drawing into it: target = [texture, framebuffer]. */
    private static void createFrameTarget(int[] target, int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        target[0] = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, target[0]);
        // Null data only allocates storage; the contents stay undefined until something is drawn
        // into it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamp-to-edge wrapping with linear filters and no mipmaps keeps sizes that aren't powers
        // of two usable in GLES 2.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, ids, 0);
        target[1] = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target[1]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, target[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private static void deleteFrameTarget(int[] target) {
        GLES20.glDeleteFramebuffers(1, new int[]{target[1]}, 0);
        GLES20.glDeleteTextures(1, new int[]{target[0]}, 0);
        // GL ignores the name 0, so deleting a zeroed target a second time does nothing.
        target[0] = target[1] = 0;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        // Direct memory in native order, so GL can read the floats; the position is reset to 0 so
        // drawing starts at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
