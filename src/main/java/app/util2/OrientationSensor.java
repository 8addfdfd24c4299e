/*
 * Keeps the latest accelerometer X and Y readings and reports whether the device is held tilted.
 * The constructor registers the listener at once, so callers must call unregisterSensor to stop
 * updates; isTilted reads the fields that onSensorChanged writes.
 */
package app.util2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * -1 on both axes marks "no reading yet", and isTilted treats that state as tilted.
     */
    private float lastX = -1;
    private float lastY = -1;

    public OrientationSensor(Context context) {
        registerSensor(context);
    }

    /**
     * 注册 传感器 系统 加速器
     *
     * @param context 上下文
     */
    private void registerSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered, both values stay -1, and isTilted always
        // returns true.
        if (sensor != null) {
            sensorManager.
                    registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 记录X轴、Y轴方向的加速度
        lastX = event.values[0];
        lastY = event.values[1];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    public void unregisterSensor() {
        if (sensor != null && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * True before the first event, or when either axis reaches 7 m/s² in magnitude; a device lying
     * flat reads near 0 on both axes and gives false.
     */
    public boolean isTilted() {
        return (this.lastX == -1 && this.lastY == -1)
                || (Math.abs(this.lastY) >= 7 || Math.abs(this.lastX) >= 7);
    }
}
