/*
 * The animation framework calls initialize once sizes are known, then applyTransformation on every
 * frame. The camera is created in initialize, so it must run before the first frame. Each frame
 * builds a Y rotation and a Z translation into the transformation's matrix, scales down its
 * perspective terms by the screen density, and moves the pivot to the given centre. The listener
 * is called on every frame, after the matrix is set.
 */
package com.talsaro.fitness.base.ui.widget.animation;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view around its vertical axis through (centerX, centerY) from one angle to another,
 * pushed back by depthZ (growing with the turn when reverse, shrinking otherwise). The update
 * listener hears the interpolated time of every frame.
 */
public class Rotate3dAnimation extends Animation {

    public interface AniUpdateListener {
        void onAniApplied(float interpolatedTime);
    }

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private final float density;
    /**
     * Null until initialize runs.
     */
    private Camera camera;
    private AniUpdateListener listener;

    public Rotate3dAnimation(Context context, float fromDegrees, float toDegrees, float centerX, float centerY,
                             float depthZ, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setAniUpdateListener(AniUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear between the two angles: from 0 to 90 at interpolatedTime 0.5 gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        // With reverse, the depth runs from 0 to depthZ; otherwise it runs from depthZ down to 0.
        // For depthZ 300 at time 0.25, that is 75 or 225.
        camera.translate(0, 0, reverse ? depthZ * interpolatedTime : depthZ * (1 - interpolatedTime));
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        // Restoring after each frame keeps translations and rotations from piling up on the reused
        // camera.
        camera.restore();
        float[] values = new float[9];
        matrix.getValues(values);
        // Dividing the perspective row by the density weakens the perspective by that factor, for
        // example by 3 on a density-3 screen.
        values[Matrix.MPERSP_0] = values[Matrix.MPERSP_0] / density;
        values[Matrix.MPERSP_1] = values[Matrix.MPERSP_1] / density;
        matrix.setValues(values);
        // preTranslate moves the centre to the origin before the camera's transform and
        // postTranslate moves it back, so the turn pivots on (centerX, centerY) and not on the
        // view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        if (listener != null) {
            listener.onAniApplied(interpolatedTime);
        }
    }
}
