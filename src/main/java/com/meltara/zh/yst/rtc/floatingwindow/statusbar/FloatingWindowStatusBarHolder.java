/*
 * Remembers the context that showed the in-call notification, so the notification can later be
 * cancelled by its fixed id.
 */
package com.meltara.zh.yst.rtc.floatingwindow.statusbar;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 通话在后台进行时状态栏上的“通话中”通知。show 时记下，回到通话界面或通话结束时 dismiss 撤掉。
 */
public class FloatingWindowStatusBarHolder {

    public static final int NOTIFY_ID = 0x2A17;

    private static Context shownContext;

    public static synchronized void onShown(Context context) {
        // Stores the application context rather than the caller's, so this static field holds no
        // Activity.
        shownContext = context.getApplicationContext();
    }

    public static synchronized void dismiss() {
        // Nothing has been shown since the last dismiss, so there is nothing to cancel.
        if (shownContext == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) shownContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
        // Cleared so that repeated dismiss calls do nothing until onShown runs again.
        shownContext = null;
    }
}
