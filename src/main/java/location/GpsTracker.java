/*
 * Keeps one shared GPS subscription for one callback at a time. register first calls stop, then
 * reports provider state (0 enabled, 1 disabled), then the last known fix if there is one, then
 * requests updates on the main looper. If the manager is null, register returns without ever
 * calling the callback.
 */
package location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.apache.log4j.Logger;

/**
 * Follows the device's GPS provider through android.location and reports to one LocationCallback.
 * One tracker is shared; register starts the updates (the last known fix is reported at once) and
 * stop ends them until the next register.
 */
public class GpsTracker {
    private static Logger LOG = Logger.getLogger(GpsTracker.class);

    /**
     * Passed to requestLocationUpdates as the minimum time (1000 ms) and distance (1 m) between
     * updates.
     */
    private static final long MIN_TIME_MS = 1000;
    private static final float MIN_DISTANCE_M = 1;

    private static GpsTracker instance;

    private final LocationManager locationManager;
    private LocationListenerAdapter listener;

    private GpsTracker(Context context) {
        // Uses the application context, so the shared instance doesn't hold on to the caller's
        // activity.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GpsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new GpsTracker(context);
        }
        return instance;
    }

    public synchronized void register(LocationCallback callback) {
        // Removes any earlier listener, so a previous callback gets no further updates.
        stop();
        if (locationManager == null) {
            return;
        }
        listener = new LocationListenerAdapter(callback);
        try {
            callback.onProviderStateChanged(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 0 : 1);
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                callback.onLocationUpdate(last);
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M,
                    listener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            LOG.error("gps定位启动失败", e);
            listener = null;
        }
    }

    /**
     * Calling stop without a registered listener, or calling it twice, only clears the field.
     */
    public synchronized void stop() {
        if (listener != null && locationManager != null) {
            locationManager.removeUpdates(listener);
        }
        listener = null;
    }
}
