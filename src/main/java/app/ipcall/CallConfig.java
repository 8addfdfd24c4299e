package app.ipcall;

import android.content.IntentFilter;

import application.AppContext;

/**
 * Whether a wired or Bluetooth headset is connected, kept current by HeadsetReceiver, which also
 * tells the call screens through the local "head_set_action" broadcast. While one is connected the
 * calls and the ringtone stay off the loudspeaker.
 */
public class CallConfig {
    public static final String TAG = "CallConfig";
    public static boolean connected;
    private static HeadsetReceiver receiver;

    /**
     * Reads the current state once and starts following headset plug and Bluetooth headset
     * changes.
     */
    public static void init() {
        android.media.AudioManager audioManager = (android.media.AudioManager) AppContext.application
                .getSystemService(android.content.Context.AUDIO_SERVICE);
        connected = audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn();
        if (receiver == null) {
            receiver = new HeadsetReceiver();
            IntentFilter filter = new IntentFilter("android.intent.action.HEADSET_PLUG");
            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            AppContext.application.registerReceiver(receiver, filter);
        }
    }
}
