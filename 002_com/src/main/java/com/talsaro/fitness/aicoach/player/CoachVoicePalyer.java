/*
 * Wraps one MediaPlayer so callers can set a source, prepare, start, pause and release in any
 * order without reaching an illegal state. Each setDataSource releases the old player and builds a
 * new one. prepare runs the preparation asynchronously, and the prepared callback sets mPrepared.
 * start, pause and isPlaying act only once that flag is set. A failed source leaves the player
 * null; after that, each call except setDataSource does nothing or returns false.
 */
package com.talsaro.fitness.aicoach.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.talsaro.fitness.base.controller.tools.YDLog;

/**
 * The training's background music (the video's audio URL): a MediaPlayer that may be paused, started and
 * released before it has anything to play.
 */
public class CoachVoicePalyer {
    private MediaPlayer mPlayer;
    /**
     * Only the prepared callback sets this, and release clears it. start and pause check it
     * because MediaPlayer rejects both before preparation.
     */
    private boolean mPrepared;

    public void setDataSource(String url) {
        release();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(url);
        } catch (Exception e) {
            YDLog.logError("CoachVoicePalyer", "setDataSource failed ", e);
            // Releasing here leaves mPlayer null, so a later prepare returns at once and never
            // prepares a player that has no source.
            release();
        }
    }

    /** Prepares in the background; listener hears when it can start. */
    public void prepare(MediaPlayer.OnPreparedListener listener) {
        if (mPlayer == null) {
            return;
        }
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            listener.onPrepared(mp);
        });
        try {
            mPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            YDLog.logError("CoachVoicePalyer", "prepare failed ", e);
        }
    }

    public void setLooping(boolean looping) {
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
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

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    /** The preview's voice track, by its URI. */
    public void setDataSource(Context context, Uri uri) {
        release();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(context, uri);
        } catch (Exception e) {
            YDLog.logError("CoachVoicePalyer", "setDataSource failed ", e);
            release();
        }
    }

    public void setVolume(float left, float right) {
        if (mPlayer != null) {
            mPlayer.setVolume(left, right);
        }
    }

    public boolean isLooping() {
        return mPlayer != null && mPlayer.isLooping();
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }
}
