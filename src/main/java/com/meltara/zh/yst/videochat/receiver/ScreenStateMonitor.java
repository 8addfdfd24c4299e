/*
 * Forwards screen-on, screen-off and unlock broadcasts to one listener. startListening stores the
 * listener and registers an inner receiver on the context given at construction. stopListening
 * unregisters it from that same context, so the two calls have to be paired and made in that
 * order.
 */
package com.meltara.zh.yst.videochat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateMonitor {
    private Context context;
    private ScreenReceiver screenReceiver;
    private ScreenStateListener listener;

    public ScreenStateMonitor(Context context) {
        this.context = context;
        screenReceiver = new ScreenReceiver();
    }

    /**
     * A new listener replaces the old one for the same receiver instance, because the receiver
     * reads the outer field on each broadcast.
     */
    public void startListening(ScreenStateListener screenStateListener) {
        listener = screenStateListener;
        registerScreenReceiver();
    }

    public void stopListening() {
        context.unregisterReceiver(screenReceiver);
    }

    private void registerScreenReceiver() {
        IntentFilter ift = new IntentFilter();
        ift.addAction(Intent.ACTION_SCREEN_ON);//开屏
        ift.addAction(Intent.ACTION_SCREEN_OFF);//锁屏
        ift.addAction(Intent.ACTION_USER_PRESENT);//解锁
        context.registerReceiver(screenReceiver, ift);
    }


    private class ScreenReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no listener is set are dropped.
            if (listener == null) return ;
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
