/*
 * Tracks and switches the audio route of a call between the receiver, the speaker, a wired headset
 * and Bluetooth headsets. start() registers for the Bluetooth headset profile and wired plug
 * broadcasts, puts the AudioManager in communication mode and picks a route, preferring Bluetooth,
 * then wired, then speaker, then receiver. Every later change goes through setAudio, which undoes
 * the old route (speaker off or Bluetooth unlink), sets up the new one and reports the route code
 * to ICallback. Linking a Bluetooth headset starts a CountDownTimer that keeps retrying SCO until
 * an audio-connected broadcast cancels it. stop() queues a delayed switch to the receiver, then
 * restores normal mode and unregisters everything.
 */
package com.zenrimex.cloud;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages Android audio devices which include speakerphone/earpiece/wired headset/bluetooth headset.
 *
 */
class AndroidAudioManager {

    private static final String TAG = AndroidAudioManager.class.getSimpleName();

    // Audio route types
    private static final int AUDIO_RECEIVER = 0;
    /**
     * These constants and AUDIO_RECEIVER are the route codes held in mAudioType, ranked by
     * getDefaultAudio and passed to ICallback.
     */
    private static final int AUDIO_SPEAKER = 1;
    private static final int AUDIO_HEADSET_WIRE = 2;
    private static final int AUDIO_HEADSET_BT = 3;

    /**
     * Receives the route code after every effective setAudio, and from start() when the route is a
     * headset or speaker use is not allowed.
     */
    interface ICallback {
        void onAudioRouteChange(int type);
    }

    /**
     * Read-only holder for one selectable route; name and address are filled only for the
     * Bluetooth entries built by getOptionalAudioTypes, and are null otherwise.
     */
    static class AudioInfo {
        private int audioType;
        private String audioName;
        private String audioAddress;

        public AudioInfo(int audioType, String audioName, String audioAddress) {
            this.audioType = audioType;
            this.audioName = audioName;
            this.audioAddress = audioAddress;
        }

        public int getAudioType() {
            return this.audioType;
        }

        public String getAudioName() {
            return this.audioName;
        }

        public String getAudioAddress() {
            return this.audioAddress;
        }

        @Override
        public String toString() {
            return "AudioInfo{"
                    + "audioType=" + audioType
                    + ", audioName='" + audioName + '\''
                    + ", audioAddress='" + audioAddress + '\''
                    + '}';
        }
    }

    private Context mContext;
    private ICallback mCallback;
    private AudioManager mAudioManager;
    private Handler mHandler;
    //One call can include multiple headset, here we use a string-list to manage them
    private List<String> mBluetoothNameList = new ArrayList<String>();
    /**
     * Kept in step with mBluetoothNameList: index i in both lists describes the same headset,
     * because onHeadsetConnected appends to both and onHeadsetDisconnected removes the same index
     * from both.
     */
    private List<String> mBluetoothAddressList = new ArrayList<String>();

    /**
     * Current route code, assigned only in start() and setAudio.
     */
    private int mAudioType;
    /**
     * Last known wired headset state, seeded from AudioManager when the plug receiver is
     * registered and updated from ACTION_HEADSET_PLUG broadcasts.
     */
    private boolean isHeadsetPlugin;
    /**
     * Pending delayed switch to the receiver queued by stop(); non-null only while queued, so
     * start() can cancel it.
     */
    private Runnable mTurnOffSpeakerRunnable;

    private BluetoothHeadset mBluetoothHeadset = null;
    /**
     * Headset chosen by link() for SCO, or null when nothing is linked; getCurrentDeviceAddress
     * reads its address.
     */
    private BluetoothDevice mConnectedHeadset = null;
    /**
     * Connected devices reported by the profile proxy, the periodic poll and connection
     * broadcasts; each path checks contains() first, so a device is never added twice.
     */
    private List<BluetoothDevice> mBluetoothDevices = new ArrayList<BluetoothDevice>();
    private BluetoothAdapter mBluetoothAdapter;
    private BroadcastReceiver mHeadSetPluginReceiver;
    /**
     * Guards start() and stop() against repeated calls and lets the profile listener reject
     * proxies that arrive after stop().
     */
    private boolean mIsStart = false;
    /**
     * Recreated on every startBluetoothHeadset; onServiceConnected compares itself with this field
     * to ignore callbacks from an older listener.
     */
    private BluetoothProfile.ServiceListener mHeadsetProfileListener;
    /**
     * True while mCountDown is retrying SCO; link() will not start a second countdown while it is
     * set.
     */
    private boolean mIsCountDownOn;
    private CountDownTimer mCountDown;
    /**
     * Set from ACTION_AUDIO_STATE_CHANGED broadcasts; true once headset SCO audio is connected.
     */
    private boolean mIsOnHeadsetSco;
    private BroadcastReceiver mHeadsetBroadcastReceiver = null;

    /**
     * Polls the headset proxy for connected devices not yet recorded, catching headsets whose
     * broadcast was missed; it reschedules itself every 5000 ms only while mBluetoothHeadset is
     * non-null.
     */
    private Runnable mCheckBluetoothRunnable = new Runnable() {
        @Override
        public void run() {
            if (mBluetoothHeadset != null) {
                JCLog.info(TAG, "mCheckBluetoothRunnable");
                List<BluetoothDevice> devices = mBluetoothHeadset.getConnectedDevices();
                for (BluetoothDevice device : devices) {
                    if (!mBluetoothDevices.contains(device)) {
                        mBluetoothDevices.add(device);
                        onHeadsetConnected(device.getAddress(), device.getName());
                    }
                }
                mHandler.postDelayed(mCheckBluetoothRunnable, 5000);
            }
        }

    };

    /**
     * Only the four gain kinds are handled, each pushing the mode back to MODE_IN_COMMUNICATION;
     * loss events fall through and are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                    guaranteeCommunicationMode();
                    break;
            }
        }
    };

    /**
     * Construction,
     *
     * @param context The context.
     * @param callback The audio callback.
     */
    AndroidAudioManager(Context context, ICallback callback) {
        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Created on the constructing thread's looper, so the speaker-off task and the Bluetooth
        // poll run on that thread.
        mHandler = new Handler();
        mCallback = callback;
    }

    /**
     * Start audio.
     *
     * @param allowedSetSpeaker if allowed set speaker.
     */
    boolean start(boolean allowedSetSpeaker) {
        // Order matters: Bluetooth and wired detection run before getDefaultAudio so any headset
        // already recorded is seen, and a speaker-off task left by an earlier stop() is cancelled
        // before a new route is picked.
        if (!mIsStart) {
            JCLog.info(TAG, "start");
            mIsStart = true;
            startBluetoothHeadset();
            startHeadsetPluginReceiver();
            stopSpeakerOffTaskIfNeed();
            guaranteeCommunicationMode();
            // Assigned directly rather than through setAudio, so no teardown of a previous route
            // happens here; with no headset and the speaker already on this gives AUDIO_SPEAKER.
            mAudioType = getDefaultAudio(true);
            mAudioManager.setMicrophoneMute(false);
            // Headset routes and the no-speaker case only report the route; otherwise setAudio
            // turns the speaker on and reports it. If mAudioType is already AUDIO_SPEAKER,
            // setAudio sees no change and no callback is made, while a receiver route becomes
            // speaker with one callback.
            if ((mAudioType == AUDIO_HEADSET_BT
                    || mAudioType == AUDIO_HEADSET_WIRE) || !allowedSetSpeaker) {
                mCallback.onAudioRouteChange(mAudioType);
            } else {
                setAudio(AUDIO_SPEAKER);
            }
        }
        return true;
    }

    /**
     * Stop audio.
     */
    boolean stop() {
        // The speaker-off task is queued first; 5000 ms later it calls setAudio(AUDIO_RECEIVER),
        // which switches the speaker off if the speaker was the route.
        if (mIsStart) {
            JCLog.info(TAG, "stop");
            mIsStart = false;
            startSpeakerOffTask();
            releaseTalkingMode();
            stopBluetoothHeadset();
            stopHeadsetPluginReceiver();
            // Clears any address and name entries left after the headset teardown, so the next
            // start() begins with no Bluetooth route available.
            mBluetoothAddressList.clear();
            mBluetoothNameList.clear();
        }
        return true;
    }

    /**
     * Set whether to use speaker.
     */
    void setSpeakerphoneOn(boolean speakerphoneOn) {
        if (speakerphoneOn) {
            setAudio(AUDIO_SPEAKER);
        } else {
            // Turning the speaker off acts only when the speaker is the current route; the
            // replacement is chosen with the speaker excluded, so with no headsets it is
            // AUDIO_RECEIVER, and for Bluetooth the first recorded headset is used.
            if (mAudioType == AUDIO_SPEAKER) {
                int defaultAudio = getDefaultAudio(false);
                setAudio(defaultAudio, defaultAudio == AUDIO_HEADSET_BT
                                ? mBluetoothAddressList.get(0) : null,
                        defaultAudio == AUDIO_HEADSET_BT ? mBluetoothNameList.get(0) : null);
            }
        }
    }

    /**
     * Check whether speakerphone is on.
     */
    boolean isSpeakerphoneOn() {
        boolean isSpeakerphoneOn = false;
        // Any exception from AudioManager is logged and reported as speaker off.
        try {
            isSpeakerphoneOn = mAudioManager.isSpeakerphoneOn();
        } catch (Exception e) {
            JCLog.info(TAG, "isSpeakerphoneOn fail, " + e.getMessage());
            isSpeakerphoneOn = false;
        }
        return isSpeakerphoneOn;
    }


    /**
     * To judge the headset is plug in.
     */
    boolean isHeadsetPlugin() {
        return isHeadsetPlugin;
    }

    /**
     * Check whether receiver is on.
     */
    boolean isReceiverOn() {
        return mAudioType == AUDIO_RECEIVER;
    }

    /**
     * Get audio type.
     */
    int getAudioType() {
        return mAudioType;
    }

    /**
     * Get audio device name.
     */
    String getAudioDeviceName() {
        String name = null;
        // Gives the name at index 0 of the name list when the route is Bluetooth, and null
        // otherwise or when no headset is recorded.
        if (mAudioType == AUDIO_HEADSET_BT && !mBluetoothNameList.isEmpty()) {
            name = mBluetoothNameList.get(0);
        }
        return name;
    }

    /**
     * Get all audio type.
     */
    List<AudioInfo> getOptionalAudioTypes() {
        // Speaker always comes first; the wired headset replaces the receiver when plugged in, so
        // the two never appear together; then one entry per recorded Bluetooth headset in
        // connection order, e.g. wired plus two headsets gives speaker, wired, BT, BT.
        List<AudioInfo> audioInfos = new ArrayList<AudioInfo>();
        audioInfos.add(new AudioInfo(AUDIO_SPEAKER, null, null));
        if (isHeadsetPlugin()) {
            audioInfos.add(new AudioInfo(AUDIO_HEADSET_WIRE, null, null));
        } else {
            audioInfos.add(new AudioInfo(AUDIO_RECEIVER, null, null));
        }
        if (bluetoothDeviceAvailable()) {
            for (int i = 0; i < mBluetoothAddressList.size(); i++) {
                audioInfos.add(new AudioInfo(AUDIO_HEADSET_BT,
                        mBluetoothNameList.get(i), mBluetoothAddressList.get(i)));
            }
        }
        return audioInfos;
    }

    /**
     * Judge the audio type is available.
     */
    boolean isAudioTypeAvailable(int audioType, String audioDeviceId) {
        // Speaker and receiver are always available, Bluetooth needs a non-empty audioDeviceId
        // equal to a recorded address, and an unknown code falls to default and gives false.
        boolean isAvailable = false;
        switch (audioType) {
            case AUDIO_SPEAKER:
            case AUDIO_RECEIVER:
                isAvailable = true;
                break;
            case AUDIO_HEADSET_WIRE:
                isAvailable = isHeadsetPlugin();
                break;
            case AUDIO_HEADSET_BT:
                if (!TextUtils.isEmpty(audioDeviceId)) {
                    for (String address : mBluetoothAddressList) {
                        if (TextUtils.equals(audioDeviceId, address)) {
                            isAvailable = true;
                            break;
                        }
                    }
                }
                break;
            default:

        }
        return isAvailable;
    }

    /**
     * Set whether to enter the call mode.
     */
    public void guaranteeTalkingMode() {
        // Communication mode is set first, then voice-call focus is taken, then SCO is started if
        // a Bluetooth route is selected but its audio is not connected yet.
        guaranteeCommunicationMode();
        requestAudioFocus();
        startScoIfNeed();
    }

    private void startScoIfNeed() {
        if (mAudioType == AUDIO_HEADSET_BT && bluetoothDeviceAvailable() && !isOnHeadsetSco()) {
            String deviceId = getCurrentDeviceAddress();
            // Falls back to the first recorded address when no headset is linked; unlink() clears
            // any link and countdown first, so link() starts a fresh countdown instead of
            // returning early for the same address.
            String id = TextUtils.isEmpty(deviceId) ? mBluetoothAddressList.get(0) : deviceId;
            unlink();
            link(id);
        }
    }

    /**
     * Restores MODE_NORMAL and drops focus; SCO is torn down separately by stopBluetoothHeadset
     * during stop().
     */
    private void releaseTalkingMode() {
        guaranteeNormalMode();
        abandonAudioFocus();
    }

    /**
     * Set to set the current mode to the call mode.
     */
    public void guaranteeCommunicationMode() {
        // setMode is called only when the mode differs, and any exception is dropped without
        // logging.
        try {
            if (AudioManager.MODE_IN_COMMUNICATION != mAudioManager.getMode()) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Set whether to set the current mode to the normal call mode.
     */
    void guaranteeNormalMode() {
        try {
            // Same check as guaranteeCommunicationMode, but a failure is logged.
            if (AudioManager.MODE_NORMAL != mAudioManager.getMode()) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } catch (Exception e) {
            JCLog.info(TAG, ", " + e.getMessage());
        }
    }

    /**
     * Request audio focus for the voice call stream.
     */
    private void requestAudioFocus() {
        // Requests full gain on the voice-call stream; later focus changes reach
        // onAudioFocusChangeListener, which reasserts communication mode on regain.
        mAudioManager.requestAudioFocus(
                onAudioFocusChangeListener,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Abandon audio focus.
     */
    private void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
    }

    private void startHeadsetPluginReceiver() {
        if (mHeadSetPluginReceiver == null) {
            // Seeds the flag from AudioManager; ACTION_HEADSET_PLUG is a sticky broadcast, so
            // registration also delivers the current state, and headsetPluginChanged returns early
            // when it matches.
            isHeadsetPlugin = mAudioManager.isWiredHeadsetOn();
            // Wired takes the route only when no Bluetooth headset is recorded, keeping Bluetooth
            // ahead of wired at start.
            if (isHeadsetPlugin && getDefaultAudio(true) != AUDIO_HEADSET_BT) {
                setAudio(AUDIO_HEADSET_WIRE);
            }
            IntentFilter headsetPlugFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            mHeadSetPluginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A state of 1 means plugged in; a missing extra defaults to 0 and is treated
                    // as unplugged.
                    int state = intent.getIntExtra("state", 0);
                    headsetPluginChanged(1 == state);
                }
            };
            mContext.registerReceiver(mHeadSetPluginReceiver, headsetPlugFilter);
        }
    }

    private void stopHeadsetPluginReceiver() {
        if (mHeadSetPluginReceiver != null) {
            mContext.unregisterReceiver(mHeadSetPluginReceiver);
            mHeadSetPluginReceiver = null;
            // Resetting the flag makes the next start re-read the wired state.
            isHeadsetPlugin = false;
        }
    }

    private void headsetPluginChanged(boolean pluggedIn) {
        JCLog.info(TAG, "headsetPluginChanged, isHeadsetPlugin = "
                + isHeadsetPlugin + ", plugin = " + pluggedIn);
        // Repeated notifications with the same state are ignored.
        if (isHeadsetPlugin == pluggedIn) {
            return;
        }
        isHeadsetPlugin = pluggedIn;
        // Plugging in always switches to wired, even away from Bluetooth; unplugging changes the
        // route only when wired was active, choosing Bluetooth, then speaker if it is on, else
        // receiver.
        if (isHeadsetPlugin) {
            setAudio(AUDIO_HEADSET_WIRE);
        } else if (mAudioType == AUDIO_HEADSET_WIRE) {
            int defaultAudio = getDefaultAudio(true);
            setAudio(defaultAudio, defaultAudio == AUDIO_HEADSET_BT
                            ? mBluetoothAddressList.get(0) : null,
                    defaultAudio == AUDIO_HEADSET_BT ? mBluetoothNameList.get(0) : null);
        }
    }

    /**
     * Set audio type.
     */
    public void setAudio(int audioType, String deviceId, String name) {
        // A call before start() is logged but not rejected.
        if (!mIsStart) {
            JCLog.error(TAG, "audio not start");
        }
        JCLog.info(TAG, "old audio: " + mAudioType
                + ", new audio: " + audioType
                + ", name: " + name
                + ", new address: " + deviceId
                + ", old address: " + getCurrentDeviceAddress());
        // A change is effective when the type differs (a Bluetooth target also needs a device id)
        // or when the type stays Bluetooth and the id names a headset other than the linked one;
        // e.g. from AUDIO_RECEIVER, Bluetooth with a null id does nothing and makes no callback.
        boolean isEffect = false;
        if (mAudioType != audioType) {
            if (audioType == AUDIO_HEADSET_BT) {
                isEffect = !TextUtils.isEmpty(deviceId);
            } else {
                isEffect = true;
            }
        } else {
            if (audioType == AUDIO_HEADSET_BT && !TextUtils.isEmpty(deviceId)
                    && !TextUtils.equals(deviceId, getCurrentDeviceAddress())) {
                isEffect = true;
            }
        }
        if (!isEffect) {
            return;
        }

        // Teardown of the old route: the speaker is switched off or the Bluetooth link dropped;
        // receiver and wired have nothing to undo here.
        int oldAudioType = mAudioType;
        mAudioType = audioType;
        switch (oldAudioType) {
            case AUDIO_RECEIVER:
                break;
            case AUDIO_SPEAKER:
                onSetSpeaker(false);
                break;
            case AUDIO_HEADSET_BT:
                if (bluetoothDeviceAvailable()) {
                    unlink();
                }
                break;
            case AUDIO_HEADSET_WIRE:
                break;
            default:
                JCLog.info(TAG, "setAudio, unknown audio type, oldType = " + oldAudioType);
                break;
        }

        // Setup of the new route: speaker on, or for Bluetooth speaker off then link(), which
        // starts the SCO countdown; with no recorded headset the type still changes but nothing is
        // linked.
        switch (mAudioType) {
            case AUDIO_RECEIVER:
                break;
            case AUDIO_SPEAKER:
                onSetSpeaker(true);
                break;
            case AUDIO_HEADSET_BT:
                if (bluetoothDeviceAvailable()) {
                    onSetSpeaker(false);
                    link(deviceId);
                }
                break;
            case AUDIO_HEADSET_WIRE:
                break;
            default:
                JCLog.info(TAG, "setAudio, unknown audio type, audioType = " + mAudioType);
                break;
        }
        // Reported for every effective change, whether or not link() succeeded.
        mCallback.onAudioRouteChange(mAudioType);
    }

    /**
     * Passing AUDIO_HEADSET_BT here never takes effect, because a Bluetooth change needs a
     * non-empty device id.
     */
    void setAudio(int audioType) {
        setAudio(audioType, null, null);
    }


    /**
     * Set speaker on or off.
     *
     * @param on true means it is on while otherwise turn off.
     */
    private void onSetSpeaker(boolean on) {
        JCLog.info(TAG, "onSetSpeaker: " + on);
        // Writes the speaker state only when it differs.
        if (mAudioManager.isSpeakerphoneOn() != on) {
            mAudioManager.setSpeakerphoneOn(on);
        }
    }

    private int getDefaultAudio(boolean allowedSpeaker) {
        // Priority is any recorded Bluetooth headset, then wired, then speaker only when allowed
        // and already on, else receiver; e.g. no headsets, speaker on and allowedSpeaker false
        // gives AUDIO_RECEIVER.
        return bluetoothDeviceAvailable() ? AUDIO_HEADSET_BT
                : (isHeadsetPlugin() ? AUDIO_HEADSET_WIRE
                : (allowedSpeaker && isSpeakerphoneOn() ? AUDIO_SPEAKER : AUDIO_RECEIVER));
    }

    private boolean bluetoothDeviceAvailable() {
        // Uses the address list, not mBluetoothDevices, so it reflects headsets added through
        // onHeadsetConnected.
        return !mBluetoothAddressList.isEmpty();
    }

    private void startSpeakerOffTask() {
        // At most one task is queued; it clears its own reference after running so a later stop()
        // can queue another.
        if (mTurnOffSpeakerRunnable == null) {
            mTurnOffSpeakerRunnable = new Runnable() {
                @Override
                public void run() {
                    setAudio(AUDIO_RECEIVER);
                    mTurnOffSpeakerRunnable = null;
                }
            };
            // A start() within these 5000 ms cancels the task through stopSpeakerOffTaskIfNeed.
            mHandler.postDelayed(mTurnOffSpeakerRunnable, 5000);
        }
    }

    private void stopSpeakerOffTaskIfNeed() {
        if (mTurnOffSpeakerRunnable != null) {
            mHandler.removeCallbacks(mTurnOffSpeakerRunnable);
            mTurnOffSpeakerRunnable = null;
        }
    }

    private void startBluetoothHeadset() {
        JCLog.info(TAG, "startBluetoothHeadset");
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A new listener each start, so callbacks still pending for an older one are rejected by
        // the identity check below.
        mHeadsetProfileListener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceDisconnected(int profile) {
                JCLog.info(TAG, "HeadsetProfileListener, onServiceDisconnected");
                // Losing the service drops every headset, which can move a Bluetooth route
                // elsewhere through onHeadsetDisconnected.
                removeAllHeadsets();
                unregisterHeadsetBroadcastReceiver();
            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                JCLog.info(TAG, "HeadsetProfileListener, onServiceConnected");
                // A proxy arriving after stop() or for a superseded listener is closed at once
                // instead of being kept.
                if (!mIsStart || this != mHeadsetProfileListener) {
                    mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy);
                    return;
                }
                if (mBluetoothHeadset != null && mBluetoothHeadset != proxy) {
                    JCLog.info(TAG, "BluetoothHeadset changed");
                }
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                // Headsets already connected are recorded now; each triggers setAudio with its
                // address, so with several the last one listed ends up linked.
                List<BluetoothDevice> devices = mBluetoothHeadset.getConnectedDevices();
                for (BluetoothDevice device : devices) {
                    if (!mBluetoothDevices.contains(device)) {
                        mBluetoothDevices.add(device);
                        onHeadsetConnected(device.getAddress(), device.getName());
                    }
                }
                registerHeadsetBroadcastReceiver();
            }
        };
        // With 4000 ms the window is 40000 ms, so startSco is retried on each tick, about ten
        // times, until an audio-connected broadcast cancels the timer; when hasP() is true it is
        // 10000 ms over 100000 ms.
        int countDownInterval = 4000;
        // Android 9.0 and above use a longer interval
        if (AndroidSdkUtils.hasP()) {
            countDownInterval = 10000;
        }
        int millisInFuture = countDownInterval * 10;
        mCountDown = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                startSco();
            }

            // Reached only when no audio-connected broadcast cancelled the timer; clearing the
            // flag lets link() start a new countdown.
            @Override
            public void onFinish() {
                JCLog.info(TAG, "onFinish fail to start sco");
                mIsCountDownOn = false;
            }
        };
        // getProfileProxy answers through the listener above later, so no headset is known yet
        // when this returns.
        registerBluetoothHeadset();
    }

    private void stopBluetoothHeadset() {
        JCLog.info(TAG, "stopBluetoothHeadset");
        // Headsets are removed and the link dropped before the proxy is closed, since unlink and
        // stopSco use the proxy for the virtual voice call.
        removeAllHeadsets();
        unregisterHeadsetBroadcastReceiver();
        unregisterBluetoothHeadset();
    }

    private boolean link(String address) {
        // Linking the address already linked returns true without restarting; a different address
        // drops the current link first.
        if (mConnectedHeadset != null) {
            if (mConnectedHeadset.getAddress().equals(address)) {
                JCLog.info(TAG, "link(" + address
                        + ") succeed, same with the current connected headset.");
                return true;
            }
            unlink();
        }
        // While a countdown runs nothing is linked and false is returned; the address must match a
        // device in mBluetoothDevices, and the countdown's ticks call startSco for it.
        if (false == mIsCountDownOn) {
            for (BluetoothDevice device : mBluetoothDevices) {
                if (TextUtils.equals(device.getAddress(), address)) {
                    mConnectedHeadset = device;
                    mIsCountDownOn = true;
                    mCountDown.start();
                    JCLog.info(TAG, "Link(" + address + ") ok, start to count down.");
                    return true;
                }
            }
        }
        JCLog.info(TAG, "Link(" + address + ") failed, mIsCountDownOn is " + mIsCountDownOn);
        return false;
    }

    private boolean unlink() {
        boolean isUnlinked = false;

        if (mConnectedHeadset != null) {
            // The flag is captured before stopConnectToSco clears it, so a link still retrying SCO
            // also gets stopSco.
            boolean wasCountDownOn = mIsCountDownOn;
            stopConnectToSco();
            if (mIsOnHeadsetSco || wasCountDownOn) {
                stopSco();
            }
            mConnectedHeadset = null;
            isUnlinked = true;
        }

        return isUnlinked;
    }

    private String getCurrentDeviceAddress() {
        return mConnectedHeadset != null ? mConnectedHeadset.getAddress() : null;
    }

    boolean isHeadsetConnected() {
        // Based on mBluetoothDevices rather than the address list used for routing.
        return !mBluetoothDevices.isEmpty();
    }

    private boolean isOnHeadsetSco() {
        return mIsOnHeadsetSco;
    }

    private boolean registerBluetoothHeadset() {
        boolean suc = false;
        JCLog.info(TAG, "registerBluetoothHeadset");
        if (mBluetoothAdapter != null) {
            // The headset profile is requested only when the platform reports SCO usable off call;
            // otherwise Bluetooth routing stays unavailable for this start, and a
            // SecurityException counts as failure.
            if (mAudioManager.isBluetoothScoAvailableOffCall()) {
                try {
                    suc = mBluetoothAdapter.getProfileProxy(mContext, mHeadsetProfileListener,
                            BluetoothProfile.HEADSET);
                } catch (SecurityException e) {
                    suc = false;
                }
            } else {
                JCLog.info(TAG, "bluetooth SCO cannot be used for audio when not in call");
            }
        } else {
            JCLog.info(TAG, "BluetoothAdapter is null");
        }
        return suc;
    }

    private void unregisterBluetoothHeadset() {
        if (mBluetoothHeadset != null) {
            // Runs before the proxy is nulled; with no linked headset it only turns SCO off on the
            // AudioManager.
            stopSco();
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
            mBluetoothHeadset = null;
        }
    }

    private void removeAllHeadsets() {
        // Each removal also re-selects the route if it was Bluetooth; the device list is cleared
        // after the loop rather than inside it, so it is not changed while being iterated.
        for (BluetoothDevice device : mBluetoothDevices) {
            onHeadsetDisconnected(device.getAddress());
        }
        mBluetoothDevices.clear();
        // Drops any link still held, including one whose device is no longer recorded.
        unlink();
    }

    private void stopConnectToSco() {
        if (mIsCountDownOn) {
            mIsCountDownOn = false;
            mCountDown.cancel();
        }
    }

    private void startSco() {
        if (mBluetoothHeadset != null && mConnectedHeadset != null) {
            // An SCO connection already on is stopped first, so each attempt starts from off.
            if (mAudioManager.isBluetoothScoOn()) {
                JCLog.info(TAG, "startSco, SCO is on");
                stopSco();
            }

            mAudioManager.setBluetoothScoOn(true);

            // When hasLollipop() is true but hasLollipopMr1() is false, a NullPointerException
            // from startBluetoothSco is caught and logged.
            if (AndroidSdkUtils.hasLollipop() && !AndroidSdkUtils.hasLollipopMr1()) {
                try {
                    mAudioManager.startBluetoothSco();
                } catch (NullPointerException e) {
                    JCLog.info(TAG, "throw NPE on Lollipop when startBluetoothSco");
                }
            } else {
                mAudioManager.startBluetoothSco();
            }

            // When hasJellyBeanMr2() is true, the non-public startScoUsingVirtualVoiceCall is
            // found by reflection and invoked for the linked headset; any failure is logged,
            // leaving startBluetoothSco as the only request.
            if (AndroidSdkUtils.hasJellyBeanMr2()) {
                try {
                    Method method =
                            mBluetoothHeadset.getClass().getDeclaredMethod(
                                    "startScoUsingVirtualVoiceCall",
                                    BluetoothDevice.class);
                    method.invoke(mBluetoothHeadset, mConnectedHeadset);
                } catch (Exception e) {
                    JCLog.info(TAG, "startScoUsingVirtualVoiceCall failed, " + e.getMessage());
                }
            }
        } else {
            JCLog.info(TAG, "startSco fail, profile valid:" + (mBluetoothHeadset != null)
                    + ", device valid:" + (mConnectedHeadset != null));
        }
    }

    private void stopSco() {
        // Does nothing unless AudioManager reports SCO on.
        if (!mAudioManager.isBluetoothScoOn()) {
            JCLog.info(TAG, "stopSco failed, SCO is off");
            return;
        }

        mAudioManager.stopBluetoothSco();
        mAudioManager.setBluetoothScoOn(false);

        if (AndroidSdkUtils.hasJellyBeanMr2() && mBluetoothHeadset != null
                && mConnectedHeadset != null) {
            // Mirrors the reflective call in startSco; if it fails, stopVoiceRecognition is tried
            // on the same headset.
            try {
                Method method = mBluetoothHeadset.getClass().getDeclaredMethod(
                        "stopScoUsingVirtualVoiceCall", BluetoothDevice.class);
                method.invoke(mBluetoothHeadset, mConnectedHeadset);
            } catch (Exception e) {
                JCLog.info(TAG, "stopScoUsingVirtualVoiceCall failed, " + e.getMessage());
                if (!mBluetoothHeadset.stopVoiceRecognition(mConnectedHeadset)) {
                    JCLog.info(TAG, "stopVoiceRecognition failed");
                }
            }
        } else {
            JCLog.info(TAG, "stopSco, profile valid:" + (mBluetoothHeadset != null)
                    + ", device valid:" + (mConnectedHeadset != null));
        }
    }


    private void registerHeadsetBroadcastReceiver() {
        // Created once per profile connection; listens for headset connection and SCO audio state,
        // then starts polling with a 3000 ms first delay.
        if (mHeadsetBroadcastReceiver == null) {
            mHeadsetBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                        int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                                BluetoothHeadset.STATE_DISCONNECTED);
                        BluetoothDevice device =
                                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Each newly connected device is recorded once and takes the route through
                        // onHeadsetConnected.
                        if (state == BluetoothProfile.STATE_CONNECTED) {
                            JCLog.info(TAG, "BluetoothHeadset.STATE_CONNECTED");
                            if (!mBluetoothDevices.contains(device)) {
                                mBluetoothDevices.add(device);
                                onHeadsetConnected(device.getAddress(), device.getName());
                            }
                        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                            JCLog.info(TAG, "BluetoothHeadset.STATE_DISCONNECTED");
                            // The linked headset is unlinked before its address is removed, so
                            // onHeadsetDisconnected picks the next route from the remaining list.
                            if (device.equals(mConnectedHeadset)) {
                                unlink();
                            }
                            if (mBluetoothDevices.contains(device)) {
                                mBluetoothDevices.remove(device);
                                onHeadsetDisconnected(device.getAddress());
                            }
                        }
                    } else if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(action)) {
                        int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                                BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                        if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                            JCLog.info(TAG, "BluetoothHeadset.STATE_AUDIO_CONNECTED");
                            // Audio connected means SCO came up, so the retry countdown is
                            // cancelled; the flag change is handled only once per connection.
                            stopConnectToSco();
                            if (!mIsOnHeadsetSco) {
                                mIsOnHeadsetSco = true;
                                onScoAudioConnected();
                            }
                        } else if (state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
                            JCLog.info(TAG, "BluetoothHeadset.STATE_AUDIO_DISCONNECTED");
                            if (mIsOnHeadsetSco) {
                                mIsOnHeadsetSco = false;
                                onScoAudioDisconnected();
                            }
                        }
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
            mContext.registerReceiver(mHeadsetBroadcastReceiver, intentFilter);
            enableBluetoothCheck(true);
        }
    }

    private void unregisterHeadsetBroadcastReceiver() {
        if (mHeadsetBroadcastReceiver != null) {
            mContext.unregisterReceiver(mHeadsetBroadcastReceiver);
            mHeadsetBroadcastReceiver = null;
            // SCO state is reset because no further audio broadcasts will arrive, and polling
            // stops.
            mIsOnHeadsetSco = false;
            enableBluetoothCheck(false);
        }
    }

    private void enableBluetoothCheck(boolean enabled) {
        // Removing first keeps at most one poll queued; the first run comes after 3000 ms and
        // later runs every 5000 ms.
        mHandler.removeCallbacks(mCheckBluetoothRunnable);
        if (enabled) {
            mHandler.postDelayed(mCheckBluetoothRunnable, 3000);
        }
    }

    private void onScoAudioDisconnected() {
        JCLog.info(TAG, "onScoAudioDisconnected");
    }

    private void onScoAudioConnected() {
        JCLog.info(TAG, "onScoAudioConnected");
    }

    private void onHeadsetDisconnected(String address) {
        JCLog.info(TAG, "onHeadsetDisconnected:" + address);
        // Unknown addresses are ignored, and the same index is removed from both lists to keep
        // them aligned.
        int index = mBluetoothAddressList.indexOf(address);
        if (index != -1) {
            mBluetoothAddressList.remove(index);
            mBluetoothNameList.remove(index);

            // Only a Bluetooth route is re-selected: another recorded headset if any remains, else
            // wired, speaker if on, or receiver; e.g. with headsets A and B and A removed, the
            // route moves to B unless B is already linked.
            if (mAudioType == AUDIO_HEADSET_BT) {
                int defaultAudio = getDefaultAudio(true);
                setAudio(defaultAudio, defaultAudio == AUDIO_HEADSET_BT
                                ? mBluetoothAddressList.get(0) : null,
                        defaultAudio == AUDIO_HEADSET_BT ? mBluetoothNameList.get(0) : null);
            }
        }
    }

    private void onHeadsetConnected(String address, String name) {
        mBluetoothAddressList.add(address);
        mBluetoothNameList.add(name);
        JCLog.info(TAG, "onHeadsetConnected:" + name + ", " + address);
        // Every new headset takes over the route, also from speaker or wired, because its address
        // differs from the linked one.
        setAudio(AUDIO_HEADSET_BT, address, name);
    }
}
