/*
 * Tracks whether the phone is in a regular cellular call by listening for phone-state and
 * outgoing-call broadcasts. onReceive passes both actions to handlePhoneState, which reads the
 * current state from TelephonyManager and stores it in the static isCalling flag. When the line
 * goes off-hook it also sends a local "mobile_calling_action" broadcast. isCallActive reads that
 * flag, or asks TelecomManager directly on Android 8.0 and later when READ_PHONE_STATE is granted.
 */
package com.meltara.ipcall.helper;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meltara.ipcall.base.permission.PermissionActivity;

import application.AppContext;

import app.ipcall.AppLog;

public class BroadcastReceiverMgr extends BroadcastReceiver {

    public final String TAG = BroadcastReceiverMgr.class.getSimpleName();
    public Handler handler = null;
    /**
     * Shared by every receiver instance and read by isCallActive; false until the first off-hook
     * broadcast arrives.
     */
    public static boolean isCalling = false;

    @Override
    public void onReceive(final Context context, final Intent pIntent) {
        final String action = pIntent.getAction();
        AppLog.debug(TAG, "[Broadcast]" + action);

        if (handler == null) {
            handler = new Handler();
        }
        if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                || action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {//手机电话广播
            AppLog.debug(TAG, "[Broadcast]" + "PHONE_STATE");
            handlePhoneState(context, pIntent);
        }
    }//onReceive

    //记录手机当前的通话状态
    public void handlePhoneState(final Context context, Intent intent) {

        // Incoming broadcasts carry the caller in EXTRA_INCOMING_NUMBER and outgoing ones in
        // EXTRA_PHONE_NUMBER; the number is only logged.
        String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (TextUtils.isEmpty(incomingNumber)) {
            incomingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The state comes from TelephonyManager rather than the intent, so an outgoing-call
        // broadcast yields whatever state the line is in at that moment.
        int callState = tm.getCallState();
        AppLog.debug(TAG, "PhoneStateListener incomingNumber= " + incomingNumber);
        AppLog.debug(TAG, "PhoneStateListener state= " + callState);
        switch (callState) {
            case TelephonyManager.CALL_STATE_IDLE:
                isCalling = false;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                isCalling = true;
                // Local broadcast, delivered only to receivers registered through
                // LocalBroadcastManager in this process.
                Intent callingIntent = new Intent("mobile_calling_action");
                LocalBroadcastManager.getInstance(AppContext.application).sendBroadcast(callingIntent);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                isCalling = false;
                break;
        }
        AppLog.debug(TAG, "PhoneStateListener calling= " + isCalling + "  " + callState + "   " + TelephonyManager.CALL_STATE_OFFHOOK);
    }

    /**
     * 手机当前是否正在通话中
     */

    public static boolean isCallActive() {
        AppLog.debug("PhoneStateListener", "calling:" + isCalling);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (PermissionActivity.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                TelecomManager telecomManager = (TelecomManager) AppContext.application.getSystemService(Context.TELECOM_SERVICE);
                return telecomManager.isInCall();
            } else {
                return isCalling;
            }
        }
        return isCalling;
    }

}
