/*
 * Posts an ongoing notification for a call running in the background; tapping it brings the target
 * activity to the front. It uses the id held by FloatingWindowStatusBarHolder, so each show
 * replaces the previous notification instead of adding another, and the holder is told after
 * posting.
 */
package notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.rtc.floatingwindow.statusbar.FloatingWindowStatusBarHolder;

/**
 * 通话在后台进行时的常驻通知，点击回到 target 通话界面。
 */
public class CallNotifier {

    private static final String CHANNEL_ID = "zh_call";

    private final Context context;
    private final Class<? extends Activity> target;

    public CallNotifier(Context context, Class<? extends Activity> target) {
        // Keeping the application context stops the notifier from holding on to an activity.
        this.context = context.getApplicationContext();
        this.target = target;
    }

    public void show(String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification service nothing is posted and the holder is not told.
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel keeps the user's settings for it, so this can run on
            // every show; low importance posts without sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.p2p_call_video_call), NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(context, target);
        // NEW_TASK is needed because the start comes from the application context; SINGLE_TOP
        // reuses the activity if it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE exists only from API 23, so older versions get UPDATE_CURRENT alone.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.video_chat_floating_window_icon)
                .setContentTitle(context.getString(R.string.zhaohu))
                .setContentText(content)
                .setOngoing(true)
                .setContentIntent(pending);
        manager.notify(FloatingWindowStatusBarHolder.NOTIFY_ID, builder.build());
        FloatingWindowStatusBarHolder.onShown(context);
    }
}
