package permission;

import android.Manifest;

/**
 * Location: the fine position is asked for together with the coarse one.
 */
public class LocationPermission extends RuntimePermissionRequest {
    @Override
    protected String[] companions(String permission) {
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    }
}
