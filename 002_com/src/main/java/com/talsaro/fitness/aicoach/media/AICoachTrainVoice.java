/*
 * Every play overload turns its input into a list of VoiceData and hands it to playAll, which
 * swaps in the new queue, priority and listener under the object's lock. playNext takes clips off
 * the head of that queue, and each clip's completion calls onClipEnd, which chains to the next
 * one. mPlayer, mQueue, mPriority, mListener and mPaused are shared by all of these. pause and
 * start only flip mPaused and the current player, so a clip prepared while paused waits for start.
 * release drops the queue and the listener without calling it.
 */
package com.talsaro.fitness.aicoach.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.SystemClock;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.aicoach.voice.VoiceData;
import com.talsaro.fitness.base.controller.tools.YDLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The coach's spoken prompts: plays a clip, or a list of clips one after another (an asset path, or a URL for
 * data type 1). A new play cuts off what is playing when its priority is higher, or the same and forced; else
 * it is dropped. With an interval, a clip is not played again within that many ms. play tells whether it
 * plays; the listener hears the end of the last clip.
 */
public class AICoachTrainVoice {
    public static final String PLAVE_PHONE = "ai_coach/voice/place_phone.mp3";

    private static final int DATA_URL = 1;

    /**
     * Keyed by clip path; the value is the elapsedRealtime at which that clip was prepared and
     * made current, and only the interval overload of play reads it.
     */
    private final Map<String, Long> mLastPlayed = new HashMap<>();
    private final List<VoiceData> mQueue = new ArrayList<>();
    private MediaPlayer mPlayer;
    private MediaPlayer.OnCompletionListener mListener;
    /**
     * Compared only while mPlayer is set, so once a run has ended or been released, a clip of any
     * priority plays.
     */
    private int mPriority;
    private boolean mPaused;

    public boolean play(String path, int dataType, int priority, boolean samePriorityForcePlay,
                        MediaPlayer.OnCompletionListener listener) {
        return play(path, dataType, priority, samePriorityForcePlay, listener, 0);
    }

    public boolean play(String path, int dataType, int priority, boolean samePriorityForcePlay,
                        MediaPlayer.OnCompletionListener listener, long interval) {
        Long last = mLastPlayed.get(path);
        // With interval 3000 and a last play at 10000 ms, a call at 12500 ms gives 2500 < 3000 and
        // is dropped. An interval of 0, or a path never played, skips the check.
        if (interval > 0 && last != null && SystemClock.elapsedRealtime() - last < interval) {
            return false;
        }
        List<VoiceData> clips = new ArrayList<>();
        clips.add(new VoiceData(path, dataType));
        return playAll(clips, priority, samePriorityForcePlay, listener);
    }

    public boolean play(List<String> paths, int dataType, int priority, boolean samePriorityForcePlay,
                        MediaPlayer.OnCompletionListener listener) {
        List<VoiceData> clips = new ArrayList<>();
        for (String path : paths) {
            clips.add(new VoiceData(path, dataType));
        }
        return playAll(clips, priority, samePriorityForcePlay, listener);
    }

    public boolean play(List<VoiceData> clips, int priority, boolean samePriorityForcePlay,
                        MediaPlayer.OnCompletionListener listener) {
        return playAll(new ArrayList<>(clips), priority, samePriorityForcePlay, listener);
    }

    private synchronized boolean playAll(List<VoiceData> clips, int priority, boolean force,
                                         MediaPlayer.OnCompletionListener listener) {
        if (clips.isEmpty()) {
            return false;
        }
        // If the current priority is 2, a priority 1 call is dropped, a priority 2 call needs
        // force, and priority 3 always cuts in.
        if (mPlayer != null && (priority < mPriority || (priority == mPriority && !force))) {
            return false;
        }
        // The run that is cut off loses its listener here without that listener being called.
        stopPlayer();
        mQueue.clear();
        mQueue.addAll(clips);
        mPriority = priority;
        mListener = listener;
        return playNext();
    }

    /** Plays the head of the queue; false when none of the clips can be played. */
    private boolean playNext() {
        // A clip that fails to load or prepare is logged and skipped, and the loop tries the next
        // one.
        while (!mQueue.isEmpty()) {
            VoiceData clip = mQueue.remove(0);
            MediaPlayer player = new MediaPlayer();
            try {
                if (clip.dataType == DATA_URL) {
                    player.setDataSource(clip.voiceData);
                } else {
                    // The descriptor is closed as soon as setDataSource has been given its offset
                    // and length.
                    try (AssetFileDescriptor fd = ShadowApp.context().getAssets().openFd(clip.voiceData)) {
                        player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    }
                }
                player.setOnCompletionListener(mp -> onClipEnd());
                // prepare is synchronous, so a URL clip is fetched on the calling thread while the
                // lock is held.
                player.prepare();
                mPlayer = player;
                mLastPlayed.put(clip.voiceData, SystemClock.elapsedRealtime());
                // While paused, the clip is prepared and becomes current but only starts when
                // start() is called.
                if (!mPaused) {
                    player.start();
                }
                return true;
            } catch (Exception e) {
                YDLog.logError("AICoachTrainVoice", "cannot play ", clip.voiceData, e);
                player.release();
            }
        }
        // Reached when no clip could be played. The listener is cleared before the call so it is
        // called only once, and it gets a null player.
        MediaPlayer.OnCompletionListener listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.onCompletion(null);
        }
        return false;
    }

    private synchronized void onClipEnd() {
        // Kept before release so the listener receives the player that just finished, already
        // released.
        MediaPlayer ended = mPlayer;
        stopPlayer();
        if (!mQueue.isEmpty()) {
            // If the remaining clips all fail, playNext calls the listener itself.
            playNext();
            return;
        }
        MediaPlayer.OnCompletionListener listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.onCompletion(ended);
        }
    }

    private void stopPlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public synchronized void pause() {
        mPaused = true;
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public synchronized void start() {
        mPaused = false;
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    /**
     * Unlike a finished run, this never calls the listener.
     */
    public synchronized void release() {
        mQueue.clear();
        mListener = null;
        stopPlayer();
    }

    /** Plays an asset clip, cutting off a clip of the same (lowest) priority. */
    public boolean play(String assetPath) {
        // Data type 0 reads the path as an asset. Force true means a priority-0 clip already
        // playing is replaced.
        return play(assetPath, 0, 0, true, null);
    }
}
