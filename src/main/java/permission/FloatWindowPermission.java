/*
 * Checks and requests the permission to draw over other apps, which needs no grant before Android
 * 6.0. requestPermission only opens a settings page and reports nothing back, so the caller learns
 * the outcome by calling hasPermission again when its activity resumes.
 */
package permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限：Android 6.0 起需用户在系统设置中为本应用打开“显示在其他应用上层”。
 */
public class FloatWindowPermission {

    public static boolean hasPermission(Context context) {
        // The short-circuit keeps canDrawOverlays, which exists only from API 23, from being
        // called on older releases.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * 与 hasPermission 相同：当前是否已获准显示悬浮窗
     */
    public static boolean isGranted(Context context) {
        return hasPermission(context);
    }

    /**
     * 打开系统的悬浮窗权限设置页；用户返回后由调用方在 onResume 中再检查
     */
    public static void requestPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no activity handles the overlay settings screen, this opens the app's own
            // details page instead.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
