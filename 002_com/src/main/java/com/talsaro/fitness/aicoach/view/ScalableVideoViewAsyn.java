/*
 * Plays a URL video into this TextureView. setSurfaceTextureListener() must be called so the view
 * hears about its surface. play() releases any old player, builds a new MediaPlayer and prepares
 * it asynchronously. The surface and the player can arrive in either order: play() attaches a
 * surface that already exists, and onSurfaceTextureAvailable attaches a new surface to an existing
 * player. mPrepared gates every query and control call, and starting playback is left to the
 * listener.
 */
package com.talsaro.fitness.aicoach.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.talsaro.fitness.aicoach.OnVideoPlayerListener;
import com.talsaro.fitness.base.controller.tools.YDLog;

/**
 * The coach's video beside the camera: a TextureView that plays a URL with a MediaPlayer, prepared in the
 * background; the listener hears of the surface, preparing (where playback is started), the end and errors.
 */
public class ScalableVideoViewAsyn extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Null until play() is called, and again after release().
     */
    private MediaPlayer mPlayer;
    private Surface mSurface;
    /**
     * Set by the prepared callback and cleared by release(). While it is false, position and
     * duration return 0 and start, pause and reset do nothing.
     */
    private boolean mPrepared;
    private OnVideoPlayerListener mListener;

    public ScalableVideoViewAsyn(Context context) {
        super(context);
    }

    public ScalableVideoViewAsyn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays into this view's own surface once it is there. */
    public void setSurfaceTextureListener() {
        setSurfaceTextureListener(this);
    }

    public void play(String url, boolean looping, boolean mute, OnVideoPlayerListener listener) {
        // Releasing first means each play builds a fresh player, and the prepared flag from the
        // old one is cleared.
        release();
        mListener = listener;
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(looping);
        if (mute) {
            // Volume 0 on both channels mutes the sound without stopping playback.
            mPlayer.setVolume(0f, 0f);
        }
        if (mSurface != null) {
            mPlayer.setSurface(mSurface);
        }
        // Playback is not started here; the listener's onPrepared is where it is started.
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            listener.onPrepared(mp);
        });
        mPlayer.setOnCompletionListener(listener::onCompletion);
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            listener.onError(mp, what, extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            YDLog.logError("ScalableVideoViewAsyn", "play failed ", e);
            listener.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public int getCurrentPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    public void start() {
        if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /** Back to the start of the video, paused. */
    public void reset() {
        if (mPlayer != null && mPrepared) {
            // Pauses before seeking, so the player stays stopped at position 0.
            mPlayer.pause();
            mPlayer.seekTo(0);
        }
    }

    /**
     * Replaces the completion callback set in play(). It does nothing before play(), and the next
     * play() installs the listener's callback again.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(listener);
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Cleared even when there is no player, so queries report 0 after release.
        mPrepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
        if (mListener != null) {
            // The listener receives the player, which is null if play() has not been called yet.
            mListener.onSurfaceTextureAvailable(mPlayer);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Detaches the player from the surface before the surface goes away. Returning true tells
        // the TextureView to release the SurfaceTexture itself.
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
