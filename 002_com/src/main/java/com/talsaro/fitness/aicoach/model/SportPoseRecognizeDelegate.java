package com.talsaro.fitness.aicoach.model;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talsaro.fitness.aicoach.bean.AICoachConfig;
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo;
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract;
import com.talsaro.fitness.aicoach.imodel.ISportPoseRecognize;
import com.talsaro.fitness.aicoach.pose.Pose;
import com.talsaro.fitness.aicoach.voice.VoiceData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Recognises and counts a sport from the camera's skeletons (see Pose) by the video's attitude rules.
 *
 * Each AttitudeRules is one pose of a repetition, in order; its attitude is a JSON array of line rules
 * {"line_id": "a-b", "angles": {"angle_id": "a-b-degrees", "estimate_range": degrees}}: the line from point a to
 * point b must point within estimate_range of the direction degrees (counterclockwise from rightward, as seen;
 * 90 is up), or, for match rules 4 and 5, of the same line in the coach video's skeleton. seconds is how long
 * the pose must be held, promptTone a clip (URL) played on reaching it. A repetition is counted when its poses
 * have been reached in order; a line out of range is reported by its line_id.
 *
 * Flow: startRecognizeCheck, then the whole body in view for RECOGNIZE_MS -> presenter.recognizeSuc;
 * completeCountDown starts the sport: each reached pose -> onMatchPoseSucc, each repetition -> updateGrade
 * (match rule 0: the count; 1: the mean repetition score 0-100; 2: milliseconds held in the pose; 4 and 5: the
 * mean beat score against the coach video), lines out of range -> updateFailLineId, each second ->
 * updateCostTime; the time or count limit -> timeOver; the body out of view -> peopleNotInScreen, and for
 * LEAVE_MS (or a held pose lost for POSE_LOST_MS) -> normalOver. Times run on frames, paused while paused.
 */
public class SportPoseRecognizeDelegate implements ISportPoseRecognize {

    private static final long RECOGNIZE_MS = 1000;
    private static final long LEAVE_MS = 5000;
    private static final long POSE_LOST_MS = 2000;

    private static final int STATE_IDLE = 0;
    private static final int STATE_RECOGNIZE = 1;
    private static final int STATE_READY = 2;
    private static final int STATE_SPORT = 3;
    private static final int STATE_PAUSE = 4;
    private static final int STATE_STOP = 5;

    private AICoachCourseTrainContract.Presenter mPresenter;
    private int mMatchRules;
    private int mLimitTime;
    private long mAimTime;
    private final List<PoseRule> mRules = new ArrayList<>();
    private TreeMap<Float, AICoachConfig.Infos> mVideoCheckData = new TreeMap<>();
    private boolean mShaking;

    private int mState = STATE_IDLE;
    private long mRecognizeSince = -1;
    private long mOutOfViewSince = -1;
    private long mPoseSince = -1;
    private long mPoseLostSince = -1;
    private long mLastFrame = -1;
    private int mRuleIndex;
    private boolean mWaitLeave;
    private List<Pose.LineId> mFailLines = new ArrayList<>();

    private long mStartTime;
    private long mSportMs;
    private long mResumedAt;
    private long mLastSecond = -1;
    private int mCount;
    private int mKnnCount = -1;
    private float mRepScore;
    private int mRepSteps;
    private float mScoreSum;
    private int mScored;
    private long mHeldMs;
    private float mLastBeat = -1;
    private final JSONArray mRepTimes = new JSONArray();
    private final JSONArray mSeconds = new JSONArray();

    @Override
    public void init(AICoachCourseTrainContract.Presenter presenter, AICoachMainInfo.Infos.VideoInfos videoInfos,
                     AICoachConfig.Infos infos, int aimTime, int modelType) {
        mPresenter = presenter;
        mMatchRules = videoInfos == null ? 0 : videoInfos.getMatchRules();
        mLimitTime = videoInfos == null ? 0 : videoInfos.getLimitTime();
        mAimTime = aimTime;
        mRules.clear();
        mRules.addAll(parseRules(infos));
    }

    @Override
    public void updateKnnCount(int score) {
        mKnnCount = score;
    }

    /** The rules read the same whichever model detects. */
    @Override
    public void setAiModelType(int modelType) {
    }

    @Override
    public void setVideoCheckData(TreeMap<Float, AICoachConfig.Infos> trees) {
        mVideoCheckData = trees == null ? new TreeMap<>() : trees;
    }

    @Override
    public void unit() {
        leaveSport();
        mState = STATE_IDLE;
        mPresenter = null;
    }

    /** Starts (or resumes) the sport once recognised; false while it runs or after it stopped. */
    @Override
    public boolean start() {
        if (mState == STATE_SPORT || mState == STATE_STOP) {
            return false;
        }
        if (mStartTime == 0) {
            mStartTime = System.currentTimeMillis();
            mRuleIndex = mPresenter != null && mPresenter.isCountPreAction() && !mRules.isEmpty() ? 1 % mRules.size() : 0;
        }
        mResumedAt = SystemClock.elapsedRealtime();
        mLastFrame = -1;
        mOutOfViewSince = mPoseLostSince = -1;
        mState = STATE_SPORT;
        return true;
    }

    @Override
    public boolean pause() {
        if (mState != STATE_SPORT) {
            return false;
        }
        leaveSport();
        mState = STATE_PAUSE;
        return true;
    }

    @Override
    public boolean continueSport() {
        return mState == STATE_PAUSE && start();
    }

    /** Clears the session: counts, times and details; recognition starts over. */
    @Override
    public boolean restart() {
        mState = STATE_IDLE;
        mStartTime = mSportMs = mHeldMs = 0;
        mCount = mRepSteps = mScored = mRuleIndex = 0;
        mKnnCount = -1;
        mRepScore = mScoreSum = 0;
        mLastSecond = -1;
        mLastBeat = -1;
        mWaitLeave = false;
        mPoseSince = mPoseLostSince = mOutOfViewSince = -1;
        for (int i = mRepTimes.length() - 1; i >= 0; i--) mRepTimes.remove(i);
        for (int i = mSeconds.length() - 1; i >= 0; i--) mSeconds.remove(i);
        return true;
    }

    @Override
    public boolean stop() {
        leaveSport();
        mState = STATE_STOP;
        return true;
    }

    @Override
    public void completeCountDown() {
        start();
    }

    @Override
    public void startRecognizeCheck() {
        leaveSport();
        mState = STATE_RECOGNIZE;
        mRecognizeSince = -1;
    }

    @Override
    public void doRecognizeSucc(boolean isDance) {
        if (mState != STATE_SPORT) {
            mState = STATE_READY;
        }
    }

    @Override
    public void checkPose(float[][] pose) {
        checkPose(null, pose);
    }

    /** pose is the camera's skeleton; lastPose the coach video's (match rules 4 and 5), else null. */
    @Override
    public void checkPose(float[][] lastPose, float[][] pose) {
        if (mPresenter == null || pose == null || mShaking) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (mState == STATE_RECOGNIZE) {
            recognize(pose, now);
            return;
        }
        if (mState != STATE_SPORT) {
            return;
        }
        long frameMs = mLastFrame < 0 ? 0 : now - mLastFrame;
        mLastFrame = now;
        if (!tickTime(now)) {
            return;
        }
        if (!Pose.isPartBodyInScreen(pose)) {
            if (mOutOfViewSince < 0) {
                mOutOfViewSince = now;
                mPresenter.peopleNotInScreen();
            } else if (now - mOutOfViewSince >= LEAVE_MS) {
                mOutOfViewSince = -1;
                mPresenter.normalOver();
            }
            return;
        }
        mOutOfViewSince = -1;
        if (mMatchRules == 4 || mMatchRules == 5) {
            if (lastPose != null) {
                scoreBeat(lastPose, pose);
            }
        } else if (!mRules.isEmpty()) {
            matchRule(pose, now, frameMs);
        }
    }

    @Override
    public String getSportDetail() {
        return mRepTimes.toString();
    }

    /** Line directions are judged as seen, whichever way the phone is held. */
    @Override
    public void checkOrientation(boolean isLandscape) {
    }

    /** Frames are not judged while the phone shakes. */
    @Override
    public void checkShake(boolean is3D) {
        mShaking = is3D;
    }

    /** Mean score (0-100) of the repetitions, or of the beats for match rules 4 and 5. */
    @Override
    public float getScore() {
        return mScored == 0 ? 0 : mScoreSum / mScored;
    }

    @Override
    public long getAimTime() {
        return mAimTime;
    }

    /** Seconds of sport, pauses left out. */
    @Override
    public long getCostTime() {
        return currentSportMs() / 1000;
    }

    /** Wall time (s) the sport started at, as the record's start_ts; 0 before. */
    @Override
    public long getStartTime() {
        return mStartTime / 1000;
    }

    /** The KNN count once KNN counts, else by match rule: count, score, held milliseconds or beat score. */
    @Override
    public float getGrade() {
        if (mKnnCount >= 0) {
            return mKnnCount;
        }
        switch (mMatchRules) {
            case 1:
            case 4:
            case 5:
                return getScore();
            case 2:
                return mHeldMs;
            default:
                return mCount;
        }
    }

    /** The grade at each second of sport, as a JSON array. */
    @Override
    public String getSeqDetail() {
        return mSeconds.toString();
    }

    /** Seconds of sport; for match rule 2, seconds held in the pose. */
    @Override
    public long getSportTime() {
        return mMatchRules == 2 ? mHeldMs / 1000 : getCostTime();
    }

    private void recognize(float[][] pose, long now) {
        if (!Pose.isWholeBodyInScreen(pose)) {
            mRecognizeSince = -1;
            if (!Pose.isPartBodyInScreen(pose)) {
                mPresenter.peopleNotInScreen();
            }
        } else if (mRecognizeSince < 0) {
            mRecognizeSince = now;
        } else if (now - mRecognizeSince >= RECOGNIZE_MS) {
            mState = STATE_READY;
            mPresenter.recognizeSuc(0);
        }
    }

    /** Counts the second; false when the time limit has ended the sport. */
    private boolean tickTime(long now) {
        long second = (mSportMs + now - mResumedAt) / 1000;
        if (second == mLastSecond) {
            return true;
        }
        mLastSecond = second;
        mSeconds.put(Float.valueOf(getGrade()));
        mPresenter.updateCostTime(second);
        if (mLimitTime > 0 && second >= mLimitTime) {
            stop();
            mPresenter.timeOver();
            return false;
        }
        return true;
    }

    private void matchRule(float[][] pose, long now, long frameMs) {
        PoseRule rule = mRules.get(mRuleIndex);
        List<Pose.LineId> fails = new ArrayList<>();
        float score = rule.match(pose, fails);
        if (!fails.equals(mFailLines)) {
            mFailLines = fails;
            mPresenter.updateFailLineId(fails);
        }
        if (mMatchRules == 2) {
            holdPose(fails.isEmpty(), score, now, frameMs);
            return;
        }
        if (!fails.isEmpty()) {
            mPoseSince = -1;
            mWaitLeave = false;
            return;
        }
        if (mWaitLeave) {
            return;
        }
        if (mPoseSince < 0) {
            mPoseSince = now;
        }
        if (now - mPoseSince < rule.holdMs) {
            return;
        }
        mPoseSince = -1;
        mPresenter.onMatchPoseSucc(score);
        if (!TextUtils.isEmpty(rule.promptTone)) {
            mPresenter.playVoiceData(new VoiceData(rule.promptTone, 1));
        }
        mRepScore += score;
        mRepSteps++;
        mRuleIndex = (mRuleIndex + 1) % mRules.size();
        mWaitLeave = mRules.size() == 1;
        if (mRuleIndex == 0) {
            countRepetition();
        }
    }

    private void countRepetition() {
        mCount++;
        mScoreSum += mRepScore / mRepSteps;
        mScored++;
        mRepScore = 0;
        mRepSteps = 0;
        mRepTimes.put(Long.valueOf(currentSportMs()));
        mPresenter.updateGrade(getGrade());
        int limitNum = mPresenter.getLimitNum();
        if (mKnnCount < 0 && limitNum > 0 && mCount >= limitNum) {
            stop();
            mPresenter.timeOver();
        }
    }

    /** Match rule 2: the grade is the time the first pose is held; losing it for POSE_LOST_MS ends the sport. */
    private void holdPose(boolean inPose, float score, long now, long frameMs) {
        if (inPose) {
            if (mPoseSince < 0) {
                mPoseSince = now;
                mPresenter.onMatchPoseSucc(score);
            } else {
                mHeldMs += frameMs;
            }
            mPoseLostSince = -1;
            mPresenter.updateGrade(mHeldMs);
        } else if (mHeldMs > 0) {
            mPoseSince = -1;
            if (mPoseLostSince < 0) {
                mPoseLostSince = now;
            } else if (now - mPoseLostSince >= POSE_LOST_MS) {
                mPoseLostSince = -1;
                mPresenter.normalOver();
            }
        }
    }

    /** Match rules 4 and 5: at each beat of the coach video, scores the pose against the video's. */
    private void scoreBeat(float[][] videoPose, float[][] pose) {
        Map.Entry<Float, AICoachConfig.Infos> beat = mVideoCheckData.floorEntry(mPresenter.getCoachVideoPlayTime());
        if (beat == null || beat.getKey() <= mLastBeat) {
            return;
        }
        mLastBeat = beat.getKey();
        List<PoseRule> rules = parseRules(beat.getValue());
        if (rules.isEmpty()) {
            return;
        }
        List<Pose.LineId> fails = new ArrayList<>();
        float score = rules.get(0).score(videoPose, pose, beat.getValue().getMatchSocreRate(), fails);
        mScoreSum += score;
        mScored++;
        mFailLines = fails;
        mPresenter.updateFailLineId(fails);
        if (fails.isEmpty()) {
            mPresenter.onMatchPoseSucc(score);
        }
        mPresenter.updateGrade(getGrade());
    }

    private void leaveSport() {
        if (mState == STATE_SPORT) {
            mSportMs += SystemClock.elapsedRealtime() - mResumedAt;
        }
    }

    private long currentSportMs() {
        return mState == STATE_SPORT ? mSportMs + SystemClock.elapsedRealtime() - mResumedAt : mSportMs;
    }

    private static List<PoseRule> parseRules(AICoachConfig.Infos infos) {
        List<PoseRule> rules = new ArrayList<>();
        if (infos == null || infos.getAttitudeRules() == null) {
            return rules;
        }
        for (AICoachConfig.Infos.AttitudeRules attitudeRules : infos.getAttitudeRules()) {
            try {
                PoseRule rule = new PoseRule();
                JSONArray lines = new JSONArray(attitudeRules.getAttitude());
                for (int i = 0; i < lines.length(); i++) {
                    JSONObject line = lines.getJSONObject(i);
                    JSONObject angles = line.getJSONObject("angles");
                    String[] points = angles.getString("angle_id").split("-");
                    LineRule lineRule = new LineRule();
                    lineRule.lineId = Pose.LineId.parse(line.optString("line_id"));
                    lineRule.a = Integer.parseInt(points[0].trim());
                    lineRule.b = Integer.parseInt(points[1].trim());
                    lineRule.angle = Float.parseFloat(points[2].trim());
                    lineRule.range = (float) angles.optDouble("estimate_range", 30);
                    rule.lines.add(lineRule);
                }
                String seconds = attitudeRules.getSeconds();
                rule.holdMs = TextUtils.isEmpty(seconds) ? 0 : (long) (Float.parseFloat(seconds) * 1000);
                rule.promptTone = attitudeRules.getPromptTone();
                rules.add(rule);
            } catch (Exception e) {
                // A rule that does not parse is left out.
            }
        }
        return rules;
    }

    /** One pose of the sport: its line rules, how long it is held and the clip (URL) played on reaching it. */
    private static class PoseRule {
        final List<LineRule> lines = new ArrayList<>();
        long holdMs;
        String promptTone;

        /** Score 0-100 of the pose against the rule's angles; the lines out of range go into fails. */
        float match(float[][] pose, List<Pose.LineId> fails) {
            float sum = 0;
            for (LineRule line : lines) {
                float diff = LineRule.difference(line.angle(pose), line.angle);
                if (Float.isNaN(diff) || diff > line.range) {
                    if (line.lineId != null) fails.add(line.lineId);
                } else {
                    sum += Math.max(0, 1 - diff / (2 * line.range));
                }
            }
            return lines.isEmpty() ? 0 : sum * 100 / lines.size();
        }

        /** Beat score 0-100 against the video pose: a line within 10, 20 or its range scores the rate's share. */
        float score(float[][] videoPose, float[][] pose, AICoachConfig.Infos.MatchSocreRate rate, List<Pose.LineId> fails) {
            float sum = 0;
            for (LineRule line : lines) {
                float diff = LineRule.difference(line.angle(pose), line.angle(videoPose));
                if (Float.isNaN(diff) || diff > line.range) {
                    if (line.lineId != null) fails.add(line.lineId);
                } else if (diff <= 10) {
                    sum += share(rate == null ? 0 : rate.getTenDegree(), 1f);
                } else if (diff <= 20) {
                    sum += share(rate == null ? 0 : rate.getTwentyDegree(), 0.8f);
                } else {
                    sum += share(rate == null ? 0 : rate.getThirtyDegree(), 0.6f);
                }
            }
            return lines.isEmpty() ? 0 : sum * 100 / lines.size();
        }

        private static float share(float configured, float fallback) {
            return configured > 0 ? configured : fallback;
        }
    }

    /** A line's direction rule; angle(pose) is the line's direction, NaN when a point is missing. */
    private static class LineRule {
        Pose.LineId lineId;
        int a, b;
        float angle;
        float range;

        float angle(float[][] pose) {
            if (a >= Pose.POINT_COUNT || b >= Pose.POINT_COUNT || !Pose.isPointDetected(pose, a) || !Pose.isPointDetected(pose, b)) {
                return Float.NaN;
            }
            double degrees = Math.toDegrees(Math.atan2(pose[1][a] - pose[1][b], pose[0][b] - pose[0][a]));
            return (float) (degrees < 0 ? degrees + 360 : degrees);
        }

        /** How far apart two directions are, 0 to 180; NaN when either is. */
        static float difference(float first, float second) {
            float diff = Math.abs(first - second) % 360;
            return diff > 180 ? 360 - diff : diff;
        }
    }
}
