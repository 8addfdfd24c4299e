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
    /** Time already counted when the timer was paused or set; start() continues from it. */
    private long offset = 0;
    /** True between pause() and the next start(): the elapsed time stands still. */
    private boolean held = false;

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
        held = false;
        // Continues from the time counted before pause() or given to setElapsedTime(); 0 after
        // stop().
        startTime = SystemClock.elapsedRealtime() - offset;
        // The first tick is delivered at once, with an elapsed time near zero.
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(1));
    }

    public void stop() {
        handler.removeMessages(1);
        offset = 0;
        held = false;
        // After stop, getElapsedTime counts from the moment of stopping.
        resetStartTime();
        paused = true;
    }

    public abstract void onTick(long millisecondsElapsed);

    /**
     * @return The time that has elapsed since {@link #start} or {@link #stop} was last called.
     */
    public long getElapsedTime() {
        if (held) {
            return offset;
        }
        return SystemClock.elapsedRealtime() - startTime;
    }

    /**
     * Stops the ticks and keeps the time counted so far; the next {@link #start} goes on from it.
     */
    public void pause() {
        if (held) {
            return;
        }
        handler.removeMessages(1);
        offset = SystemClock.elapsedRealtime() - startTime;
        held = true;
        paused = true;
    }

    /**
     * Sets the time counted so far, for example the length already recorded. A running timer goes
     * on from it; a paused or stopped one starts from it.
     */
    public void setElapsedTime(long elapsedMs) {
        synchronized (this) {
            offset = elapsedMs;
            if (!paused) {
                startTime = SystemClock.elapsedRealtime() - elapsedMs;
            }
        }
    }

    private void resetStartTime() {
        synchronized (this) {
            startTime = SystemClock.elapsedRealtime();
        }
    }
}
