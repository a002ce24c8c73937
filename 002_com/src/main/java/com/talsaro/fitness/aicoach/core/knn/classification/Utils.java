package com.talsaro.fitness.aicoach.core.knn.classification;

import com.peldetia.posenet.data.BodyPart;
import com.peldetia.posenet.data.PointF3D;
import com.peldetia.posenet.data.VideoIdContants;

import java.util.List;

/**
 * The KNN samples the app ships (assets, per video) and the pose embedding they are compared by.
 */
public class Utils {

    /** Torso length times this is the smallest body size a pose is scaled by. */
    private static final float TORSO_MULTIPLIER = 2.5f;

    /** Asset path of the video's own KNN samples, or "" when the app ships none for it. */
    public static String getPoseFilePath(int videoId) {
        switch (videoId) {
            case VideoIdContants.VIDEO_DEEP_SQUAT:
                return "ai_coach/knn/squat.csv";
            case VideoIdContants.VIDEO_ID_JUMPING_JACK:
                return "ai_coach/knn/jumping_jack.csv";
            default:
                return "";
        }
    }

    /** Prefix of the sample classes that make the counted pose of the video's own samples. */
    public static String getPoseNamePrefix(int videoId) {
        switch (videoId) {
            case VideoIdContants.VIDEO_DEEP_SQUAT:
                return "squat_down";
            case VideoIdContants.VIDEO_ID_JUMPING_JACK:
                return "jumping_jack_open";
            default:
                return "";
        }
    }

    /**
     * The 14 points moved to the hip center and scaled by the body size (the larger of the torso length times
     * 2.5 and the farthest point from the center), as x0, y0, x1, y1, ... Null when points are missing.
     */
    public static float[] getPoseEmbedding(List<PointF3D> landmarks) {
        if (landmarks == null || landmarks.size() < BodyPart.values().length) {
            return null;
        }
        PointF3D leftHip = landmarks.get(BodyPart.LEFT_HIP.getIndex());
        PointF3D rightHip = landmarks.get(BodyPart.RIGHT_HIP.getIndex());
        PointF3D leftShoulder = landmarks.get(BodyPart.LEFT_SHOULDER.getIndex());
        PointF3D rightShoulder = landmarks.get(BodyPart.RIGHT_SHOULDER.getIndex());
        float centerX = (leftHip.getX() + rightHip.getX()) / 2;
        float centerY = (leftHip.getY() + rightHip.getY()) / 2;
        float torso = (float) Math.hypot((leftShoulder.getX() + rightShoulder.getX()) / 2 - centerX,
                (leftShoulder.getY() + rightShoulder.getY()) / 2 - centerY);
        float size = torso * TORSO_MULTIPLIER;
        int count = BodyPart.values().length;
        for (int i = 0; i < count; i++) {
            PointF3D p = landmarks.get(i);
            size = Math.max(size, (float) Math.hypot(p.getX() - centerX, p.getY() - centerY));
        }
        if (size <= 0) {
            return null;
        }
        float[] embedding = new float[count * 2];
        for (int i = 0; i < count; i++) {
            embedding[2 * i] = (landmarks.get(i).getX() - centerX) / size;
            embedding[2 * i + 1] = (landmarks.get(i).getY() - centerY) / size;
        }
        return embedding;
    }
}
