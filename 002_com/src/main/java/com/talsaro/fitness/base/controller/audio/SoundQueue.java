/*
 * Plays asset clips through a SoundPool by loading them strictly one at a time. play() starts a
 * load at once when idle, or otherwise appends the path to a first-in, first-out queue. The pool's
 * completion callback either reports the loaded sound id and its path to the listener or retries
 * the same path. After a success or the last failed attempt, it moves on to the next queued path.
 * loadingPath marks the single load in flight, and retryCount counts that load's failures.
 */
package com.talsaro.fitness.base.controller.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import com.talsaro.common.error.ErrorLog;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 通过SoundPool逐个加载assets中的声音，加载失败时重试
 */

public class SoundQueue implements SoundPool.OnLoadCompleteListener 
{

    public static interface SoundLoadListener {
        void onSoundLoaded(int soundId, String filePath);
    }

    private SoundLoadListener listener;
    private Context context;
    private SoundPool soundPool;

    /**
     * Registers itself as the pool's load-complete listener, replacing any listener set on that
     * pool before.
     */
    public SoundQueue(Context context, SoundLoadListener listener, SoundPool soundPool) {
        this.listener = listener;
        this.context = context;
        this.soundPool = soundPool;
        soundPool.setOnLoadCompleteListener(this);
    }

    /**
     * Maps each SoundPool id to its asset path, so that a failed load can be retried from its id.
     */
    private HashMap<Integer, String> idToPath = new HashMap<Integer, String>();
    /**
     * Non-null while a load is in flight; during that time play() queues paths instead of loading
     * them.
     */
    private String loadingPath = null;
    @Override
    public void onLoadComplete(SoundPool soundPool, int soundId, int status) 
    {
        if(status == 0)
        {

            // Copied before finishLoad, which clears loadingPath and may already start the next
            // load.
            String playPath = loadingPath;
            finishLoad(soundId);
            listener.onSoundLoaded(soundId, playPath);
        }
        else
        {
            // 加载失败时最多重试3次
            if(++retryCount < 3) {
                // retryCount becomes 1, 2 and then 3 over successive failures, so a path gets
                // three load attempts in all before it is dropped.
                startLoad(idToPath.get(soundId));
            }
            else
                finishLoad(soundId);
        }
    }

    /**
     * Resets the per-path state and starts the oldest queued path, which keeps loads sequential.
     */
    private void finishLoad(int soundId) {
        retryCount = 0;
        idToPath.remove(soundId);
        loadingPath = null;
        if(pending.isEmpty() == false)
            startLoad(pending.pollFirst());
    }


    private LinkedList<String> pending = new LinkedList<String>();

    public void play(String filePath)
    {
        if(loadingPath != null)
            pending.addLast(filePath);
        else
            startLoad(filePath);
    }

    private void startLoad(String filePath) {
        this.loadingPath = filePath;
        AssetFileDescriptor fd = openDescriptor(filePath);
        // When the descriptor can't be opened, loadingPath is cleared so the next play() loads at
        // once.
        if (fd != null && soundPool != null && idToPath != null) {
            int soundId = soundPool.load(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength(), 1);
            idToPath.put(soundId, filePath);
        }
        else
            loadingPath = null;
    }


    /**
     * Prepended to every asset path by fullPath.
     */
    String prefix ;
    int retryCount = 0;


    /**
     * Returns null, after logging, when the asset can't be opened.
     */
    private AssetFileDescriptor openDescriptor(String filePath) {
        AssetFileDescriptor ivaDescriptor = null;
        try {
            ivaDescriptor = context.getAssets().openFd(fullPath(filePath));
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLog.logException(e);
        }
        return ivaDescriptor;
    }

    private String fullPath(String filePath) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix).append(filePath).append(".mp3");
        return sb.toString();
    }
}
