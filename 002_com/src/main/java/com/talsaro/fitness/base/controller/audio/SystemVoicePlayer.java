package com.talsaro.fitness.base.controller.audio;

import android.app.Application;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.List;

/**
 * The voice player for devices where the batch player is not used (see
 * IVoicePlayer.isUsePlayerApi16): each voice clip is loaded from the app's assets into a SoundPool
 * (SoundQueue) and played as soon as it is loaded. The sentences are built as by the batch player.
 */
class SystemVoicePlayer extends BatchVoicePlayer implements SoundQueue.SoundLoadListener {
    private final SoundPool soundPool;
    private final SoundQueue queue;

    SystemVoicePlayer(Application app) {
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        queue = new SoundQueue(app, this, soundPool);
        queue.prefix = "voice/woman/";
    }

    @Override
    public void speak(String soundFileName) {
        if (enable) {
            queue.play(soundFileName);
        }
    }

    @Override
    public void play(List<String> soundFileNames) {
        for (String name : soundFileNames) {
            queue.play(name);
        }
    }

    @Override
    public void onSoundLoaded(int soundId, String filePath) {
        soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    @Override
    public void release() {
        soundPool.release();
    }
}
