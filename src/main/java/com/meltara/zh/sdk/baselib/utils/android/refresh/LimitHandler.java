package com.meltara.zh.sdk.baselib.utils.android.refresh;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Runs a posted task on a handler at most once per interval; posts that come while a run is
 * already waiting are merged into it.
 */
public class LimitHandler {
    private final Handler handler;
    private final long interval;
    private final boolean delayFirst;
    private long lastRun = 0;
    private boolean pending = false;

    public LimitHandler(Handler handler, long interval) {
        this(handler, interval, false);
    }

    /**
     * @param delayFirst true waits a full interval after the first post before running, so a
     *                   burst of posts gives one run at its end; false runs at once when the
     *                   last run is an interval or more ago
     */
    public LimitHandler(Handler handler, long interval, boolean delayFirst) {
        this.handler = handler;
        this.interval = interval;
        this.delayFirst = delayFirst;
    }

    public void postLimit(final Runnable task) {
        long delay;
        synchronized (this) {
            if (pending) {
                return;
            }
            pending = true;
            long now = SystemClock.uptimeMillis();
            if (delayFirst) {
                delay = interval;
            } else {
                delay = Math.max(0, lastRun + interval - now);
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (LimitHandler.this) {
                    pending = false;
                    lastRun = SystemClock.uptimeMillis();
                }
                task.run();
            }
        }, delay);
    }
}
