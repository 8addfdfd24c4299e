package permissions;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Permissions whose runtime grant is not the whole story: those with an app operation behind them
 * (microphone, camera, contacts, calls …), which some phones switch off apart from the grant.
 */
public class PermissionUtils {

    /**
     * True for a permission that has an app operation of its own.
     */
    public static boolean isSpecialPermission(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppOpsManager.permissionToOp(permission) != null;
    }

    /**
     * Granted, and its app operation (if any) allowed for this app.
     */
    public static boolean isGranted(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        String op = AppOpsManager.permissionToOp(permission);
        if (op == null) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(op, android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_FOREGROUND;
    }
}
