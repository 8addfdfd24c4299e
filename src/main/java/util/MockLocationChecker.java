package util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Tells whether the position may come from a mock location app, so that a clock record is not
 * made from a false place.
 */
public class MockLocationChecker {

    public static boolean isMockLocation(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6 mock locations are one switch of the developer options.
            String allow = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ALLOW_MOCK_LOCATION);
            return allow != null && !"0".equals(allow);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && location.isFromMockProvider()) {
                    return true;
                }
            }
        } catch (SecurityException e) {
            // Without the location permission nothing can be read: no mock location seen.
        }
        return false;
    }
}
