/*
 * Stand-in for ScalableVideoView (com.yqritc:android-scalablevideoview), which no registry here serves: a
 * TextureView playing one video with a MediaPlayer. It keeps the shortened names the older training screen
 * calls: a() prepares, a(int) seeks, f() starts, d() tells whether it plays.
 */
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private final MediaPlayer player = new MediaPlayer();

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setDataSource(String path) throws IOException {
        player.reset();
        player.setDataSource(path);
    }

    /** Prepares the video. */
    public void a() throws IOException {
        player.prepare();
    }

    /** Seeks to msec. */
    public void a(int msec) {
        player.seekTo(msec);
    }

    /** Starts playing. */
    public void f() {
        player.start();
    }

    /** Whether it plays. */
    public boolean d() {
        return player.isPlaying();
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        player.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        player.setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
