/*
 * Runs GpsTracker under Robolectric with a shadowed LocationManager. Fine-location permission is
 * granted and the GPS provider is enabled before the tracker is fetched and a collecting callback
 * is registered. One simulated fix is pushed before stop and one after, and the main looper is
 * idled after each so queued work runs before the count is read. Exactly one fix must arrive.
 */
package location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The GPS tracker hands the provider's fixes to the registered callback until it is stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsTrackerTest {

    /**
     * Only provider, latitude, longitude and time are set; the two fixes differ in all three
     * values.
     */
    private static Location fix(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        return location;
    }

    @Test
    public void fixesReachTheCallbackUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the enabled provider are set up before getInstance and register run.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        final List<Location> fixes = new ArrayList<>();
        GpsTracker tracker = GpsTracker.getInstance(app);
        tracker.register(new LocationCallback() {
            @Override
            public void onProviderStateChanged(int state) {
            }

            @Override
            public void onLocationUpdate(Location location) {
                fixes.add(location);
            }

            @Override
            public void onStatusUpdate(String provider, int status, Bundle extras) {
            }
        });

        shadowOf(manager).simulateLocation(fix(31.23, 121.47, 1000));
        // Runs everything queued on the main looper, so a callback posted there has fired before
        // the size is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
        assertEquals(121.47, fixes.get(0).getLongitude(), 1e-9);

        tracker.stop();
        // This fix, at time 5000, must not be delivered after stop, so the list still holds only
        // the first one.
        shadowOf(manager).simulateLocation(fix(31.24, 121.48, 5000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
    }
}
