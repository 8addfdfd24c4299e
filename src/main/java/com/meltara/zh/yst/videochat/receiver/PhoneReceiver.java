/*
 * Turns system phone broadcasts into a call-state listener registration. An outgoing-call
 * broadcast is only logged with its number. Any other broadcast it receives makes it register its
 * PhoneStateListener with the TelephonyManager for call-state changes. Of the three call states,
 * only off-hook is forwarded, to the listener held by PhoneCallManager; idle and ringing are only
 * logged.
 */
package com.meltara.zh.yst.videochat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;

/**
 * 获取电话状态
 */
public class PhoneReceiver extends BroadcastReceiver {
    /**
     * Kept as a field, so every listen call in onReceive passes the same listener object.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    ZLog.I("PhoneReceiver", "空闲 in:" + phoneNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    ZLog.I("PhoneReceiver", "接听 in:" + phoneNumber);
                    CallStateListener listener = PhoneCallManager.getListener();
                    if (listener != null) {
                        // Passes 2, the value of CALL_STATE_OFFHOOK, which matches the code for an
                        // active call in the call state interface.
                        listener.onCallState(state);
                        ZLog.I("PhoneReceiver", "onPhoneStateChanged: CALL_STATE_OFFHOOK");
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    //来电
                    ZLog.I("PhoneReceiver", "call in:" + phoneNumber);
                    break;
            }
        }
    };

    @Override

    public void onReceive(Context context, Intent intent) {
        ZLog.I("PhoneReceiver", "action in:" + intent.getAction());
        //获取去电号码
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            ZLog.I("PhoneReceiver", "call OUT:" + phoneNumber);

        } else {
            //监听来电状态
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Any exception here, for example from a null service or a denied permission, is
                // caught and ignored, so the listener is simply not attached.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {

            }

        }
    }


}
