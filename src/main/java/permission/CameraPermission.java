package permission;

import android.Manifest;

/**
 * Camera: the photo is written to storage, so writing is asked for with it.
 */
public class CameraPermission extends RuntimePermissionRequest {
    @Override
    protected String[] companions(String permission) {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
