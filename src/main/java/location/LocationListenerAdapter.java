/*
 * Adapts Android's LocationListener to a LocationCallback. It passes fixes and raw status through
 * and turns provider enable, disable and status events into integer state codes.
 */
package location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

public class LocationListenerAdapter implements LocationListener {
    private LocationCallback callback;

    public LocationListenerAdapter(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are dropped, so onLocationUpdate always receives a non-null location.
        if (location != null) callback.onLocationUpdate(location);
    }

    @Override
    public void onStatusChanged(String s, int status, Bundle bundle) {
        // The raw status is forwarded before the mapped state code.
        callback.onStatusUpdate(s, status, bundle);

        // provider status mapped to callback state codes: 0 enabled, 1 disabled, 2-4 status values
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                callback.onProviderStateChanged(2);
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                callback.onProviderStateChanged(3);
                break;
            case LocationProvider.AVAILABLE:
                callback.onProviderStateChanged(4);
                break;
        }
    }

    @Override
    public void onProviderEnabled(String s) {
        callback.onProviderStateChanged(0);
    }

    @Override
    public void onProviderDisabled(String s) {
        callback.onProviderStateChanged(1);
    }
}
