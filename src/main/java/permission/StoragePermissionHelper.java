package permission;

import android.Manifest;

/**
 * Storage: writing is asked for together with reading.
 */
public class StoragePermissionHelper extends RuntimePermissionRequest {
    @Override
    protected String[] companions(String permission) {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }
}
