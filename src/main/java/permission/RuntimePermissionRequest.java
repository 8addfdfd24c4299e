package permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for one runtime permission (with the companions of its group that the page also needs):
 * an already granted permission answers at once; otherwise the system asks the user, and the
 * activity hands the answer on through onRequestPermissionsResult.
 */
public class RuntimePermissionRequest {

    private GrantCallback callback;
    private int requestCode;

    /**
     * Permissions asked for together with the given one.
     */
    protected String[] companions(String permission) {
        return new String[0];
    }

    public void request(Activity activity, String permission, int requestCode, GrantCallback callback) {
        this.callback = callback;
        this.requestCode = requestCode;
        List<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            missing.add(permission);
        }
        for (String companion : companions(permission)) {
            if (ContextCompat.checkSelfPermission(activity, companion) != PackageManager.PERMISSION_GRANTED) {
                missing.add(companion);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted(requestCode);
            }
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /**
     * Granted only when every permission asked for was granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            callback.onGranted(requestCode);
        } else {
            callback.onDenied(requestCode);
        }
    }
}
