/*
 * Reports compass heading changes from the device's orientation sensor to one listener. values[0],
 * the azimuth in degrees, is passed on only when it differs by more than 2 from the last value
 * passed on. start registers this object at normal delay when the sensor exists, and stop
 * unregisters it.
 */
package cn.obnotra.iov.app.bmap;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class PeldenoSensorManager implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor oSensor;

    private OnOrientationListener onOrientationListener;
    private float[] orientValues = new float[3];
    private float lastX;
    private float currX;

    public PeldenoSensorManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        oSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void start() {
        if (oSensor != null) {
            sensorManager.registerListener(this, oSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        orientValues = event.values;
        currX = orientValues[0];
        // lastX starts at 0 and changes only when a value is passed on, so small drifts add up
        // until they cross the threshold. Example: with last 10, readings 11.5 and then 12.5 pass
        // on only 12.5.
        if (onOrientationListener != null && Math.abs(currX - lastX) > 2) {
            onOrientationListener.onOrientationChanged(currX);
            lastX = currX;
        }
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    public interface OnOrientationListener {
        public void onOrientationChanged(float accuracy);
    }
}
