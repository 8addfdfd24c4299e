/*
 * Checks whether fingerprint login can be used on this device and starts an authentication whose
 * outcome goes to a caller-supplied callback. Availability needs API 23 or higher, a granted
 * permission, detected hardware and at least one enrolled fingerprint.
 */
package app.util2;

import android.Manifest;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.meldenix.amofficebase.utils.ActivityStack;
import com.meldenix.amofficebase.utils.PermissionHelper;

public class FingerprintUtils {

    /**
     * 指纹验证
     */
    public static void authenticateFingerprint(Context context,
                                               FingerprintManagerCompat.AuthenticationCallback callback,
                                               CancellationSignal signal) {
        FingerprintManagerCompat managerCompat = FingerprintManagerCompat.from(context);
        // No crypto object, flags 0 and a null handler: results go only to the callback, and
        // cancelling the signal stops the scan.
        managerCompat.authenticate(null, 0, signal, callback, null);
    }

    /**
     * 是否支持指纹功能
     */
    public static boolean isFingerprintAvailable(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The permission check runs against the top activity of the stack, not the passed
            // context. This may show a dialog, and while the permission is missing the method
            // returns false.
            boolean hasPermission = PermissionHelper.getInstance().checkPermissionWithDialog(ActivityStack.getTopActivity(), Manifest.permission.USE_FINGERPRINT);
            if (hasPermission) {
                FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                    return true;
                }
            }
        }
        return false;
    }
}
