/*
 * Keeps its own zoom matrix and applies it on top of the drawee's normal drawing in onDraw. Every
 * touch goes to both a scale detector and a gesture detector. Pinches and double taps go through
 * zoomBy, which clamps the scale, while drags translate the matrix directly. Both paths end in
 * applyZoom, which clamps the translation and redraws. The matrix only ever receives uniform
 * scales and translations, so MSCALE_X alone gives the zoom.
 */
package com.talsaro.fitness.base.ui.widget.imageview.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

/**
 * A Fresco drawee that zooms: pinch to scale (1x to 4x), drag to move while zoomed, double tap to zoom in or
 * back out. The zoom never leaves an empty edge inside the view.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {
    private static final float MAX_SCALE = 4f;

    private final Matrix zoom = new Matrix();
    /**
     * Scratch array shared by scale and applyZoom for reading and writing matrix entries.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                zoom.postTranslate(-distanceX, -distanceY);
                applyZoom();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At scale 2.5 the factor is 1/2.5, back to 1x; at 1x the factor 2 zooms to 2x
                // around the tap point.
                zoomBy(scale() > 1f ? 1f / scale() : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    private float scale() {
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Turns the wanted factor into one the 1x to 4x range allows: at scale 3, factor 2 wants
        // 6, which clamps to 4, so the ratio is 4/3.
        float ratio = Math.max(1f, Math.min(MAX_SCALE, scale() * factor)) / scale();
        zoom.postScale(ratio, ratio, focusX, focusY);
        applyZoom();
    }

    /** Keeps the scaled content over the whole view, then redraws. */
    private void applyZoom() {
        zoom.getValues(values);
        float s = values[Matrix.MSCALE_X];
        // The translation stays between width*(1-s) and 0. At width 1000 and scale 2 it stays
        // within -1000..0, so neither content edge moves inside the view. At scale 1 both bounds
        // are 0.
        values[Matrix.MTRANS_X] = Math.max(getWidth() * (1 - s), Math.min(0, values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.max(getHeight() * (1 - s), Math.min(0, values[Matrix.MTRANS_Y]));
        zoom.setValues(values);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true claims each gesture from its down
        // event, so the rest of it keeps coming here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring around concat keeps the zoom to this view's own drawing.
        int saved = canvas.save();
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
