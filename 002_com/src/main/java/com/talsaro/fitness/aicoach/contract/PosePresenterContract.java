/*
 * Contract between the older training screen and its pose presenter. The presenter is set up by
 * init and attachPreview, then takes each frame's 2D and 3D poses through the PoseHandler it hands
 * out and drives the View's countdown, advice, progress and result callbacks. Its start time, end
 * time, score and count match the values the View's onSubmitResult takes.
 */
package com.talsaro.fitness.aicoach.contract;

import android.app.Activity;
import android.widget.FrameLayout;

import com.journeyapps.barcodescanner.camera.PreviewCallback;
import com.talsaro.fitness.aicoach.bean.AICoachConfig;
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo;

import java.util.List;

/** The older training screen (View) and its pose presenter. */
public interface PosePresenterContract {

    interface View {
        void setStopRecordOnPause(boolean state);

        void onCountdownTick(int seconds);

        void onShowResult();

        void onShowList();

        void onHideList();

        void onShowCount();

        int getTargetDuration();

        void onHideTrainViews();

        /** The body is in the picture again: count down, then startCount. */
        void onRestartCheck();

        void onAdvice(String adviceText);

        void onProgress(float progress);

        int getVideoPositionSeconds();

        void onSeriesUpdate(int series);

        void restartTrain();

        void onTrainEnd();

        /**
         * score and count arrive as ints, while Presenter.getScore returns a float.
         */
        void onSubmitResult(long startTime, long endTime, int score, int count, List<String> advices);
    }

    /** Takes the poses detected in the camera's frames. */
    interface PoseHandler {
        void updatePose(float[][] pose2D, float[][] pose3D);
    }

    interface Presenter {
        /**
         * Called before any other presenter method; poseContainer is the layout the pose views go
         * into.
         */
        void init(Activity activity, FrameLayout poseContainer, AICoachMainInfo.Infos.VideoInfos videoInfo,
                  AICoachConfig.Infos configInfo);

        void attachPreview(FrameLayout poseContainer, PreviewCallback previewCallback);

        void setNeedGuide(boolean needGuide);

        void startPoseCheck();

        void startCount();

        void pause();

        void resume();

        void release();

        void updateTrainState(int state);

        void onCoachVideoCompleted();

        PoseHandler getPoseHandler();

        long getStartTime();

        long getEndTime();

        float getScore();

        int getCount();
    }
}
