/*
 * Keeps one process-wide rotation that the accelerometer listener rewrites on each reading; start
 * registers the listener, stop removes it, and getOrientation can be read at any time in between
 * or after.
 */
package com.talsaro.fitness.aicoach.utilsBD;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bytedance.labcv.effectsdk.BytedEffectConstants.Rotation;

/**
 * The phone's rotation from the accelerometer, as the rotation the detector is given: upright is 0, turned
 * left 90, upside down 180, turned right 270. Upright until started or while no reading has come.
 */
public class OrientationSensor {

    private static SensorManager sensorManager;
    /**
     * Volatile because the sensor callback writes it while other threads read it.
     */
    private static volatile Rotation orientation = Rotation.CLOCKWISE_ROTATE_0;

    private static final SensorEventListener LISTENER = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            // The axis with more gravity on it decides: when y outweighs x the phone is upright or
            // upside down, so x 1 and y -9.6 give 180.
            if (Math.abs(y) >= Math.abs(x)) {
                orientation = y >= 0 ? Rotation.CLOCKWISE_ROTATE_0 : Rotation.CLOCKWISE_ROTATE_180;
            } else {
                // Otherwise x decides: x 9.5 and y 0.8 give 90, and x -9.5 gives 270.
                orientation = x > 0 ? Rotation.CLOCKWISE_ROTATE_90 : Rotation.CLOCKWISE_ROTATE_270;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static void start(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service or an accelerometer nothing is registered, and the rotation
        // keeps its last value.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(LISTENER, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Stopping keeps the last rotation; it is not reset to upright.
     */
    public static void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(LISTENER);
            sensorManager = null;
        }
    }

    public static Rotation getOrientation() {
        return orientation;
    }
}
