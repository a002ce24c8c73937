package com.talsaro.fitness.aicoach.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talsaro.fitness.aicoach.pose.Pose;
import com.talsaro.sport.aicoach.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The detected skeleton over the camera (each BDResultUpdateEvent, in view pixels): its points and lines, the
 * lines out of the rule's range (setFailLineId) in red.
 */
public class SkeletonPointView extends View {
    /** The skeleton's lines, as pairs of point numbers (see Pose). */
    private static final int[] BONES = {0, 1, 1, 2, 2, 3, 3, 4, 1, 5, 5, 6, 6, 7, 1, 8, 8, 9, 9, 10, 1, 11, 11, 12, 12, 13};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[][] mPose;
    private List<Pose.LineId> mFailLineId = new ArrayList<>();
    private boolean mFollowCoach;

    public SkeletonPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
    }

    public void setFailLineId(List<? extends Pose.LineId> failLineId) {
        mFailLineId = failLineId == null ? new ArrayList<>() : new ArrayList<>(failLineId);
        invalidate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BDResultUpdateEvent event) {
        mPose = event.getPoseDrawResult();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[][] pose = mPose;
        if (pose == null) {
            return;
        }
        for (int i = 0; i < BONES.length; i += 2) {
            int a = BONES[i], b = BONES[i + 1];
            if (Pose.isPointDetected(pose, a) && Pose.isPointDetected(pose, b)) {
                boolean fail = mFailLineId.contains(new Pose.LineId(a, b)) || mFailLineId.contains(new Pose.LineId(b, a));
                mPaint.setColor(getResources().getColor(fail ? R.color.color_FE3D32
                        : mFollowCoach ? R.color.color_AD11D5 : R.color.color_11d59c));
                canvas.drawLine(pose[0][a], pose[1][a], pose[0][b], pose[1][b], mPaint);
            }
        }
        mPaint.setColor(getResources().getColor(R.color.white));
        for (int i = 0; i < Pose.POINT_COUNT; i++) {
            if (Pose.isPointDetected(pose, i)) {
                canvas.drawCircle(pose[0][i], pose[1][i], mPaint.getStrokeWidth() * 1.5f, mPaint);
            }
        }
    }

    /** Shows given points (rows x and y in view pixels: dimension 2), as the older training screen does. */
    public void setPoints(float[][] points, int dimension) {
        mPose = points;
        invalidate();
    }

    /** Whether the skeleton shown is the coach's to follow (drawn in the coach's colour). */
    public void setFollowCoach(boolean followCoach) {
        mFollowCoach = followCoach;
        invalidate();
    }
}
