// Stand-in for com.xiaomi.mipush.sdk.MiPushClient (Xiaomi MiPush SDK). No MiPush service is here:
// registration sends nothing and no register result follows; clearNotification removes the
// notifications this app posted.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void clearNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }
}
