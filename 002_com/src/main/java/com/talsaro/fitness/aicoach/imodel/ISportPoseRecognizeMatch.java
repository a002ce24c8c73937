/*
 * Declares a pose-recognition session contract with the same lifecycle, pose-checking and result
 * methods as `ISportPoseRecognize`, but it does not extend that interface. Its `init` also
 * receives reference poses keyed by integer and by float, plus a map from integers to strings. It
 * also adds `getToatalScore`.
 */
package com.talsaro.fitness.aicoach.imodel;

import com.talsaro.fitness.aicoach.bean.AICoachConfig;
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract;
import com.talsaro.fitness.aicoach.pose.Pose;
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo;

import java.util.HashMap;
import java.util.TreeMap;

public interface ISportPoseRecognizeMatch {
    /**
     * The two `TreeMap`s keep their `Pose` entries sorted by key, so an implementation can look up
     * the nearest reference pose by integer or by float value.
     */
    void init(AICoachCourseTrainContract.Presenter presenter, TreeMap<Integer, Pose> poseTree, TreeMap<Float, Pose> poseScoreTree, HashMap<Integer, String> drawableTime,
              AICoachMainInfo.Infos.VideoInfos videoInfos, AICoachConfig.Infos infos, int mode,int model_type);

    void updateKnnCount(int score);

    void setVideoCheckData(TreeMap<Float, AICoachConfig.Infos> trees);

    void unit();

    boolean start();

    boolean pause();

    boolean continueSport();

    boolean restart();

    boolean stop();

    void completeCountDown();

    void startRecognizeCheck();

    void doRecognizeSucc(boolean isDance);

    void checkPose(float[][] pose);

    void checkPose(float[][] pose, float[][] lastPose);

    String getSportDetail();

    void checkOrientation(boolean isLandscape);

    void checkShake(boolean is3D);

    float getScore();

    long getAimTime();

    long getCostTime();

    long getStartTime();

    float getGrade();

    String getSeqDetail();

    /**
     * Unlike the other score getters, which return `float`, this one returns an `int`.
     */
    int getToatalScore();

    long getSportTime();

    void setAiModelType(int modelType);
}
