/*
 * Posts a notification built from the broadcast's extras. On Android O and above it first
 * registers the channel_scanner channel, which the builder then names. The tap target is
 * ScannersActivity unless notifications_type is 32, 33 or 34, which pick WebViewActivity. The
 * target intent gets extras from the broadcast and from ScannerState's static fields. It is
 * wrapped in a TaskStackBuilder PendingIntent. The notification is posted under notifications_id,
 * or the static notificationId when that extra is missing.
 */
package com.meldenix.amoffice.ui.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.ScannerState;
import com.meldenix.amoffice.ui.activity.ScannersActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

public class NotificationsReceiver extends BroadcastReceiver{
	/**
	 * Default id used when a broadcast has no notifications_id; posting again under the same id
	 * replaces the earlier notification.
	 */
	public static int notificationId = 1;

    private int getSmallIcon() {
        return R.drawable.ic_launcher_foreground;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // since android v26 channel is mandatory to create notification
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel keeps its importance, so repeating this on every
            // broadcast leaves any user changes to the channel in place.
            NotificationChannel channel = new NotificationChannel(
                    "channel_scanner",
                    "扫描枪状态通知",
                    NotificationManager.IMPORTANCE_HIGH
            );
            notificationManager.createNotificationChannel(channel);
	 }

        String title = "Scanner Control";
        // The channel id here must match the one registered above, or on O and above the
        // notification is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_scanner")
                .setSmallIcon(getSmallIcon())
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentText(intent.getStringExtra("notifications_text"));
        
        String notifications_text = intent.getStringExtra("notifications_text");
        int notifications_type = intent.getIntExtra("notifications_type", 0);
        Intent intentAct = new Intent(context, ScannersActivity.class);
        // Only 32, 33 and 34 switch to WebViewActivity; any other value, including the default 0
        // when the extra is missing, keeps ScannersActivity.
        if (notifications_type == 32) {
        	intentAct = new Intent(context, WebViewActivity.class);
        }   
        if (notifications_type == 33) {
        	intentAct = new Intent(context, WebViewActivity.class);
        }
        if (notifications_type == 34) {
        	intentAct = new Intent(context, WebViewActivity.class);
        }
        // Without an active_scanner_id extra this first stores -1, which the hasExtra check below
        // then replaces with ScannerState.savedId.
        intentAct.putExtra("active_scanner_id", intent.getIntExtra("active_scanner_id", -1));
        // These values are read from ScannerState's static fields when the broadcast arrives, not
        // when the notification is tapped.
        intentAct.putExtra("avail_scanner_name",ScannerState.lastBarcodeData);
        intentAct.putExtra("avail_scanner_address",ScannerState.lastBarcodeType);
        if (!intent.hasExtra("active_scanner_id")) intentAct.putExtra("active_scanner_id",ScannerState.savedId);
        intentAct.addCategory(Intent.CATEGORY_LAUNCHER);
        intentAct.putExtra("auto_reconnection",ScannerState.enabled);
        
        // With request code 0 and FLAG_UPDATE_CURRENT, later broadcasts for the same target
        // activity reuse one PendingIntent and replace its extras, so tapping an older
        // notification delivers the newest extras.
        PendingIntent pendingIntent = TaskStackBuilder.create(context).addNextIntent(intentAct).getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        builder.setContentIntent(pendingIntent);

        // Example: with no notifications_id and notificationId still 1, each broadcast posts under
        // id 1 and replaces the previous notification.
        int id = intent.getIntExtra("notifications_id",notificationId);
        Notification notification = builder.build();
        notificationManager.notify(id, notification);

	}

}
