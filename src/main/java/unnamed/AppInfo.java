package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * Records which app uses the engine (package, version) in the engine's preferences.
 */
public class AppInfo {

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.iflytek.msc", Context.MODE_PRIVATE);
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // the package is this app's own: keep the empty version
        }
        prefs.edit()
                .putString("app.name", context.getPackageName())
                .putString("app.version", version)
                .apply();
    }
}
