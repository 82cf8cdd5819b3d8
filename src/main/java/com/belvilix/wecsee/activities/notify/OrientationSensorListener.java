/*
 * Turns accelerometer readings into one of four screen-orientation constants and calls the
 * listener only when that orientation changes. Readings taken while the device lies near flat, or
 * that fall between the angle bands, are ignored.
 */
package com.belvilix.wecsee.activities.notify;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class OrientationSensorListener implements SensorEventListener {
    /**
     * Starts at 1, the value of SCREEN_ORIENTATION_PORTRAIT, so a first portrait reading fires no
     * callback.
     */
    private int mOrientation = 1;
    private int degree = 180;
    private OnOrientationChangeListener mListener;

    public OrientationSensorListener(OnOrientationChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType())
            return;
        float[] values = event.values;
        float ax = values[0];
        float ay = values[1];
        float az = values[2];

        // Only react when the device is held closer to upright than flat
        boolean is_caijian = (ax * ax + ay * ay) * 4.0f >= az * az;
        if (is_caijian) {
            // 57.29578 converts radians to degrees, and the result falls between -90 and 270. For
            // example, upright with ay=9.8 and ax=0 gives atan2 of -90°, so 90-(-90)=180, which is
            // portrait. ax=9.8 and ay=0 gives 90, which is landscape.
            int new_degree = 90 - Math.round((float) Math.atan2(-ay, ax) * 57.29578f);

            if (degree != new_degree) {
                degree = new_degree;
                int deg = degree;
                int newO;
                if (deg > 80 && deg < 100)
                    newO = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                else if (deg > 170 && deg < 190)
                    newO = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                else if (deg > 260 && deg < 280)
                    newO = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                else if (deg < 10 && deg > -10)
                    newO = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                else
                    newO = -1000;
                // -1000 marks an angle outside every ±10° band; the last orientation is kept and
                // no callback fires.
                if (mOrientation != newO && newO != -1000) {
                    if (mListener != null)
                        mListener.orientationChanged(newO);
                    mOrientation = newO;
                }

            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnOrientationChangeListener {
        void orientationChanged(int orientation);
    }
}
