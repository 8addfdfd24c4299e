// Stand-in for com.heytap.mcssdk.PushManager (HeyTap/OPPO push SDK). Push is supported only where the
// HeyTap/OPPO push service app is installed (asked of the package manager); register answers through
// the callback with an error code, since no push service answers here.
package com.heytap.mcssdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.heytap.mcssdk.callback.PushCallback;

public class PushManager {
    /** The code register answers with when no push service is there. */
    public static final int ERROR_SERVICE_NOT_AVAILABLE = -2;
    private static final String[] SERVICE_PACKAGES = {"com.coloros.mcs", "com.heytap.mcs"};
    private static PushManager instance;

    public static synchronized PushManager getInstance() {
        if (instance == null) instance = new PushManager();
        return instance;
    }

    public static boolean isSupportPush(Context context) {
        for (String p : SERVICE_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(p, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // next
            }
        }
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (callback != null) callback.onRegister(ERROR_SERVICE_NOT_AVAILABLE, null);
    }
}
