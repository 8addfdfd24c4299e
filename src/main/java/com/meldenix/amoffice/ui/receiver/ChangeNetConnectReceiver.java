/*
 * Broadcast receiver that re-sends a start intent to AsynServiceTime only while it is running,
 * then caches the current network information through NetworkUtils2.
 */
package com.meldenix.amoffice.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldenix.amoffice.ui.service.AsynServiceTime;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;

public class ChangeNetConnectReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The running check means a network change never starts AsynServiceTime when it was not
		// already active.
		if (AppUtils.isServiceRunning(context, AsynServiceTime.class.getName())) {
			Intent it = new Intent(context,AsynServiceTime.class);
			AppUtils.startServiceCompat(context, it);
		}
		
		// Runs on every broadcast, whether or not the service was running.
		NetworkUtils2.cacheNetworkInfo(context);
	}
}
