package app.ipcall;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Proximity sensor during a call: the screen goes off while the phone is at the ear and comes back
 * when it is taken away.
 */
public class ProximityListener implements SensorEventListener {
    public final SipHelper helper;

    public ProximityListener(SipHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (helper.wakeLock == null || helper.proximitySensor == null) {
            return;
        }
        boolean near = event.values[0] < helper.proximitySensor.getMaximumRange();
        if (near) {
            if (!helper.wakeLock.isHeld()) {
                helper.wakeLock.acquire();
            }
        } else if (helper.wakeLock.isHeld()) {
            helper.wakeLock.release();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
