/*
 * Wraps the music stream of the AudioManager: two getters read its current and maximum level,
 * setVolume writes it, and a receiver forwards each music-stream change to the listener while
 * registered. mRegistered pairs registerReceiver with unregisterReceiver, so repeating either call
 * does nothing.
 */
package com.talsaro.fitness.aicoach.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Follows the media (music) volume: tells its listener each new value when the system volume
 * changes, and sets the volume from a guide's progress bar.
 */
public class VolumeChangeObserver {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    private final Context mContext;
    private final AudioManager mAudioManager;
    private VolumeChangeListener mListener;
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Volume changes of other streams arrive under the same action; the stream-type extra
            // filters them out, and the default of -1 rejects a broadcast that lacks it.
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
                    && mListener != null) {
                // The level is read again from the AudioManager rather than taken from the
                // broadcast.
                mListener.onVolumeChanged(getCurrentMusicVolume());
            }
        }
    };

    public VolumeChangeObserver(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getMaxMusicVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getCurrentMusicVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** The volume in hundredths of the maximum. */
    public int getCurrentVolumeByCentigrade() {
        int max = getMaxMusicVolume();
        // Integer percentage, rounded down: level 7 of a maximum of 15 gives 700 / 15 = 46; a
        // maximum of zero or less gives 0 instead of dividing by zero.
        return max <= 0 ? 0 : getCurrentMusicVolume() * 100 / max;
    }

    public void setVolume(int volume) {
        // volume is a stream level from 0 to getMaxMusicVolume(), not a percentage; flags 0
        // changes it without showing the system volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        mListener = listener;
    }

    public void registerReceiver() {
        if (!mRegistered) {
            mContext.registerReceiver(mReceiver, new IntentFilter(VOLUME_CHANGED_ACTION));
            mRegistered = true;
        }
    }

    public void unregisterReceiver() {
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }
}
