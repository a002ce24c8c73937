/*
 * Listens to the accelerometer and keeps a half-second window of samples, each marked strong when
 * the acceleration magnitude exceeds SHAKE_ACCELERATION. After each reading it counts the strong
 * samples and decides the phone is shaking when the window holds at least MIN_SAMPLES and more
 * than half of them are strong. Listeners hear only when that decision flips. start() registers
 * with the sensor manager, and stop() unregisters and empties the window.
 */
package com.talsaro.fitness.aicoach.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells whether the phone is being shaken, from the accelerometer: shaking (true) once more than half of the
 * readings of the last half second go beyond 13 m/s² (gravity is 9.8), calm (false) once they no longer do.
 * Only changes are told.
 */
public class ShakeDetector implements SensorEventListener {
    private static final float SHAKE_ACCELERATION = 13f;
    private static final long WINDOW_NS = 500_000_000L;
    private static final int MIN_SAMPLES = 4;

    /** Hears whether the phone shakes. */
    public interface OnShakeListener {
        void hearShake(boolean isShaking);
    }

    private final SensorManager mSensorManager;
    private final List<OnShakeListener> mListeners = new ArrayList<>();
    /**
     * Each entry is {timestamp in ns, 1 if strong else 0}, oldest first.
     */
    private final List<long[]> mSamples = new ArrayList<>();
    /**
     * The last state told to listeners. It starts false, so the first shaking decision is
     * reported.
     */
    private boolean mShaking;

    public ShakeDetector(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerOnShakeListener(OnShakeListener listener) {
        mListeners.add(listener);
    }

    public void unregisterOnShakeListener(OnShakeListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        // Without a sensor service or an accelerometer, nothing registers and no change is ever
        // reported.
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        mSamples.clear();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Squared magnitudes are compared, which avoids a square root. For example, (0, 0, 9.8)
        // gives 96 < 169, not strong, while (10, 5, 9.8) gives 221 > 169, strong.
        boolean strong = x * x + y * y + z * z > SHAKE_ACCELERATION * SHAKE_ACCELERATION;
        mSamples.add(new long[]{event.timestamp, strong ? 1 : 0});
        // Drops samples more than 500 ms older than this event's timestamp. The sample just added
        // is never dropped.
        while (!mSamples.isEmpty() && event.timestamp - mSamples.get(0)[0] > WINDOW_NS) {
            mSamples.remove(0);
        }
        int strongCount = 0;
        for (long[] sample : mSamples) {
            strongCount += sample[1];
        }
        // With 6 samples and 4 strong, 8 > 6 means shaking; with 3 strong, 6 > 6 is false, so
        // calm. With fewer than MIN_SAMPLES samples the result is always calm.
        boolean shaking = mSamples.size() >= MIN_SAMPLES && strongCount * 2 > mSamples.size();
        if (shaking != mShaking) {
            mShaking = shaking;
            // Iterates over a copy, so a listener may unregister itself inside hearShake.
            for (OnShakeListener listener : new ArrayList<>(mListeners)) {
                listener.hearShake(shaking);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
