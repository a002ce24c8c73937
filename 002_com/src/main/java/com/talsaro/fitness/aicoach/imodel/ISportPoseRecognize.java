/*
 * Declares the contract for one pose-recognised training session. A session is set up through
 * `init`, with a presenter, the video and config info, a mode and a model type. It is then driven
 * through start, pause, `continueSport`, restart and stop, each of which reports success as a
 * boolean, and is fed body pose frames as 2D float arrays through `checkPose`. Score, grade,
 * timing and detail getters return its results.
 */
package com.talsaro.fitness.aicoach.imodel;

import com.talsaro.fitness.aicoach.bean.AICoachConfig;
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract;
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo;

import java.util.TreeMap;

public interface ISportPoseRecognize {

    /**
     * Sport kinds from 0 to 3: single action, course, dance, and dance in its start-recognition
     * phase.
     */
    int SPORT_KIND_ACTION = 0;
    int SPORT_KIND_COURSE = 1;
    int SPORT_KIND_DANCE = 2;
    int SPORT_KIND_DANCE_START_RECOGNIZE = 3;

    void init(AICoachCourseTrainContract.Presenter presenter, AICoachMainInfo.Infos.VideoInfos videoInfos,
              AICoachConfig.Infos infos, int mode, int model_type);

    void updateKnnCount(int score);

    void setAiModelType(int modelType);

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

    /**
     * This overload also receives the previous frame's pose, so an implementation can compare the
     * two frames.
     */
    void checkPose(float[][] pose, float[][] lastPose);

    String getSportDetail();

    void checkOrientation(boolean isLandscape);

    void checkShake(boolean is3D);

    float getScore();

    public long getAimTime();

    public long getCostTime();

    public long getStartTime();

    public float getGrade();

    public String getSeqDetail();

    public long getSportTime();


}
