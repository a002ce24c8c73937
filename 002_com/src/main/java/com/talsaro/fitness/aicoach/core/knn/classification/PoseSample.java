package com.talsaro.fitness.aicoach.core.knn.classification;

import com.peldetia.posenet.data.PointF3D;

import java.util.List;

/**
 * One labelled pose of the KNN samples: its 14 key points in BodyPart order and their embedding.
 */
public class PoseSample {

    private final String name;
    private final String className;
    private final float[] embedding;

    public PoseSample(String name, String className, List<PointF3D> landmarks) {
        this.name = name;
        this.className = className;
        this.embedding = Utils.getPoseEmbedding(landmarks);
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public float[] getEmbedding() {
        return embedding;
    }
}
