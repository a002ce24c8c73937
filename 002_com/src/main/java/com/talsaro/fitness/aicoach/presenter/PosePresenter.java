/*
 * Runs the older training screen's check-then-count cycle as a state machine over the STATE_
 * constants. Frames are pulled, not streamed: requestFrame asks the camera for one preview at each
 * FRAME_INTERVAL_MS tick and posts itself again only while checking or counting. The detected
 * poses come back through updatePose, which counts whole-body frames in a row while checking and
 * passes 3D points to the KNN classifier while counting. The classifier's onCountUpdate callback
 * stores the count, sums the confidences and finishes at the view's target.
 */
package com.talsaro.fitness.aicoach.presenter;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.camera.PreviewCallback;
import com.peldetia.posenet.OnKNNCountListener;
import com.peldetia.posenet.data.PointF3D;
import com.talsaro.fitness.aicoach.bean.AICoachConfig;
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo;
import com.talsaro.fitness.aicoach.contract.PosePresenterContract;
import com.talsaro.fitness.aicoach.core.knn.classification.PoseClassifierProcessorV2;
import com.talsaro.fitness.aicoach.media.AICoachTrainVoice;
import com.talsaro.fitness.aicoach.pose.Pose;
import com.talsaro.fitness.aicoach.widget.EnableUploadEvent;
import com.talsaro.fitness.aicoach.widget.TrainFinishEvent;
import com.talsaro.fitness.aicoach.widget.TrainPauseEvent;
import com.talsaro.sport.aicoach.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The older training screen's presenter. The front camera's preview sits in the screen's pose frame and
 * hands the screen a frame every FRAME_INTERVAL_MS while a check or a count runs; the poses detected in
 * them come back through the pose handler. The check waits for the whole body in the picture
 * (CHECK_FRAMES frames in a row), then the screen counts down and starts the count. The video's KNN
 * samples count the repetitions (the score is their mean confidence, in percent); a frame without the
 * whole body gives the advice to step into the picture. The training ends at the screen's target count
 * with a TrainFinishEvent; from the first repetition on, leaving submits what was done (EnableUploadEvent).
 * Pausing a count posts TrainPauseEvent; resuming counts down again and goes on counting.
 */
public class PosePresenter implements PosePresenterContract.Presenter, PosePresenterContract.PoseHandler,
        OnKNNCountListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_CHECKING = 1;
    public static final int STATE_COUNTDOWN = 2;
    public static final int STATE_COUNTING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_DONE = 5;

    /**
     * At one request per FRAME_INTERVAL_MS, five frames in a row take at least half a second.
     */
    static final int CHECK_FRAMES = 5;
    static final long FRAME_INTERVAL_MS = 100;
    /**
     * Minimum gap between two advices, measured on the elapsedRealtime clock.
     */
    static final long ADVICE_INTERVAL_MS = 2000;
    private static final String ADVICE_VOICE = "ai_coach/voice/adjust_body.mp3";

    private final Context context;
    private final PosePresenterContract.View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AICoachTrainVoice voice = new AICoachTrainVoice();
    private AICoachMainInfo.Infos.VideoInfos videoInfo;
    private PoseClassifierProcessorV2 classifier;
    private CameraPreview cameraPreview;
    private PreviewCallback previewCallback;
    private boolean needGuide;
    /**
     * Goes IDLE, CHECKING, COUNTDOWN, COUNTING, and from COUNTING to PAUSED and back to COUNTDOWN
     * on a pause. DONE is final: startPoseCheck and startCount return on it, and no other method
     * leaves it.
     */
    private int state = STATE_IDLE;
    private int inScreenFrames;
    private long lastAdviceTime;
    private long startTime;
    private long endTime;
    /**
     * The last count the classifier reported, stored as given rather than added up here.
     */
    private int count;
    /**
     * Sum of the confidences passed to each counting callback. getScore divides it by count, so
     * 0.8 and 0.9 with a count of 2 give 85.
     */
    private float confidenceSum;

    private final Runnable requestFrame = new Runnable() {
        @Override
        public void run() {
            // The loop stops posting itself once the state leaves checking and counting. Pause,
            // release, DONE and the countdown therefore end the frame requests.
            if (state != STATE_CHECKING && state != STATE_COUNTING) {
                return;
            }
            // Each tick asks for a single preview frame. A missing callback or an inactive preview
            // skips the request but keeps the loop going.
            if (cameraPreview != null && cameraPreview.isPreviewActive() && previewCallback != null) {
                cameraPreview.getCameraInstance().requestPreview(previewCallback);
            }
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public PosePresenter(Context context, PosePresenterContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void init(Activity activity, FrameLayout poseContainer, AICoachMainInfo.Infos.VideoInfos videoInfo,
                     AICoachConfig.Infos configInfo) {
        this.videoInfo = videoInfo;
        // A null video gives the classifier video id 0.
        classifier = new PoseClassifierProcessorV2(context, videoInfo == null ? 0 : videoInfo.getVideoId());
        // The activity is the frame callback only when it implements PreviewCallback. Otherwise
        // requestFrame never asks for frames.
        attachPreview(poseContainer, activity instanceof PreviewCallback ? (PreviewCallback) activity : null);
    }

    @Override
    public void attachPreview(FrameLayout poseContainer, PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
        // The preview is created once, on the front camera. A later attach moves the same view
        // from its old parent into the new container, because Android rejects adding a view that
        // already has a parent.
        if (cameraPreview == null) {
            cameraPreview = new CameraPreview(context);
            cameraPreview.getCameraSettings().setRequestedCameraId(frontCameraId());
        } else if (cameraPreview.getParent() != null) {
            ((ViewGroup) cameraPreview.getParent()).removeView(cameraPreview);
        }
        poseContainer.addView(cameraPreview, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        // -1 when no camera reports front-facing.
        return -1;
    }

    @Override
    public void setNeedGuide(boolean needGuide) {
        this.needGuide = needGuide;
    }

    /** Starts the check for the body; while a countdown runs it goes on. */
    @Override
    public void startPoseCheck() {
        if (state == STATE_COUNTDOWN || state == STATE_DONE) {
            return;
        }
        state = STATE_CHECKING;
        // The run counter restarts so that frames from an earlier check do not count.
        inScreenFrames = 0;
        view.onHideTrainViews();
        startFrames();
    }

    @Override
    public void startCount() {
        if (state == STATE_DONE) {
            return;
        }
        // startTime keeps the first start, so resuming after a pause does not move it.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        state = STATE_COUNTING;
        view.onShowResult();
        startFrames();
    }

    private void startFrames() {
        if (cameraPreview != null) {
            cameraPreview.resume();
        }
        // Removing before posting keeps a single frame loop even when startFrames is called while
        // one already runs.
        handler.removeCallbacks(requestFrame);
        handler.post(requestFrame);
    }

    private void stopFrames() {
        handler.removeCallbacks(requestFrame);
        if (cameraPreview != null) {
            cameraPreview.pause();
        }
    }

    @Override
    public void pause() {
        stopFrames();
        voice.pause();
        // Only a running count becomes PAUSED and posts the event. A check or countdown drops to
        // IDLE, which resume leaves unchanged.
        if (state == STATE_COUNTING) {
            state = STATE_PAUSED;
            EventBus.getDefault().post(new TrainPauseEvent());
        } else if (state == STATE_CHECKING || state == STATE_COUNTDOWN) {
            state = STATE_IDLE;
        }
    }

    @Override
    public void resume() {
        voice.start();
        if (state == STATE_PAUSED) {
            // Resuming goes through COUNTDOWN again. The camera resumes, but requestFrame stops at
            // its first run in that state until startCount sets COUNTING.
            state = STATE_COUNTDOWN;
            startFrames();
            view.onRestartCheck();
        }
    }

    @Override
    public void release() {
        stopFrames();
        voice.release();
        // DONE makes later start calls return, so nothing uses the released voice or camera loop
        // again.
        state = STATE_DONE;
    }

    /** A state put from outside: STATE_PAUSED pauses, STATE_COUNTING resumes. */
    @Override
    public void updateTrainState(int state) {
        // Any other state passed in is ignored.
        if (state == STATE_PAUSED) {
            pause();
        } else if (state == STATE_COUNTING) {
            resume();
        }
    }

    /** The count follows the user's poses, not the coach video's laps. */
    @Override
    public void onCoachVideoCompleted() {
    }

    @Override
    public PosePresenterContract.PoseHandler getPoseHandler() {
        return this;
    }

    @Override
    public void updatePose(float[][] pose2D, float[][] pose3D) {
        boolean wholeBody = Pose.isWholeBodyInScreen(pose2D);
        if (state == STATE_CHECKING) {
            // Any frame without the whole body resets the run. For example, four good frames
            // followed by a partial one start over from 0.
            inScreenFrames = wholeBody ? inScreenFrames + 1 : 0;
            if (inScreenFrames >= CHECK_FRAMES) {
                state = STATE_COUNTDOWN;
                // Called once per check, since the state leaves CHECKING here and later frames
                // take neither branch.
                view.onRestartCheck();
            }
        } else if (state == STATE_COUNTING) {
            if (!wholeBody) {
                advise();
                return;
            }
            List<PointF3D> points = new ArrayList<>();
            // pose3D is read as rows of x, y and z with one column per point; the first row sets
            // the number of points.
            for (int i = 0; i < pose3D[0].length; i++) {
                points.add(new PointF3D(pose3D[0][i], pose3D[1][i], pose3D[2][i]));
            }
            // The classifier answers through onCountUpdate, with this presenter as the listener.
            classifier.getPoseResult(points, this);
        }
    }

    private void advise() {
        long now = SystemClock.elapsedRealtime();
        // The first advice always passes, because lastAdviceTime starts at 0. Later ones wait 2 s:
        // advice given at 10000 ms blocks further advice until 12000 ms.
        if (lastAdviceTime != 0 && now - lastAdviceTime < ADVICE_INTERVAL_MS) {
            return;
        }
        lastAdviceTime = now;
        view.onAdvice(context.getString(R.string.adjust_body_in_screen));
        if (needGuide) {
            voice.play(ADVICE_VOICE);
        }
    }

    @Override
    public void onCountUpdate(int count, float confidence) {
        // Counts that arrive during a pause, a countdown, a check or after the end are dropped.
        if (state != STATE_COUNTING) {
            return;
        }
        this.count = count;
        confidenceSum += confidence;
        int target = view.getTargetDuration();
        // The view gets the repetitions left, never below 0, and the fraction done, capped at 1. A
        // target of 10 and a count of 4 give 6 and 0.4. A target of 0 or less gives progress 0 and
        // never ends the training.
        view.onSeriesUpdate(Math.max(target - count, 0));
        view.onProgress(target > 0 ? Math.min(1f, count / (float) target) : 0f);
        // The upload event goes out when the reported count equals 1.
        if (count == 1) {
            EventBus.getDefault().post(new EnableUploadEvent());
        }
        if (target > 0 && count >= target) {
            endTime = System.currentTimeMillis();
            // Setting DONE first stops requestFrame and any later count callbacks, and stopFrames
            // removes the pending request.
            state = STATE_DONE;
            stopFrames();
            view.onTrainEnd();
            // The score is cast to int, so 85.7 is sent as 85.
            EventBus.getDefault().post(new TrainFinishEvent((int) getScore(), startTime, endTime, count));
        }
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    /** The end of a finished training, else now. */
    @Override
    public long getEndTime() {
        return endTime != 0 ? endTime : System.currentTimeMillis();
    }

    @Override
    public float getScore() {
        // A count of 0 gives a score of 0 instead of a division by zero.
        return count == 0 ? 0 : confidenceSum / count * 100;
    }

    @Override
    public int getCount() {
        return count;
    }
}
