/*
 * Bridges system events to a call screen. After attachView it posts a heartbeat every second, and
 * once registered it forwards screen on, screen off, unlock and headset plug events to the
 * attached CallEventListener. Calls must go in order: attachView, then the register methods (they
 * read the view's context), then the unregister methods and detachView on teardown. detachView
 * stops the heartbeat but keeps the view reference.
 */
package com.meltara.zh.yst.videochat.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.meltara.zh.sdk.baselib.utils.processes.ProcessUtil;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.videochat.receiver.HeadsetPlugReceiver;
import com.meltara.zh.yst.videochat.receiver.ScreenStateMonitor;

public class CallPresenter {

    private CallEvents2.CallEventListener view;
    private HeadsetPlugReceiver headsetReceiver = null;
    private ScreenStateMonitor screenReceiver = null;

    public void attachView(CallEvents2.CallEventListener callView) {
        view = callView;
        detached = false;
        // Clearing pending beats first keeps a repeated attach from running two heartbeat chains.
        heartBeatHandler.removeMessages(0);
        heartBeatHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    public void detachView() {
        // The handler checks this flag, so a beat already being handled does not schedule another
        // after detach.
        detached = true;
        heartBeatHandler.removeMessages(0);
    }

    public void registerScreenReceiver() {
        // Requires attachView first, because view is null before that.
        screenReceiver = new ScreenStateMonitor(  view.getContext());
        if (null != screenReceiver) {
            screenReceiver.startListening(new ScreenStateMonitor.ScreenStateListener() {
                @Override
                public void onUserPresent() {
                    RtcLogUtil.logInfo("base call activity：" + " onUserPresent");
                    view.receiveUserUnlockedScreen();
                }

                @Override
                public void onScreenOn() {
                    RtcLogUtil.logInfo("base call activity：" + " onScreenOn");
                    view.receiveScreenOn();
                }

                @Override
                public void onScreenOff() {
                    RtcLogUtil.logInfo("base call activity：" + " onScreenOff");
                    view.receiveScreenOff();
                }
            });
        }
    }

    public void unregisterScreenReceiver() {
        if (null != screenReceiver) {
            screenReceiver.stopListening();
            screenReceiver = null;
        }
    }

    public void registerHeadsetReceiver() {
        // Keeps the returned receiver so unregisterHeadsetReceiver can remove it later.
        headsetReceiver = HeadsetPlugReceiver.registerHeadsetPlugReceiver(view.getContext(), new HeadsetPlugReceiver.HeadsetStateListener() {
            @Override
            public void onHeadsetPlugged() {
                view.receiveHeadsetPlugIn();
            }

            @Override
            public void onHeadsetUnplugged() {
                view.receiveHeadsetPlugOut();
            }
        });
    }

    /**
     * Takes the context explicitly rather than from the view, and does nothing if no receiver was
     * registered.
     */
    public void unregisterHeadsetReceiver(Context context) {
        if (null != headsetReceiver) {
            HeadsetPlugReceiver.unregisterHeadsetPlugReceiver(context, headsetReceiver);
            headsetReceiver = null;
        }
    }

    protected int topActivityCount = 0;

    public void updateTopActivity(Activity activity) {
        // Adds whatever ProcessUtil.setActivityTop returns to the running count.
        topActivityCount += ProcessUtil.setActivityTop(activity);
    }


    private boolean detached = false;

    /**
     * A Handler built without a Looper binds to the creating thread; CMBBaseCallAcitivity creates
     * the presenter as a field, so beats run on its main thread.
     */
    private Handler heartBeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!detached) {
                // Each beat reschedules itself, so the chain runs until detachView sets the flag
                // and removes the pending message.
                view.onHeartBeat();
                // schedule the next heartbeat in one second
                heartBeatHandler.sendEmptyMessageDelayed(0, 1000L);
            }
        }
    };
}
