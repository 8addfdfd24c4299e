/*
 * Routes VoIP call audio and relays audio focus changes to a MusicFocusable. start_auto registers
 * a receiver for wired and Bluetooth headset changes and routes once; stop_auto unregisters it and
 * clears the chosen device; selectAudioDevice changes the route in between. mSelectedDevice is the
 * state all three share with the receiver. Routing to the earpiece, a wired headset or Bluetooth
 * goes through route, which sets the speakerphone and Bluetooth SCO and then posts one
 * VoIPSpeakOnChangedEvent on the JMVoIPToolkit bus.
 */
package com.jm.voiptoolkit.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.jm.toolkit.Log;
import com.jm.voiptoolkit.JMVoIPToolkit;
import com.jm.voiptoolkit.MusicFocusable;
import com.jm.voiptoolkit.event.VoIPSpeakOnChangedEvent;

/**
 * Audio routing and audio focus of VoIP calls. A device chosen with selectAudioDevice stays in force;
 * NONE means no choice, and the call is then routed to what is connected: a Bluetooth headset, a
 * wired headset, or else the earpiece. While started (start_auto), headset plug and Bluetooth
 * headset changes re-route the call and post a VoIPSpeakOnChangedEvent.
 */
public class gzbVoIPAudioManager {
    private static final String TAG = "gzbVoIPAudioManager";

    public enum AudioDevice {
        SPEAKER_PHONE,
        WIRED_HEADSET,
        EARPIECE,
        BLUETOOTH,
        NONE
    }

    private final Context mContext;
    private final AudioManager mAudioManager;
    private MusicFocusable mFocusable;
    /**
     * Only selectAudioDevice sets a real device here, and stop_auto resets it to NONE. While it is
     * anything but NONE, headset changes are logged but do not re-route.
     */
    private AudioDevice mSelectedDevice = AudioDevice.NONE;
    /**
     * Updated from the plug broadcast and refreshed by start_auto. routeToConnectedDevice also
     * asks AudioManager, so a stale false here does not hide a plugged headset.
     */
    private boolean mWiredHeadsetPlugged = false;
    /**
     * Keeps registerReceiver and unregisterReceiver paired. A second start_auto does not register
     * twice, and stop_auto without start_auto skips unregisterReceiver, which throws for a
     * receiver that is not registered.
     */
    private boolean mAutoStarted = false;

    /**
     * The same listener object goes to requestAudioFocus and abandonAudioFocus, because
     * AudioManager matches an abandon to its request by listener.
     */
    private final AudioManager.OnAudioFocusChangeListener mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.i(TAG, "onAudioFocusChange:" + focusChange);
            // Focus changes that arrive before setAudioFocusCb, or after it was given null, are
            // logged and dropped.
            if (mFocusable == null) {
                return;
            }
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                    mFocusable.onGainedAudioFocus();
                    break;
                // Only a duckable transient loss reports canDuck true. A full loss or a plain
                // transient loss reports false, and any other code is ignored.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    mFocusable.onLostAudioFocus(true);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    mFocusable.onLostAudioFocus(false);
                    break;
                default:
                    break;
            }
        }
    };

    private final BroadcastReceiver mDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than headset plug is taken as the Bluetooth headset connection
            // change, the only other action start_auto registers for.
            if (AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // The state extra is 1 when plugged. A missing extra defaults to 0 and counts as
                // unplugged.
                mWiredHeadsetPlugged = intent.getIntExtra("state", 0) == 1;
                Log.i(TAG, "wired headset plugged:" + mWiredHeadsetPlugged);
            } else {
                Log.i(TAG, "bluetooth headset state:" + intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1));
            }
            // An explicit choice wins. For example, a Bluetooth headset connecting while
            // SPEAKER_PHONE is chosen leaves the loudspeaker on.
            if (mSelectedDevice == AudioDevice.NONE) {
                routeToConnectedDevice();
            }
        }
    };

    private gzbVoIPAudioManager(Context context) {
        // Keeps the application context, so holding it for the receiver and the audio service does
        // not keep a short-lived context such as an Activity alive.
        mContext = context.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public static gzbVoIPAudioManager create(Context context) {
        return new gzbVoIPAudioManager(context);
    }

    public void setAudioFocusCb(MusicFocusable focusable) {
        mFocusable = focusable;
    }

    /**
     * Asks for transient focus on the voice-call stream; true when it is granted.
     */
    public boolean voipRequestAudioFocus() {
        int result = mAudioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        Log.i(TAG, "voipRequestAudioFocus result:" + result);
        // A failed request returns false and changes no route.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void voipAbandonAudioFocus() {
        mAudioManager.abandonAudioFocus(mFocusListener);
    }

    /**
     * True when a Bluetooth headset is connected.
     */
    public boolean isBluetoothHeadsetAvailable() {
        // getDefaultAdapter is null on a device without Bluetooth, and a disabled adapter counts
        // as no headset.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled()
                && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Starts following headset changes and routes the call once now.
     */
    public void start_auto() {
        if (!mAutoStarted) {
            IntentFilter filter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
            // The Bluetooth headset connection-state action, given as a string. Its broadcasts
            // carry BluetoothProfile.EXTRA_STATE, which the receiver logs.
            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            mContext.registerReceiver(mDeviceReceiver, filter);
            mAutoStarted = true;
        }
        // Re-read here because plug broadcasts sent while the receiver was unregistered were
        // missed.
        mWiredHeadsetPlugged = mAudioManager.isWiredHeadsetOn();
        // A kept speaker choice only turns the speakerphone back on. Unlike selectAudioDevice, it
        // posts no event and leaves Bluetooth SCO as it is.
        if (mSelectedDevice == AudioDevice.SPEAKER_PHONE) {
            mAudioManager.setSpeakerphoneOn(true);
        } else if (mSelectedDevice == AudioDevice.NONE) {
            routeToConnectedDevice();
        } else {
            route(mSelectedDevice);
        }
    }

    /**
     * Stops following headset changes; the next call starts again without a chosen device.
     */
    public void stop_auto() {
        if (mAutoStarted) {
            mContext.unregisterReceiver(mDeviceReceiver);
            mAutoStarted = false;
        }
        // Cleared even when the receiver was never registered, so the next start_auto routes to
        // whatever is connected.
        mSelectedDevice = AudioDevice.NONE;
    }

    public AudioDevice getSelectedAudioDevice() {
        return mSelectedDevice;
    }

    /**
     * SPEAKER_PHONE turns the loudspeaker on; NONE drops the choice and routes to what is
     * connected; the other devices are taken when they are connected.
     */
    public boolean selectAudioDevice(AudioDevice device) {
        Log.i(TAG, "selectAudioDevice:" + device);
        // BLUETOOTH and WIRED_HEADSET return false and keep the old choice when that device is not
        // connected. EARPIECE and NONE are always accepted.
        switch (device) {
            case SPEAKER_PHONE:
                mSelectedDevice = AudioDevice.SPEAKER_PHONE;
                // SCO goes off before the speaker comes on, so audio does not stay on the
                // Bluetooth link.
                setBluetoothSco(false);
                mAudioManager.setSpeakerphoneOn(true);
                JMVoIPToolkit.instance().postEvent(new VoIPSpeakOnChangedEvent(VoIPSpeakOnChangedEvent.LOUDSPEAK));
                return true;
            case BLUETOOTH:
                if (!isBluetoothHeadsetAvailable()) {
                    return false;
                }
                break;
            case WIRED_HEADSET:
                // Asks AudioManager directly rather than the mWiredHeadsetPlugged flag, which is
                // only refreshed by start_auto and plug broadcasts.
                if (!mAudioManager.isWiredHeadsetOn()) {
                    return false;
                }
                break;
            default:
                break;
        }
        mSelectedDevice = device;
        if (device == AudioDevice.NONE) {
            routeToConnectedDevice();
        } else {
            route(device);
        }
        return true;
    }

    /**
     * Picks Bluetooth first, then a wired headset, then the earpiece, and never the speaker. For
     * example, with both a Bluetooth and a wired headset connected, audio goes to Bluetooth.
     */
    private void routeToConnectedDevice() {
        if (isBluetoothHeadsetAvailable()) {
            route(AudioDevice.BLUETOOTH);
        } else if (mWiredHeadsetPlugged || mAudioManager.isWiredHeadsetOn()) {
            route(AudioDevice.WIRED_HEADSET);
        } else {
            route(AudioDevice.EARPIECE);
        }
    }

    private void route(AudioDevice device) {
        // Speakerphone goes off for every device handled here, which is how a move away from
        // SPEAKER_PHONE turns the loudspeaker off.
        mAudioManager.setSpeakerphoneOn(false);
        // SCO is on only for BLUETOOTH. Any other device turns it off if it was on.
        setBluetoothSco(device == AudioDevice.BLUETOOTH);
        int speak;
        if (device == AudioDevice.BLUETOOTH) {
            speak = VoIPSpeakOnChangedEvent.BLUETOOTH;
        } else if (device == AudioDevice.WIRED_HEADSET) {
            speak = VoIPSpeakOnChangedEvent.HEADSET;
        } else {
            // Reached only by EARPIECE, since no caller passes NONE or SPEAKER_PHONE to route.
            speak = VoIPSpeakOnChangedEvent.EARPHONE;
        }
        // Posted on every call to route, even when the device did not change, so subscribers can
        // see the same value repeated.
        JMVoIPToolkit.instance().postEvent(new VoIPSpeakOnChangedEvent(speak));
    }

    private void setBluetoothSco(boolean on) {
        // Acts only on a real change, so startBluetoothSco and stopBluetoothSco stay paired. On,
        // SCO is started before it is flagged on; off, it is flagged off before it is stopped.
        if (on && !mAudioManager.isBluetoothScoOn()) {
            mAudioManager.startBluetoothSco();
            mAudioManager.setBluetoothScoOn(true);
        } else if (!on && mAudioManager.isBluetoothScoOn()) {
            mAudioManager.setBluetoothScoOn(false);
            mAudioManager.stopBluetoothSco();
        }
    }
}
