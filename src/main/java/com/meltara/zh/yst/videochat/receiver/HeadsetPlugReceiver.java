/*
 * Tracks whether any headset, wired or Bluetooth, is connected and tells a listener only when that
 * combined answer changes. The static register method builds a receiver for wired plug, Bluetooth
 * headset connection and audio-becoming-noisy broadcasts and registers it on the given context,
 * and the unregister method removes it again. Each of those broadcasts leads to
 * notifyHeadsetChanged. It recomputes the combined state from the wired flag kept from plug
 * broadcasts and a live query of the Bluetooth headset profile, then compares the result with the
 * last state it reported.
 */
package com.meltara.zh.yst.videochat.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;

import com.meltara.zh.yst.rtc.log.RtcLogUtil;

/**
 * 监听耳机插拔、蓝牙状态
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    private HeadsetStateListener listener;
    /**
     * Same action string as Intent.ACTION_HEADSET_PLUG used in the filter, so wired plug
     * broadcasts take the first branch of onReceive.
     */
    private final String plugAction = "android.intent.action.HEADSET_PLUG";
    /**
     * Last combined state reported to the listener; it starts false, so a first broadcast while a
     * headset is already attached fires onHeadsetPlugged.
     */
    private boolean headsetConnected = false;
    /**
     * Wired state as last reported by a plug broadcast; the Bluetooth side is not stored but
     * queried on each check.
     */
    private boolean plugged = false;

    public HeadsetPlugReceiver() {

    }

    public HeadsetPlugReceiver(HeadsetStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RtcLogUtil.logInfo("HeadsetPlugReceiver onReceive ACTION = " + intent.getAction());
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        if (plugAction.equals(action)) {
            //有线耳机插拔
            //state:1 插上，0 拔出
            if (intent.hasExtra("state")) {
                // A state value other than 0 or 1 leaves plugged unchanged, and a plug broadcast
                // without the extra still leads to a recheck below.
                if (0 == intent.getIntExtra("state", 0)) {
                    plugged = false;

                } else if (1 == intent.getIntExtra("state", 0)) {
                    plugged = true;
                }
            }
            notifyHeadsetChanged();
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            //蓝牙耳机插拔
            notifyHeadsetChanged();

        } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            // The noisy broadcast carries no headset data here; it only triggers a recheck of the
            // combined state.
            notifyHeadsetChanged();
        }
    }

    /**
     * 注册广播以侦听耳机插拔情况和蓝牙耳机的链接情况
     * 状态变化回调 HeadsetStateListener
     */
    public static HeadsetPlugReceiver registerHeadsetPlugReceiver(Context appContext, HeadsetStateListener listener) {
        RtcLogUtil.logInfo("-----registeHeadsetPlugReceiver ----- ");
        HeadsetPlugReceiver headsetPlugReceiver = new HeadsetPlugReceiver(listener);
        headsetPlugReceiver.listener = listener;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // The caller must keep the returned instance, because unregistering needs this same
        // object.
        appContext.registerReceiver(headsetPlugReceiver, intentFilter);
        return headsetPlugReceiver;

    }

    /**
     * 取消注册耳机状态监听
     */
    public static void unregisterHeadsetPlugReceiver(Context appContext, HeadsetPlugReceiver headsetPlugReceiver) {
        // A null receiver is ignored, and an exception from unregistering is printed rather than
        // thrown to the caller.
        if (headsetPlugReceiver != null) {
            try {
                appContext.unregisterReceiver(headsetPlugReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyHeadsetChanged() {
        RtcLogUtil.logInfo("-----notifyHeadsetChanged ----- ");
        boolean b = isHeadsetConnected();
        RtcLogUtil.logInfo("headset old state = " + this.headsetConnected + ",new state = " + b);
        // Only a change is reported. For example, unplugging a wired headset while Bluetooth stays
        // connected keeps the state true, so no callback fires.
        if (headsetConnected != b) {
            if (listener != null) {
                if (b) {
                    RtcLogUtil.logInfo("onHeadsetPlug 耳机接入");
                    listener.onHeadsetPlugged();
                } else {
                    RtcLogUtil.logInfo("onHeadsetPlug 耳机断开");
                    listener.onHeadsetUnplugged();
                }
            }
            // Updated even when no listener is set, so a listener added later only hears about
            // changes after this point.
            headsetConnected = b;
        }
    }

    /**
     * 返回是否接入了蓝牙耳机
     */
    private boolean isBluetoothHeadsetConnected() {
        try {
            // Any exception from the adapter lookup or the profile query counts as not connected.
            return BluetoothAdapter.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 返回是否接入了耳机（包括有线、无线耳机）
     */
    private boolean isHeadsetConnected() {
        if (isBluetoothHeadsetConnected())
            return true;
        if (plugged)
            return true;
        return false;
    }

    /**
     * Callbacks are made from onReceive, on the thread that delivers broadcasts to the registered
     * receiver.
     */
    public interface HeadsetStateListener {
        public void onHeadsetPlugged();

        public void onHeadsetUnplugged();
    }
}
