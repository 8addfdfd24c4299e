/*
 * Reacts to call broadcasts. First it sends op 103 to RecordService if that service is running.
 * Outgoing-call broadcasts set the static MainApplication.initialized flag to true, whatever the
 * call state. Any other broadcast is read by the current call state. Ringing sets the flag to
 * false, marking the call as incoming, and may start PWidgetService with operation 100 and the
 * caller's number. A later idle state while the flag is still false sends operation 101 to a
 * running PWidgetService. Offhook only logs whether the call is incoming or outgoing.
 */
package com.meldenix.amoffice.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.service.PWidgetService;
import com.meldenix.amoffice.ui.service.RecordService;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import app.util2.SessionHelper;

import org.apache.log4j.Logger;

/**
 * 
 * @Description 用于拦截到电话呼叫状态的广播接收者
 */
public class PhoneStateReceiver extends BroadcastReceiver {
	private static org.apache.log4j.Logger logger = Logger.getLogger(PhoneStateReceiver.class);

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		// 呼叫记录服务在运行时通知其电话状态变化
		if (AppUtils.isServiceRunning(context, RecordService.class.getName())) {
			Intent recIntent = new Intent(context, RecordService.class);
			recIntent.putExtra("op", 103);
			AppUtils.startServiceCompat(context, recIntent);
		}

		// 呼叫状态通知及展示控件
		// 获取电话状态管理器
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The intent must carry an action, since equals is called on it directly.
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			// All three states set the same flag; they differ only in the log tag.
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_IDLE:
				logger.info("out-idle");
				MainApplication.initialized = true;
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				logger.info("out-offhook");
				MainApplication.initialized = true;
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				logger.info("out-ringing");
				MainApplication.initialized = true;
				break;
			}
		} else {
			// The shared flag is set false only by ringing and true only by an outgoing-call
			// broadcast; it is what tells incoming from outgoing here.
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_IDLE:
				
				// A false flag means the last call began by ringing, so idle here ends an incoming
				// call; operation 101 is sent only if PWidgetService is already running.
				if (!MainApplication.initialized) {
					logger.info("in-idle");
					boolean isRunning = AppUtils.isServiceRunning(context, PWidgetService.class.getName());
					if (isRunning) {
						Intent pwIntent = new Intent(context, PWidgetService.class);
						pwIntent.putExtra("operation", 101);
						AppUtils.startServiceCompat(context, pwIntent);
					}
				} else {
					logger.info("out-idle");
				}
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (!MainApplication.initialized) {
					logger.info("in-offhook");
				} else {
					logger.info("out-offhook");
				}
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				// The flag is cleared before anything else so that later offhook and idle
				// broadcasts for this call are handled as incoming.
				MainApplication.initialized = false;
				logger.info("in-ringing");
				String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				// An empty or missing number skips the popup but the flag stays cleared.
				if (!TextUtils.isEmpty(incomingNumber)) {
					// false is passed as the default, so the popup stays off until the switch has
					// been saved as true.
					boolean status = (Boolean) SharedPrefUtils.getSharedPreference(context, "callRemindSwitch", false);
					if (status) {
						CacheDataBean.UserDataBean userBean = SessionHelper.getCurrentUser();
						// Requires a current user with either session id present, plus an expiry
						// that is non-empty and not yet past; for example, an empty expiry blocks
						// the popup even when a session id exists.
						if (userBean != null && (!TextUtils.isEmpty(userBean.getSessionID())
								|| !TextUtils.isEmpty(userBean.getSessionIDSM()))) {
							if (!TextUtils.isEmpty(userBean.getSessionExpire())
									&& !DateUtil.isPastDateTime(userBean.getSessionExpire())) {
								Intent pwIntent = new Intent(context, PWidgetService.class);
								pwIntent.putExtra("operation", 100);
								pwIntent.putExtra("number", incomingNumber);
								AppUtils.startServiceCompat(context, pwIntent);
							}
						}
					}
				}
				break;
			}
		}
	}
}
