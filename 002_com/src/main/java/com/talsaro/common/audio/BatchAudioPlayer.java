/*
 * Plays queued file paths one at a time with a fresh MediaPlayer for each; player is non-null
 * exactly while a file is playing. A call to addFileToPlay starts playback only when idle, and the
 * completion and error callbacks release the finished player and advance the queue. All three
 * entry points synchronize on this object, since they share the queue and player.
 */
package com.talsaro.common.audio;

import android.media.MediaPlayer;

import java.util.LinkedList;

/**
 * Plays audio files one after another: files added while one plays wait their turn. A file that
 * can't be played is skipped.
 */
public class BatchAudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final LinkedList<String> queue = new LinkedList<>();
    private MediaPlayer player;

    public synchronized void addFileToPlay(String path) {
        queue.add(path);
        if (player == null) {
            playNext();
        }
    }

    private void playNext() {
        // A file whose setup throws is released and skipped, and the loop tries the next path.
        while (!queue.isEmpty()) {
            String path = queue.poll();
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(path);
                mp.setOnCompletionListener(this);
                mp.setOnErrorListener(this);
                mp.prepare();
                mp.start();
                player = mp;
                return;
            } catch (Exception e) {
                mp.release();
            }
        }
        // The queue is drained, so null lets the next addFileToPlay start playback again.
        player = null;
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        mp.release();
        playNext();
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        mp.release();
        playNext();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion
        // for it.
        return true;
    }
}
