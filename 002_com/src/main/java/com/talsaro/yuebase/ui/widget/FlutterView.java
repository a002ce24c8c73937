/*
 * Draws pictures decoded from resources as flakes that fall from above the top edge to below the
 * bottom while turning, all driven by one three-second animation. Each flake is a float array
 * holding a picture index, a horizontal fraction of the width, a start delay and a total turn in
 * degrees. onDraw maps the shared phase to each flake's own progress. Pictures must be set before
 * addFlutters, which adds nothing while the picture list is empty.
 */
package com.talsaro.yuebase.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Ribbon flakes (the given pictures) falling and turning over the view, for a celebration. */
public class FlutterView extends View {
    private static final long FALL_MS = 3000;

    private final List<Bitmap> mBitmaps = new ArrayList<>();
    private final List<float[]> mFlutters = new ArrayList<>();
    private final Random mRandom = new Random();
    private ValueAnimator mAnimator;
    private float mPhase;

    public FlutterView(Context context) {
        super(context);
    }

    public void setFlutterBitmaps(int... resIds) {
        mBitmaps.clear();
        for (int resId : resIds) {
            mBitmaps.add(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    /** Adds count flakes: each a picture, a start across the width, a delay and a turning speed. */
    public void addFlutters(int count) {
        for (int i = 0; i < count && !mBitmaps.isEmpty(); i++) {
            mFlutters.add(new float[]{mRandom.nextInt(mBitmaps.size()), mRandom.nextFloat(), mRandom.nextFloat() * 0.5f,
                    mRandom.nextFloat() * 720 - 360});
        }
    }

    public void start() {
        // The phase runs to 1.5, so a flake delayed by up to 0.5 still completes its fall of
        // length 1 before the end.
        mAnimator = ValueAnimator.ofFloat(0f, 1.5f);
        mAnimator.setDuration(FALL_MS);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mPhase = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] flutter : mFlutters) {
            Bitmap bitmap = mBitmaps.get((int) flutter[0]);
            // Each flake's progress is the phase minus its delay, and outside 0..1 the flake is
            // not drawn. For example, delay 0.2 at phase 0.7 puts the flake 0.5 of the way down.
            float fall = mPhase - flutter[2];
            if (bitmap == null || fall < 0 || fall > 1) {
                continue;
            }
            canvas.save();
            // At progress 0 the picture sits just above the top (y = minus its height), and at 1
            // its top is at the view's height, just below the bottom.
            canvas.translate(flutter[1] * getWidth(), fall * (getHeight() + bitmap.getHeight()) - bitmap.getHeight());
            // The turn grows with progress, so a flake with turn 360 has made half a turn at
            // progress 0.5, rotating about the picture's centre.
            canvas.rotate(flutter[3] * fall, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();
        }
    }
}
