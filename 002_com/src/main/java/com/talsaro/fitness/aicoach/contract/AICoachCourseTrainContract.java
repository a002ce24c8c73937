/*
 * Pairs a course training presenter with the screen it drives: the presenter follows the screen's
 * lifecycle through annotations and is called back during a training, while the view receives
 * grades, progress, fail lines and the final report. Methods given a default body need not be
 * implemented; the view's default methods do nothing.
 */
package com.talsaro.fitness.aicoach.contract;

import android.opengl.GLSurfaceView;

import androidx.annotation.UiThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail;
import com.talsaro.fitness.aicoach.customtrain.Box;
import com.talsaro.fitness.aicoach.pose.Pose;
import com.talsaro.fitness.aicoach.presenter.LightStatus;
import com.talsaro.fitness.aicoach.voice.VoiceData;

import java.util.ArrayList;
import java.util.List;

public interface AICoachCourseTrainContract {

    /**
     * Once added as an observer to a Lifecycle, the three annotated methods run on that owner's
     * stop, destroy and resume events; otherwise they run only when called directly.
     */
    interface Presenter extends LifecycleObserver {
        void normalOver();
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void onActivityStop();
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onActivityDestroy();
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onActivityResume();

        void onDialogPause();
        void onDialogResume();
        boolean playVoiceData(VoiceData voiceData);
        void reRecognize();
        boolean needReStartCheckAngle();
        boolean checkAngleSuccessed();
        void peopleNotInScreen();
        void updateFailLineId(List<? extends Pose.LineId> failLineId);
        /**
         * Optional for presenters: the default does nothing, unlike updateFailLineId, which every
         * presenter must implement.
         */
        default void updateVideoFailLineId(List<? extends Pose.LineId> failLineId) {}
        void updateGrade(float grade);
        float getCoachVideoPlayTime();
        void reStartCheckAngle();
        void recognizeSuc(int reRecognize);
        void onMatchPoseSucc(float index);

        boolean checkNeedSwitchScreen();
        String getSwitchScreenVoicePath();

        void updateCostTime(long costTime);

        /**
         * Unless overridden, a presenter answers 0 here, true from useKnnSum and false from
         * isCountPreAction.
         */
        default int getLimitNum() {
            return 0;
        }
        default boolean useKnnSum() {
            return true;
        }
        int getStatus();
        void setStatus(int status);
        void timeOver();

        default boolean isCountPreAction() {
            return false;
        }
    }

    /**
     * Only the screen can supply the GL surface and the play time; its defaulted methods do
     * nothing unless the screen overrides them.
     */
    interface View {
        float getCoachVideoPlayTime();

        default void showChallageFail(String surplusTime) {}
        void setTrainingStatus(int trainingStatus);
        void deviceFucLow(int sportFrameRate);
        void onDialogResume();
        void onDialogPause();
        void resetDialog();
        default void showShakeTip() {}
        default void hideShakeTip() {}
        void drawCustomModel(ArrayList<Box> result);
        @UiThread
        void updateHighestRecord(String record, String unit);
        @UiThread
        void updateProgress(int progress);
        @UiThread
        void updateGrade(String value, String unit);
        void reportResult(AICoachRecordDetail reportCourseResult, boolean progress100);
        void showInterceptDialog(int interceptType);
        void errorView();
        default void showWarnTip(String tip) {

        }

        default void showFps(int fps) {
        }

        default void updateSportTime(long costTime) {
        }

        default void showLightTip(LightStatus status) {
        }

        default void onKNNCountUpdate(int knnCount, float lastConfidence) {

        }

        boolean isScreenVertical();
        /**
         * This UI-thread callback differs from the presenter's updateFailLineId of the same
         * signature, which carries no thread annotation.
         */
        @UiThread
        void updateFailLineId(List<? extends Pose.LineId> failLineId);

        default void showCountDownView(int type) {}

        void updateCountDownView(int countDownSeconds);

        default void updateProgressTime(int second) {}

        GLSurfaceView getGlSurfaceView();
    }
}
