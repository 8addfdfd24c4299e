package com.meldenix.amoffice.ui.customview;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Calls onTick every intervalMs with the time since start, on the thread of the handler's looper.
 */
public abstract class ElapsedTimer {

    private long startTime;
    private final long intervalMs;
    private boolean paused = false;

    /**
     * Handler() binds to the current thread's Looper, so this object must be created on a looper
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (this) {
                long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                onTick(elapsedTime);
                // The next tick is posted after onTick, so a stop() from inside onTick sets paused
                // and ends the loop.
                if (!paused) {
                    sendMessageDelayed(obtainMessage(1), intervalMs);
                }
            }
        }
    };

    /**
     * @param intervalMs The interval at which "onTick" should be called.
     */
    public ElapsedTimer(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void start() {
        paused = false;
        startTime = SystemClock.elapsedRealtime();
        // The first tick is delivered at once, with an elapsed time near zero.
        handler.sendMessage(handler.obtainMessage(1));
    }

    public void stop() {
        handler.removeMessages(1);
        // After stop, getElapsedTime counts from the moment of stopping.
        resetStartTime();
        paused = true;
    }

    public abstract void onTick(long millisecondsElapsed);

    /**
     * @return The time that has elapsed since {@link #start} or {@link #stop} was last called.
     */
    public long getElapsedTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    private void resetStartTime() {
        synchronized (this) {
            startTime = SystemClock.elapsedRealtime();
        }
    }
}
