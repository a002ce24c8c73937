/*
 * Plays a video through MediaPlayer into a SurfaceTexture built on a GL external texture, so each
 * decoded frame reaches the renderer listener as a texture id on the GL thread. init must run
 * first; it installs this view as its own renderer in render-when-dirty mode, and frames then draw
 * only when the SurfaceTexture reports a new one. The player and the texture are created on
 * different threads, in either order, and attachSurface joins them whenever both exist. Playback
 * calls are guarded by mPrepared, which the prepared callback sets and release clears.
 */
package com.talsaro.effectsdk.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;

import com.talsaro.fitness.base.controller.tools.YDLog;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The coach's reference video for the cheer-dance trainings (match rules 4 and 5): a GL view that plays a URL
 * into an OES texture and hands each frame to its renderer listener (which detects and draws the coach's
 * skeleton). With resizing on, the view takes the video's aspect ratio; isRestSized tells when the surface has
 * the size it is drawn at.
 */
public class VideoGLSurfaceView2 extends GLSurfaceView implements GLSurfaceView.Renderer {
    private OnRendererListener mRendererListener;
    private MediaPlayer mPlayer;
    private OnExoPlayerListener mPlayerListener;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Stays -1 until onSurfaceCreated generates the texture.
     */
    private int mTextureId = -1;
    /**
     * True between the prepared callback and release; before that the getters return 0 and the
     * playback calls do nothing.
     */
    private boolean mPrepared;
    /**
     * With resizing on, mRestSized turns true at the first measure after the video size is known;
     * with it off, it turns true as soon as the size is reported.
     */
    private boolean mRestSizeEnable = true;
    private boolean mRestSized;
    private int mVideoWidth;
    private int mVideoHeight;

    public VideoGLSurfaceView2(Context context) {
        super(context);
    }

    public VideoGLSurfaceView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRestSizeEnable(boolean enable) {
        mRestSizeEnable = enable;
    }

    public boolean isRestSized() {
        return mRestSized;
    }

    public void init(OnRendererListener listener) {
        mRendererListener = listener;
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Renders only on requestRender, which the frame-available listener calls for each new
        // video frame.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /** Prepares url (looping, muted or at volume) to play; listener hears when it is ready. */
    public void initPlayer(String url, boolean looping, boolean mute, String volume, OnExoPlayerListener listener) {
        // Drops any earlier player, so one view never drives two players.
        release();
        mPlayerListener = listener;
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(looping);
        // Mute wins over volume; otherwise the text is parsed and clamped to 0..1, so "1.5" plays
        // at 1 and unparsable text also plays at 1.
        float level = mute ? 0f : parseVolume(volume);
        mPlayer.setVolume(level, level);
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            listener.onReady();
        });
        mPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            if (mRestSizeEnable) {
                requestLayout();
            } else {
                mRestSized = true;
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            listener.onPlayStateChanged(false, 0);
            listener.onCompletion();
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            listener.onError();
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener for it.
            return true;
        });
        try {
            mPlayer.setDataSource(url);
            // Attaches the GL surface now if it already exists; otherwise onSurfaceCreated
            // attaches it later.
            attachSurface();
            // Asynchronous: mPrepared and onReady follow in the prepared callback.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            YDLog.logError("VideoGLSurfaceView2", "initPlayer failed ", e);
            listener.onError();
        }
    }

    private static float parseVolume(String volume) {
        try {
            return Math.max(0f, Math.min(1f, Float.parseFloat(volume)));
        } catch (RuntimeException e) {
            return 1f;
        }
    }

    private void attachSurface() {
        if (mPlayer != null && mSurfaceTexture != null) {
            mPlayer.setSurface(new Surface(mSurfaceTexture));
        }
    }

    public long getDuration() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    public long getmCurrentPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void start() {
        if (mPlayer != null && mPrepared) {
            mPlayer.start();
            mPlayerListener.onPlayStateChanged(true, 0);
        }
    }

    public void pause() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            mPlayerListener.onPlayStateChanged(false, 0);
        }
    }

    public void continuePlay() {
        if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
            start();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Cleared even when there is no player, so the next initPlayer always starts unprepared.
        mPrepared = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRestSizeEnable && mVideoWidth > 0 && mVideoHeight > 0) {
            int width = getMeasuredWidth();
            // Keeps the measured width and derives the height from the video's aspect; e.g. a
            // width of 1080 for a 1280x720 video gives 607, by integer division.
            setMeasuredDimension(width, width * mVideoHeight / mVideoWidth);
            mRestSized = true;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        // Called from the decoder's side for each new frame; requestRender only schedules
        // onDrawFrame on the GL thread.
        mSurfaceTexture.setOnFrameAvailableListener(texture -> requestRender());
        // Posted to the UI thread, where the player is driven; attaches the surface if initPlayer
        // ran first.
        post(this::attachSurface);
        mRendererListener.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        mRendererListener.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mSurfaceTexture != null) {
            // Latches the newest decoded frame into the texture; this must happen on the GL thread
            // that owns the texture.
            mSurfaceTexture.updateTexImage();
        }
        mRendererListener.onDrawFrame(gl, mTextureId);
    }
}
