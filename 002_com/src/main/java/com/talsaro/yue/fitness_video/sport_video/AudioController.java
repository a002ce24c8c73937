/*
 * Handles one course's media through a single shared instance, which forCourse returns and
 * replaces when another course is asked for. setCourse records each video, audio and music URL
 * under the file name it will have in the course's folder. startDownload then fetches the files
 * still absent there one at a time, saving each under a temporary name and handing results to the
 * main thread. play queues guide audios and plays each on a new MediaPlayer, starting the next
 * from the completion callback unless paused. buildVideoList and the index helpers build and walk
 * the play list by action.
 */
package com.talsaro.yue.fitness_video.sport_video;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.talsaro.common.net.NetResult;
import com.talsaro.fitness.base.controller.file.PathMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A course's media: downloads its videos, guide audios and music into the course's folder (one file after the
 * other, progress in percent of the files), and plays lists of guide audios one after the other. One course's
 * controller at a time, like CourseBean: the details screen downloads with it, the player plays with it.
 */
public class AudioController implements MediaPlayer.OnCompletionListener {

    /**
     * Every callback is posted to the main thread. onProgress follows each saved file with the
     * share of files present; onFailed ends the run, and onComplete comes when nothing is missing.
     */
    public interface DownloadListener {
        void onProgress(int progress);

        void onComplete();

        void onFailed(NetResult result);
    }

    private static final OkHttpClient sHttpClient = new OkHttpClient();
    /**
     * The one kept controller; forCourse replaces it when another course id is asked for.
     */
    private static AudioController sLast;

    private final int courseId;
    /**
     * OkHttp answers on its own threads; this handler moves each result onto the main thread,
     * where all download state is changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** File name in the course's folder -> URL. */
    private final Map<String, String> files = new LinkedHashMap<>();
    private DownloadListener downloadListener;
    private Call call;
    private boolean downloading;

    private MediaPlayer player;
    private final List<Audio> queue = new ArrayList<>();
    /**
     * Set by pause and cleared by resume and stop; while it is set, a finished audio does not
     * start the next one.
     */
    private boolean paused;

    private AudioController(int courseId) {
        this.courseId = courseId;
    }

    /**
     * A second call with the same id returns the same instance with its download and play state. A
     * new id first pauses the old download and stops its playback.
     */
    public static AudioController forCourse(int courseId) {
        if (sLast == null || sLast.courseId != courseId) {
            if (sLast != null) {
                sLast.pauseDownload();
                sLast.stop();
            }
            sLast = new AudioController(courseId);
        }
        return sLast;
    }

    /** The play list: each action's videos in order, each video with the guide audios its video_array entry names. */
    public static List<Video> buildVideoList(List<CourseBean.ActionBean> actions) {
        List<Video> videos = new ArrayList<>();
        // Each video's mId becomes the index of its action, which previousIndex and nextIndex use
        // to jump by action.
        for (int i = 0; i < actions.size(); i++) {
            CourseBean.ActionBean action = actions.get(i);
            for (Video video : action.getVideoList()) {
                video.mId = i;
                // Cleared first so that building the list again does not add the same audios
                // twice.
                video.getAudioList().clear();
                for (CourseBean.VideoArray entry : action.getVideoArrays()) {
                    if (entry.getVideoId() != video.getVideoId()) {
                        continue;
                    }
                    // Audios follow the order of the entry's ids; an id listed twice adds its
                    // audio twice, and an id with no matching audio adds nothing.
                    for (Integer audioId : entry.getAudioIdList()) {
                        for (Audio audio : action.getAudioList()) {
                            if (audio.getAudio_id() == audioId) {
                                video.getAudioList().add(audio);
                            }
                        }
                    }
                }
                videos.add(video);
            }
        }
        return videos;
    }

    private static File courseDir(int courseId) {
        File dir = new File(PathMgr.appDir(), "course/" + courseId);
        // Creates the folder when it is absent, so every path lookup also makes sure the folder
        // exists.
        dir.mkdirs();
        return dir;
    }

    public static String getVideoPath(int courseId, String fileName) {
        return new File(courseDir(courseId), fileName).getAbsolutePath();
    }

    public static String getMusicPath(int courseId, String musicUrl) {
        return getVideoPath(courseId, CourseBean.spiteUrlToFileName(musicUrl));
    }

    /** The first video of the action before the current video's action (the first video when there is none). */
    public static int previousIndex(int current, List<Video> videos) {
        // With mIds 0,0,1,1,2 and current 3 (action 1), it looks for action 0 and returns 0; from
        // action 0 it looks for -1, finds none and returns 0.
        int action = videos.get(current).mId - 1;
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).mId == action) {
                return i;
            }
        }
        return 0;
    }

    /** The first video of the action after the current video's action (the current one when there is none). */
    public static int nextIndex(int current, List<Video> videos) {
        int action = videos.get(current).mId + 1;
        // Starts at current, since later actions come later in the list: with the same list and
        // current 1, action 1 is first found at index 2.
        for (int i = current; i < videos.size(); i++) {
            if (videos.get(i).mId == action) {
                return i;
            }
        }
        return current;
    }

    public void setCourse(CourseBean course) {
        // Keyed by file name, so two URLs ending in the same name keep only the later one. The map
        // keeps insertion order, so videos are fetched before audios and music.
        files.clear();
        for (String url : course.getVideoUrlList()) {
            files.put(CourseBean.spiteUrlToFileName(url), url);
        }
        for (String url : course.getAudioUrlsWithMusicUrl()) {
            files.put(CourseBean.spiteUrlToFileName(url), url);
        }
    }

    private List<String> missingFiles() {
        List<String> missing = new ArrayList<>();
        for (String name : files.keySet()) {
            // Looked up on disk each time, so files saved in an earlier run count as present.
            if (!new File(getVideoPath(courseId, name)).isFile()) {
                missing.add(name);
            }
        }
        return missing;
    }

    public boolean needsDownload() {
        return !missingFiles().isEmpty();
    }

    /** Percent of the course's files that are in its folder. */
    public int getProgress() {
        if (files.isEmpty()) {
            return 100;
        }
        // Integer percent of present files: 8 files with 3 missing gives 5 * 100 / 8 = 62.
        return (files.size() - missingFiles().size()) * 100 / files.size();
    }

    public void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public void startDownload() {
        if (downloading) {
            return;
        }
        downloading = true;
        downloadNext();
    }

    /** Stops after cancelling the file in transfer; startDownload goes on with the files still missing. */
    public void pauseDownload() {
        // Cleared before cancelling, so that the cancelled call's result, once posted, is dropped
        // by finishFile.
        downloading = false;
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public void reset() {
        pauseDownload();
    }

    private void downloadNext() {
        if (!downloading) {
            return;
        }
        // Always takes the first name still missing. When none is missing, the run ends with
        // onComplete, which can happen at once inside startDownload.
        List<String> missing = missingFiles();
        if (missing.isEmpty()) {
            downloading = false;
            if (downloadListener != null) {
                downloadListener.onComplete();
            }
            return;
        }
        final String name = missing.get(0);
        call = sHttpClient.newCall(new Request.Builder().url(files.get(name)).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finishFile(c, NetResult.netResultForRequest(e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                NetResult result = NetResult.sussRes();
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        result = new NetResult(NetResult.kCodeRequestFailed, "HTTP " + r.code());
                    } else {
                        save(r.body().byteStream(), name);
                    }
                } catch (IOException e) {
                    result = NetResult.netResultForRequest(e);
                }
                finishFile(c, result);
            }
        });
    }

    private void save(InputStream in, String name) throws IOException {
        // Written under name.part and renamed when complete, so a cancelled transfer never leaves
        // a file that missingFiles takes as present; the next try rewrites the .part from the
        // start.
        File part = new File(getVideoPath(courseId, name + ".part"));
        try (OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        if (!part.renameTo(new File(getVideoPath(courseId, name)))) {
            throw new IOException("cannot keep " + name);
        }
    }

    /** Runs on the main thread: reports the file's result, then goes on with the next one. */
    private void finishFile(final Call c, final NetResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Drops results of calls cancelled by pauseDownload or replaced by a later run,
                // since these no longer match call.
                if (c != call || !downloading) {
                    return;
                }
                call = null;
                if (!result.ok()) {
                    downloading = false;
                    if (downloadListener != null) {
                        downloadListener.onFailed(result);
                    }
                    return;
                }
                if (downloadListener != null) {
                    downloadListener.onProgress(getProgress());
                }
                downloadNext();
            }
        });
    }

    /** Plays the audios one after the other, in place of what is playing. */
    public void play(List<Audio> audios) {
        // Clears the queue, releases the current player and clears paused before the new list goes
        // in.
        stop();
        queue.addAll(audios);
        playNext();
    }

    private void playNext() {
        while (!queue.isEmpty()) {
            Audio audio = queue.remove(0);
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            // prepare() runs on the calling thread; a file that cannot be opened or prepared is
            // skipped, and the loop tries the next audio.
            try {
                player.setDataSource(getVideoPath(courseId, audio.getFileName()));
                player.prepare();
                player.start();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                player.release();
                player = null;
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        player.release();
        player = null;
        if (!paused) {
            playNext();
        }
    }

    public void stop() {
        queue.clear();
        paused = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * paused is set even when nothing is playing, so the queue stays still until resume.
     */
    public void pause() {
        paused = true;
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        paused = false;
        if (player != null) {
            // A paused player continues from where it stopped; with no player, the next queued
            // audio starts.
            player.start();
        } else {
            playNext();
        }
    }
}
