/*
 * A broadcast receiver that, on any broadcast it receives, starts two services inside the app's
 * own package by intent action. The first start carries a FastBoot wake tag.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.framework.ZHIMService;

public class FastBootReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		ZLog.D(intent.getAction());
		checkForService(context);

	}

	public void checkForService(Context context) {
		ZLog.D("start service");
		String packageName = "";
		try {
			packageName = context.getPackageName();
			ZLog.D(packageName);
			Intent i = new Intent();
			i.setAction("com.meltara.zhopensdk.ACTION_IM_SERVICE");
			// The tag lets the IM service tell that this start came from FastBoot.
			i.putExtra("tag", ZHIMService.WAKE_TAG.FastBoot.value());
			// Setting the package turns the implicit action into a start limited to this app.
			i.setPackage(packageName);
			context.startService(i);

			Intent keepService = new Intent();
			keepService.setAction("com.meltara.zhopensdk.ACTION_KEEP_SERVICE");
			keepService.setPackage(packageName);
			context.startService(keepService);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
