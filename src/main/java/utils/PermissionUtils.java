/*
 * Checks, requests and reads back runtime permissions: hasPermissions tests each one through the
 * support library, requestPermissions asks for them under the shared request code, and allGranted
 * reads the grant results the activity gets back.
 */
package utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions of the face-capture screen, asked with request code
 * {@link #REQUEST_CODE}.
 */
public class PermissionUtils {

    /**
     * The grant results come back with this code, so the activity can tell them apart from its
     * other requests.
     */
    public static final int REQUEST_CODE = 1;

    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA};

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Returns at the first permission not granted; an empty array counts as all granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /** True when every requested permission was granted (and at least one was asked). */
    public static boolean allGranted(String[] permissions, int[] grantResults) {
        // Null or empty results count as refused; without this check the loop below would pass an
        // empty array.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
