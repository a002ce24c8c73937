package com.talsaro.fitness.aicoach.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * The result's video of the training: a TextureView playing a file with a MediaPlayer. With the measure flag on
 * (the default) it keeps its height and takes the video's width for it.
 */
public class FitHeightVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private final MediaPlayer mPlayer = new MediaPlayer();
    private boolean mMeasureFlag = true;
    private int mVideoWidth;
    private int mVideoHeight;

    public FitHeightVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        });
    }

    public void setSurfaceTextureListener() {
        setSurfaceTextureListener(this);
    }

    public void setMeasureFlag(boolean measureFlag) {
        mMeasureFlag = measureFlag;
    }

    public void setDataSource(String path) throws IOException {
        mPlayer.reset();
        mPlayer.setDataSource(path);
    }

    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    public void prepare(MediaPlayer.OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener);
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
        return mPlayer.isPlaying();
    }

    public void release() {
        mPlayer.release();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mMeasureFlag && mVideoWidth > 0 && mVideoHeight > 0) {
            int height = getMeasuredHeight();
            setMeasuredDimension(height * mVideoWidth / mVideoHeight, height);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mPlayer.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mPlayer.setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
