package com.talsaro.fitness.aicoach.core.knn.classification;

import android.content.Context;
import android.text.TextUtils;

import com.peldetia.posenet.OnKNNCountListener;
import com.peldetia.posenet.data.PointF3D;
import com.talsaro.fitness.aicoach.core.csv.CsvFileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Counts repetitions by k-nearest-neighbour classification of each frame's pose against labelled samples.
 * The classes whose names start with the prefix make the counted pose (with no prefix, the first sample's
 * class). Each frame's share of counted-pose neighbours among the K nearest samples is smoothed; a repetition
 * is counted when the pose is entered (smoothed share above ENTER_THRESHOLD) and then left (below
 * EXIT_THRESHOLD), and the listener is told the new count and the highest share reached in the pose.
 */
public class PoseClassifierProcessorV2 {

    /** Neighbours that vote. */
    private static final int K = 10;
    private static final float ENTER_THRESHOLD = 0.6f;
    private static final float EXIT_THRESHOLD = 0.4f;
    /** Weight of the newest frame in the smoothed share. */
    private static final float SMOOTHING = 0.3f;

    private final List<PoseSample> samples = new ArrayList<>();
    private final String posePrefix;
    private float confidence;
    /** Highest smoothed share while in the pose: the confidence reported with its count. */
    private float peakConfidence;
    private boolean inPose;
    private int count;

    public PoseClassifierProcessorV2(List<PoseSample> poseSamples, String strPoseNamePrefix) {
        for (PoseSample sample : poseSamples) {
            if (sample.getEmbedding() != null) {
                samples.add(sample);
            }
        }
        posePrefix = TextUtils.isEmpty(strPoseNamePrefix) && !samples.isEmpty()
                ? samples.get(0).getClassName() : strPoseNamePrefix;
    }

    /** The video's own samples and prefix (see Utils). */
    public PoseClassifierProcessorV2(Context context, int videoId) {
        this(CsvFileUtil.getPoseSample(context, videoId, ""), Utils.getPoseNamePrefix(videoId));
    }

    /** Classifies one frame's 14 points (BodyPart order) and tells the listener when a repetition ends. */
    public void getPoseResult(List<PointF3D> landmarks, OnKNNCountListener listener) {
        float[] embedding = Utils.getPoseEmbedding(landmarks);
        if (embedding == null || samples.isEmpty()) {
            return;
        }
        confidence = SMOOTHING * poseShare(embedding) + (1 - SMOOTHING) * confidence;
        if (!inPose && confidence > ENTER_THRESHOLD) {
            inPose = true;
            peakConfidence = confidence;
        } else if (inPose && confidence < EXIT_THRESHOLD) {
            inPose = false;
            count++;
            if (listener != null) {
                listener.onCountUpdate(count, peakConfidence);
            }
        } else if (inPose) {
            peakConfidence = Math.max(peakConfidence, confidence);
        }
    }

    /** Share of the counted pose among the K samples nearest to the embedding (mean absolute distance). */
    private float poseShare(float[] embedding) {
        float[] distances = new float[samples.size()];
        Integer[] order = new Integer[samples.size()];
        for (int i = 0; i < distances.length; i++) {
            float[] other = samples.get(i).getEmbedding();
            float sum = 0;
            for (int j = 0; j < embedding.length; j++) {
                sum += Math.abs(embedding[j] - other[j]);
            }
            distances[i] = sum / embedding.length;
            order[i] = i;
        }
        Arrays.sort(order, Comparator.comparingDouble(i -> distances[i]));
        int k = Math.min(K, order.length);
        int inPoseVotes = 0;
        for (int i = 0; i < k; i++) {
            if (samples.get(order[i]).getClassName().startsWith(posePrefix)) {
                inPoseVotes++;
            }
        }
        return inPoseVotes / (float) k;
    }
}
