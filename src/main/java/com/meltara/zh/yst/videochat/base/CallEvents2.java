/*
 * Callback contract between CallPresenter and a call screen: the presenter reports headset, screen
 * and heartbeat events and reads the screen's context.
 */
package com.meltara.zh.yst.videochat.base;

import android.content.Context;

public interface CallEvents2 {
    interface CallEventListener {

        void receiveHeadsetPlugIn();
        void receiveHeadsetPlugOut();

        void receiveUserUnlockedScreen();
        void receiveScreenOn();
        void receiveScreenOff();
        void onHeartBeat();

        Context getContext();
    }
}
