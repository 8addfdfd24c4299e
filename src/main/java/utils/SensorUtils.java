package utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The ambient light sensor of the face-capture screen.
 */
public class SensorUtils {

    public static SensorManager getSensorManager(Context context) {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Listens to the light sensor. False when there is no sensor manager or no light sensor.
     */
    public static boolean register(SensorManager sensorManager, SensorEventListener listener) {
        if (sensorManager == null || listener == null) {
            return false;
        }
        Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (light == null) {
            return false;
        }
        return sensorManager.registerListener(listener, light, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public static void unregister(SensorManager sensorManager, SensorEventListener listener) {
        if (sensorManager != null && listener != null) {
            sensorManager.unregisterListener(listener);
        }
    }
}
