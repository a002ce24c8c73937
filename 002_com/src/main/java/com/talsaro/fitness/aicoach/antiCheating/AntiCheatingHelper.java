package com.talsaro.fitness.aicoach.antiCheating;

import android.graphics.Bitmap;

import com.talsaro.fitness.aicoach.bean.AICoachCheatDetectInfo;
import com.talsaro.fitness.aicoach.customtrain.Box;
import com.talsaro.fitness.aicoach.customtrain.CustomTrainDetect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import bolts.Task;

/**
 * The training's cheat checks, as the video's cheat detect info switches them on (status 1): "face" looks at
 * a frame every interval frames (FaceVerify) and reports a face that is not live ("非活体"); "rope" (rope
 * skipping) collects the first detect frames of each interval and reports a training where none shows a rope
 * ("没有检测到绳子"). A reported cheat is told once to the listener.
 */
public class AntiCheatingHelper {
    private static final int INTERVAL_FRAME_COUNT = 100;
    private static final int DETECT_FRAME_COUNT = 30;
    private static final double MIN_LIVENESS = 0.3;

    private final Set<String> mChecks = new HashSet<>();
    private final List<Boolean> mRopeFrames = new ArrayList<>();
    private OnCheatResultListener mListener;
    private String mAuthToken = "";
    private Bitmap mOriginBitmap;
    private float[][] mSkeletonResult;
    private boolean mCheated;

    public void setCheatDetectInfo(AICoachCheatDetectInfo info) {
        mChecks.clear();
        if (info != null && info.getSwitchDetect() != null) {
            for (AICoachCheatDetectInfo.SwitchDetect detect : info.getSwitchDetect()) {
                if (detect.getStatus() != null && detect.getStatus() == 1 && detect.getDetectName() != null) {
                    mChecks.add(detect.getDetectName());
                }
            }
        }
    }

    public void setAuthToken(String token) {
        mAuthToken = token;
    }

    public void setOnCheatResultListener(OnCheatResultListener listener) {
        mListener = listener;
    }

    public boolean needCheatDetectAll() {
        return !mChecks.isEmpty();
    }

    public boolean needCheatDetect() {
        return mChecks.contains("face");
    }

    public boolean needCheatRope() {
        return mChecks.contains("rope");
    }

    public int getIntervalFrameCount() {
        return INTERVAL_FRAME_COUNT;
    }

    public int getDetectFrameCount() {
        return DETECT_FRAME_COUNT;
    }

    public void setCurrentOriginBitmap(Bitmap bitmap) {
        mOriginBitmap = bitmap;
    }

    public void setCurrentSkeletonResult(float[][] skeletonResult) {
        mSkeletonResult = skeletonResult;
    }

    /** Asks the face service about the current frame (in the background). */
    public void cheatDetect() {
        final Bitmap bitmap = mOriginBitmap;
        final String token = mAuthToken;
        Task.callInBackground(() -> {
            JSONObject result = FaceVerify.faceDetect(bitmap, token);
            JSONObject body = result == null || result.optInt("error_code") != 0 ? null : result.optJSONObject("result");
            JSONArray faces = body == null ? null : body.optJSONArray("face_list");
            if (faces != null && faces.length() > 0) {
                JSONObject liveness = faces.getJSONObject(0).optJSONObject("liveness");
                if (liveness != null && liveness.optDouble("livemapscore", 1) < MIN_LIVENESS) {
                    cheated("非活体");
                }
            }
            return null;
        });
    }

    /** One frame of rope skipping, with its scale to the view and the detector's resize ratio. */
    public void antiCheatingRopeData(Bitmap bitmap, float scaleX, float scaleY, float resizeRatio) {
        if (bitmap == null) {
            return;
        }
        boolean rope = false;
        for (Box box : CustomTrainDetect.detect(bitmap)) {
            rope |= "rope".equals(box.label);
        }
        mRopeFrames.add(rope);
    }

    /** Judges the collected frames: none showing a rope is a cheat. */
    public void antiCheatingHasRope() {
        if (!mRopeFrames.isEmpty() && !mRopeFrames.contains(Boolean.TRUE)) {
            cheated("没有检测到绳子");
        }
    }

    public void resetCheatingRopeData() {
        mRopeFrames.clear();
    }

    public void release() {
        mListener = null;
        mOriginBitmap = null;
        mSkeletonResult = null;
        mRopeFrames.clear();
    }

    private synchronized void cheated(String reason) {
        if (!mCheated && mListener != null) {
            mCheated = true;
            mListener.onCheated(reason);
        }
    }
}
