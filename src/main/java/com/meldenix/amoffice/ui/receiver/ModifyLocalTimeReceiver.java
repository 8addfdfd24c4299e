/*
 * Broadcast receiver that, on each broadcast, starts AsynServiceTime and logs at error level that
 * the phone time was changed.
 */
package com.meldenix.amoffice.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldenix.amoffice.ui.service.AsynServiceTime;
import com.meldenix.amofficebase.utils.AppUtils;

import org.apache.log4j.Logger;

public class ModifyLocalTimeReceiver extends BroadcastReceiver {

	Logger logger = Logger.getLogger(ModifyLocalTimeReceiver.class);
	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		// No running check is made here, so AsynServiceTime is started even if it had been
		// stopped.
		Intent it = new Intent(context,AsynServiceTime.class);
		AppUtils.startServiceCompat(context, it);
		
		logger.error("ModifyLocalTimeReceiver--->>修改了手机时间");
	}

}
