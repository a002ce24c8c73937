/*
 * Keeps one MediaPlayer drawing onto this TextureView's surface: onSurfaceTextureAvailable hands
 * the surface to the current player, and newPlayer hands a surface that already exists to each
 * replacement player. The video-size callback stores the video's size and requests a layout, which
 * onMeasure turns into a width. The setter-style methods act on the current player, while play
 * builds a fresh one and routes its callbacks to an OnVideoPlayerListener. Surface callbacks only
 * arrive once setSurfaceTextureListener() has been called.
 */
package com.talsaro.fitness.aicoach.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.talsaro.fitness.aicoach.OnVideoPlayerListener;

import java.io.IOException;

/**
 * The result's video of the training: a TextureView playing a file with a MediaPlayer. With the measure flag on
 * (the default) it keeps its height and takes the video's width for it.
 */
public class FitHeightVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer mPlayer;
    private Surface mSurface;
    private OnVideoPlayerListener mListener;
    /**
     * True after release() until play builds a new player; isPlaying and onSurfaceTextureDestroyed
     * check it before touching the player.
     */
    private boolean mReleased;
    private boolean mMeasureFlag = true;
    /**
     * Zero until the player reports a size, and onMeasure leaves the measured size alone while
     * either is zero.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    public FitHeightVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayer = newPlayer();
    }

    private MediaPlayer newPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        });
        // The surface may already exist when play replaces the player; without this the new player
        // would have nothing to draw on.
        if (mSurface != null) {
            player.setSurface(mSurface);
        }
        return player;
    }

    public void setSurfaceTextureListener() {
        setSurfaceTextureListener(this);
    }

    public void setMeasureFlag(boolean measureFlag) {
        mMeasureFlag = measureFlag;
    }

    public void setDataSource(String path) throws IOException {
        // Reset first so a source can be set again on a player that already had one.
        mPlayer.reset();
        mPlayer.setDataSource(path);
    }

    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    public void prepare(MediaPlayer.OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener);
        // Prepares without blocking; listener is called once the player is ready to start.
        mPlayer.prepareAsync();
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener);
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    public boolean isPlaying() {
        // The flag is checked first so isPlaying is never called on a released player.
        return !mReleased && mPlayer.isPlaying();
    }

    public void release() {
        mPlayer.release();
        mReleased = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mMeasureFlag && mVideoWidth > 0 && mVideoHeight > 0) {
            int height = getMeasuredHeight();
            // Width follows the video's aspect: a measured height of 600 with a 1280 x 720 video
            // gives 600 * 1280 / 720 = 1066 in integer arithmetic.
            setMeasuredDimension(height * mVideoWidth / mVideoHeight, height);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Stored so that players built later by newPlayer get the same surface.
        mSurface = new Surface(surface);
        mPlayer.setSurface(mSurface);
        if (mListener != null) {
            mListener.onSurfaceTextureAvailable(mPlayer);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Cleared so a later player is not given a destroyed surface; returning true lets the
        // TextureView release the SurfaceTexture itself.
        mSurface = null;
        if (!mReleased) {
            mPlayer.setSurface(null);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Plays url from its start in a new player (the last one is released), muted or not, looping or
     * not; listener hears the player's events.
     */
    public void play(String url, boolean muted, boolean loop, OnVideoPlayerListener listener) {
        // The old player is released before a new one is built, so only one holds the surface at a
        // time.
        mPlayer.release();
        mPlayer = newPlayer();
        mReleased = false;
        mListener = listener;
        mPlayer.setLooping(loop);
        float volume = muted ? 0f : 1f;
        mPlayer.setVolume(volume, volume);
        mPlayer.setOnPreparedListener(listener::onPrepared);
        mPlayer.setOnCompletionListener(listener::onCompletion);
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            listener.onError(mp, what, extra);
            // Returning true marks the error handled, so MediaPlayer does not also call
            // onCompletion after it.
            return true;
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A failure while setting the source or starting preparation reaches the listener
            // through onError too, with MEDIA_ERROR_UNKNOWN and extra 0, so callers handle both
            // kinds of failure in one place.
            listener.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }
}
