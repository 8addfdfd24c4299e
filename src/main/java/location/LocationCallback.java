/*
 * Receives mapped provider state codes, location fixes and raw provider status changes.
 */
package location;

import android.location.Location;
import android.os.Bundle;

public interface LocationCallback {
    void onProviderStateChanged(int state);

    void onLocationUpdate(Location location);

    void onStatusUpdate(String provider, int status, Bundle extras);
}
