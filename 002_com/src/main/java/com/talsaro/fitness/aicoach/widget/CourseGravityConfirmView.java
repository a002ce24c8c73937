/*
 * Turns each accelerometer reading into gravity's share along the screen's x and z axes, decides
 * from the z share whether the phone is in position, and reports only changes of that state. A
 * change into position posts the mConfirm runnable after HOLD_MS, and a change out of it removes
 * that runnable. startCheck and stopCheck are the only places the sensor is registered and
 * unregistered, and mChecking stops a second startCheck from registering again, so setListener,
 * onResume and visibility changes may each call it. onDraw reads the tilt and the state each
 * reading leaves behind.
 */
package com.talsaro.fitness.aicoach.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

import com.talsaro.sport.aicoach.R;

/**
 * Checks that the phone stands upright before training (its screen within 20° of vertical, by the
 * accelerometer), drawn as a level whose bubble is centred when it does. In position the listener hears
 * onInPosition(true) and the "stay" text (swithchText(true)); held there for HOLD_MS it is confirmed. Out of
 * position it hears the guide text (swithchText(false)). A phone without an accelerometer cannot be checked and
 * is confirmed after HOLD_MS. It checks while it is shown with a listener, and not while paused.
 */
public class CourseGravityConfirmView extends View implements SensorEventListener {
    private static final long HOLD_MS = 2000;
    /**
     * Limit on |z| / g, which is the sine of the screen's tilt from vertical: sin 20° ≈ 0.342, so
     * z = 3.0 with g = 9.8 (0.306) is in position and z = 4.0 (0.408) is not.
     */
    private static final float MAX_TILT = (float) Math.sin(Math.toRadians(20));

    /** What the check tells. */
    public interface OnConfirmListener {
        void onConfirmed();

        void onInPosition(boolean isInPosition);

        void swithchText(boolean isTime);
    }

    private final SensorManager mSensorManager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnConfirmListener mListener;
    /**
     * Null until the first reading after each startCheck, so that first reading always reaches the
     * listener whichever way it falls; onDraw treats null as out of position.
     */
    private Boolean mInPosition;
    /**
     * Gravity's x and z shares, each between -1 and 1, from the latest reading; onDraw moves the
     * bubble by them in units of the level's radius.
     */
    private float mTiltX;
    private float mTiltZ;
    private boolean mPaused;
    /**
     * True from startCheck until stopCheck; it keeps a repeated startCheck from registering the
     * sensor twice or posting a second timer.
     */
    private boolean mChecking;

    /**
     * Stops the check before telling the listener, so no later reading or pending timer can
     * confirm a second time.
     */
    private final Runnable mConfirm = () -> {
        stopCheck();
        if (mListener != null) {
            mListener.onConfirmed();
        }
    };

    public CourseGravityConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
    }

    public void setListener(OnConfirmListener listener) {
        mListener = listener;
        // Also cleared here because startCheck returns early while a check runs, and the new
        // listener would otherwise not hear the position until it next changed.
        mInPosition = null;
        startCheck();
    }

    public void onPause() {
        mPaused = true;
        stopCheck();
    }

    public void onResume() {
        mPaused = false;
        startCheck();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // visibility is that of changedView, which may be an ancestor; startCheck still requires
        // this view's own visibility to be VISIBLE.
        if (visibility == VISIBLE) {
            startCheck();
        } else {
            stopCheck();
        }
    }

    private void startCheck() {
        if (mChecking || mPaused || mListener == null || getVisibility() != VISIBLE) {
            return;
        }
        mChecking = true;
        mInPosition = null;
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // No sensor manager or no accelerometer: the phone cannot be checked, so only the HOLD_MS
        // timer runs.
        if (sensor == null) {
            postDelayed(mConfirm, HOLD_MS);
        } else {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    private void stopCheck() {
        mChecking = false;
        // Cancels a hold in progress, so after a pause, hide or detach the phone must be held for
        // the full HOLD_MS again.
        removeCallbacks(mConfirm);
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float g = (float) Math.sqrt(x * x + y * y + z * z);
        // A zero magnitude would divide by zero below, so that reading is dropped.
        if (g == 0 || mListener == null) {
            return;
        }
        mTiltX = x / g;
        mTiltZ = z / g;
        invalidate();
        boolean inPosition = Math.abs(mTiltZ) < MAX_TILT;
        // Readings in an unchanged state return here, so the timer posted when the phone came into
        // position fires HOLD_MS after that moment, not after the latest reading.
        if (mInPosition != null && mInPosition == inPosition) {
            return;
        }
        mInPosition = inPosition;
        mListener.onInPosition(inPosition);
        mListener.swithchText(inPosition);
        if (inPosition) {
            postDelayed(mConfirm, HOLD_MS);
        } else {
            removeCallbacks(mConfirm);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the sensor listener and the pending timer before the view leaves the window.
        stopCheck();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the smaller side less one stroke width keeps the ring inside the view: a 200 x 160
        // view with a 6 px stroke gives a radius of 74.
        float radius = Math.min(getWidth(), getHeight()) / 2f - mPaint.getStrokeWidth();
        boolean in = mInPosition != null && mInPosition;
        mPaint.setColor(getResources().getColor(in ? R.color.color_11d59c : R.color.white));
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // Upright, z is near 0 and the bubble sits on the horizontal centre line; a z share of 0.5
        // with radius 74 moves it 37 px down.
        canvas.drawCircle(getWidth() / 2f + mTiltX * radius, getHeight() / 2f + mTiltZ * radius, radius / 5, mPaint);
    }
}
