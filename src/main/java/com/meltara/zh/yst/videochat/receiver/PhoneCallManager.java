/*
 * Holds one shared PhoneReceiver and one process-wide call state listener. registerReceivers
 * attaches that receiver on the SDK's application context for phone-state and outgoing-call
 * broadcasts, or only logs when that context is not available yet. PhoneReceiver reads the
 * listener through the synchronized getter when a call goes off-hook.
 */
package com.meltara.zh.yst.videochat.receiver;

import android.content.Context;
import android.content.IntentFilter;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;

public class PhoneCallManager {

    private static CallStateListener listener;

    private static PhoneReceiver phoneReceiver = new PhoneReceiver();
    public static void registerReceivers() {
        Context appContext = SDKApi.inst().getAppContext();
        if (appContext == null) {
            RtcLogUtil.logInfo("doRegisterReceiver,but context is null ");
        } else {
            RtcLogUtil.logInfo("doRegisterReceiver PHONE_STATE ");
            appContext.registerReceiver(phoneReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
            appContext.registerReceiver(phoneReceiver, new IntentFilter("android.intent.action.NEW_OUTGOING_CALL"));
        }
    }

    public static synchronized CallStateListener getListener() {
        return listener;
    }

    /**
     * Setting null stops delivery of off-hook events, because PhoneReceiver skips the callback
     * when the listener is null.
     */
    public static synchronized void setListener(CallStateListener l) {
        listener = l;
    }

}
