/*
 * Downloads the media of the courses of a plan, or of a single day, as a queue handled one course
 * at a time. start() queues only the courses whose detail or files are missing. For the head of
 * the queue, next() asks for the course detail; onResult hands the detail to the course's
 * AudioController; onComplete drops the head and moves on. A failure or cancel() clears running
 * and detaches the current controller, so late callbacks are ignored.
 */
package com.talsaro.yue.fitness_video.sport_video.download;

import com.talsaro.common.net.NetResult;
import com.talsaro.yue.fitness_video.sport_video.AudioController;
import com.talsaro.yue.fitness_video.sport_video.CourseBean;
import com.talsaro.yue.fitness_video.sport_video.model.plan.PlanData;
import com.talsaro.yue.fitness_video.sport_video.model.plan.PlanDay;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads the media of a plan's courses (a whole plan's or one day's), one course after the other: each
 * course's detail, then its files through the course's AudioController. Progress is in percent of the courses,
 * the current one counted by its own progress.
 */
public class PlanDownloadTask implements AudioController.DownloadListener, CourseBean.CourseQueryCallback {

    public interface DownloadListener {
        void onDownloadFinished();

        void onDownloadProgress(int progress, PlanDownloadTask task);

        void onDownloadFailed(PlanDownloadTask task);
    }

    /** Course id -> its video size (MB), each course once. */
    private final Map<Integer, Double> courses = new LinkedHashMap<>();
    /**
     * Holds the course ids still to download. The head is the course in progress.
     */
    private final List<Integer> queue = new ArrayList<>();
    /**
     * The queue's size when start() ran. It is the denominator of the overall progress.
     */
    private int queued;
    private DownloadListener listener;
    private AudioController current;
    /**
     * Guards against a second start() while one is running, and makes callbacks that arrive after
     * cancel() do nothing.
     */
    private boolean running;

    public PlanDownloadTask(PlanData plan) {
        for (PlanDay day : plan.days) {
            addDay(day);
        }
    }

    public PlanDownloadTask(PlanDay day) {
        addDay(day);
    }

    private void addDay(PlanDay day) {
        for (PlanDay.Course course : day.courses) {
            // A course on several days is put once. Its entry keeps its first position, and its
            // size becomes that of the last day that listed it.
            courses.put(course.courseId, course.videoSize);
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** A course needs its files when its detail is not cached yet or one of its files is not in its folder. */
    private static boolean needsDownload(int courseId) {
        CourseBean course = CourseBean.courseOfId(courseId);
        if (!course.hasCache()) {
            return true;
        }
        // The URLs are copied into a new list, so adding the audio and music URLs leaves the
        // course's own list unchanged.
        List<String> urls = new ArrayList<>(course.getVideoUrlList());
        urls.addAll(course.getAudioUrlsWithMusicUrl());
        for (String url : urls) {
            if (!new File(AudioController.getVideoPath(courseId, CourseBean.spiteUrlToFileName(url))).isFile()) {
                return true;
            }
        }
        return false;
    }

    public boolean canDownload() {
        for (int courseId : courses.keySet()) {
            if (needsDownload(courseId)) {
                return true;
            }
        }
        return false;
    }

    /** The size (MB) of the courses this task downloads. */
    public float getTotalSize() {
        double total = 0;
        for (double size : courses.values()) {
            total += size;
        }
        return (float) total;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        queue.clear();
        for (int courseId : courses.keySet()) {
            if (needsDownload(courseId)) {
                queue.add(courseId);
            }
        }
        // If no course needs files, queued is 0 and next() at once reports the download finished.
        queued = queue.size();
        next();
    }

    public void cancel() {
        running = false;
        if (current != null) {
            current.pauseDownload();
            // The controller is detached, so its late progress or completion no longer reaches
            // this task.
            current.setDownloadListener(null);
            current = null;
        }
    }

    private void next() {
        if (!running) {
            return;
        }
        if (queue.isEmpty()) {
            running = false;
            if (listener != null) {
                listener.onDownloadFinished();
            }
            return;
        }
        // Only the detail is queried here. The files start in onResult, once the detail has
        // arrived.
        CourseBean.courseOfId(queue.get(0)).queryCourseDetail(this);
    }

    @Override
    public void onResult(NetResult res, CourseBean course) {
        if (!running) {
            return;
        }
        if (!res.ok()) {
            onFailed(res);
            return;
        }
        // The queue's head is still the course whose detail just arrived, because it is removed
        // only in onComplete.
        current = AudioController.forCourse(queue.get(0));
        current.setCourse(course);
        current.setDownloadListener(this);
        current.startDownload();
    }

    @Override
    public void onProgress(int progress) {
        if (listener != null) {
            // Finished courses count 100 each, plus the current one's progress, averaged over the
            // courses queued. Example: with 4 queued, 3 left and the current one at 50, the result
            // is (1·100+50)/4 = 37. Math.max keeps the divisor at least 1.
            listener.onDownloadProgress(((queued - queue.size()) * 100 + progress) / Math.max(queued, 1), this);
        }
    }

    @Override
    public void onComplete() {
        current.setDownloadListener(null);
        current = null;
        // The finished course leaves the queue before the progress is sent. As a result,
        // onProgress(0) reports whole courses, for example 100 after the last one.
        queue.remove(0);
        onProgress(0);
        next();
    }

    @Override
    public void onFailed(NetResult result) {
        // cancel() runs first, so the failed course's controller is detached and the task is no
        // longer running when the listener hears about it.
        cancel();
        if (listener != null) {
            listener.onDownloadFailed(this);
        }
    }
}
