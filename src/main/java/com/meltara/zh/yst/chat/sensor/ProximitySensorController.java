/*
 * Watches the proximity sensor between start and stop. Each reading is classed near or far: near
 * opens MaskActivity and switches VoiceManager's player mode with true, far closes the mask and
 * switches with false. The first reading after start is also passed to the caller's listener. Stop
 * unregisters the listener, hides the mask and clears all held references.
 */
package com.meltara.zh.yst.chat.sensor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.manager.VoiceManager;

public class ProximitySensorController {
    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;

    private ProximityListener callback;
    public interface ProximityListener {
        void onProximityChanged(boolean isNear);
    }

    /**
     * The context must be an Activity, because showMask casts it to start the mask with no
     * transition animation; readings arrive at SENSOR_DELAY_GAME rate.
     */
    public void start(Context context, ProximityListener callback) {
        this.callback = callback;
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Finishes any visible mask and always switches the player mode back with false, even if start
     * never ran, since the unregister step is guarded by a null check.
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        hideMask();
        sensorManager = null;
        sensor = null;
        context = null;
        callback = null;
        VoiceManager.getInstance().switchPlayerMode(false);
    }

    private SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor changedSensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            handleSensorEvent(event);
        }
    };

    private void handleSensorEvent(SensorEvent event) {
        final float distance = event.values[0];
        // Near means a reading in [0, maximum range); with a maximum of 5.0, a reading of 0.0 is
        // near and 5.0 is far.
        boolean isNear = distance >= 0.0 && distance < sensor.getMaximumRange();

        ZLog.D(Float.toString(distance) + " " + sensor.getMaximumRange() + " " + isNear);

        if (isNear) {
            // near
            showMask();
            VoiceManager.getInstance().switchPlayerMode(true);
        } else {
            // far
            hideMask();
            VoiceManager.getInstance().switchPlayerMode(false);
        }

        // The callback is cleared after its first call, so the listener hears only the first
        // reading after start.
        if (callback != null) {
            callback.onProximityChanged(isNear);
            callback = null;
        }
    }

    private void showMask() {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing MaskActivity in the task
        // instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, MaskActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    private void hideMask() {
        if (MaskActivity.current != null) {
            MaskActivity.current.finish();
        }
    }

}
