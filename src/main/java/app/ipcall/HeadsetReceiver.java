/*
 * Handles two system broadcasts. The wired plug event is read from its "state" extra. The
 * Bluetooth headset connection change ignores the intent's extras and asks the default adapter for
 * the current state of profile 1. Both paths update the shared flag before they rebroadcast, so
 * local listeners and CallConfig.connected agree.
 */
package app.ipcall;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import application.AppContext;

/**
 * Tracks wired and Bluetooth headset state in CallConfig.connected and rebroadcasts it locally
 * as "head_set_action" with the value in "data_extra".
 */
public final class HeadsetReceiver extends BroadcastReceiver {
   public void onReceive(Context context, Intent intent) {
      String intentAction = intent.getAction();
      if (intentAction.equals("android.intent.action.HEADSET_PLUG")) {
         boolean hasInt = intent.hasExtra("state");
         // Without a "state" extra, nothing changes and nothing is sent.
         if (hasInt) {
            int data = intent.getIntExtra("state", 0);
            if (data == 0) {
               CallConfig.connected = false;
               AppLog.debug(CallConfig.TAG, "headset no");
            } else if (intent.getIntExtra("state", 0) == 1) {
               AppLog.debug(CallConfig.TAG, "headset true");
               CallConfig.connected = true;
            }

            // A state other than 0 or 1 leaves the flag as it was, but this broadcast still goes
            // out with that old value.
            Intent i = new Intent("head_set_action");
            i.putExtra("data_extra", CallConfig.connected);
            LocalBroadcastManager.getInstance(AppContext.application).sendBroadcast(i);
         }
      } else if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(intentAction)) {
         BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
         // A state of 0 clears the flag and a state of 2 sets it, and each of them broadcasts. Any
         // other state sends nothing.
         if (bluetoothAdapter.getProfileConnectionState(1) == 0) {
            AppLog.debug(CallConfig.TAG, "headset bluetooth false");
            CallConfig.connected = false;
            Intent i = new Intent("head_set_action");
            i.putExtra("data_extra", CallConfig.connected);
            LocalBroadcastManager.getInstance(AppContext.application).sendBroadcast(i);
         } else if (2 == bluetoothAdapter.getProfileConnectionState(1)) {
            AppLog.debug(CallConfig.TAG, "headset bluetooth true");
            CallConfig.connected = true;
            Intent i = new Intent("head_set_action");
            i.putExtra("data_extra", CallConfig.connected);
            LocalBroadcastManager.getInstance(AppContext.application).sendBroadcast(i);
         }
      }

   }
}
