/*
 * Keeps one delayed FinishListener task pending on a single daemon scheduler thread. Each
 * onActivity call cancels that task and schedules a fresh one, so the five-minute window restarts
 * from the latest call; shutdown cancels the task and stops the scheduler.
 */
package com.zenmerel.android.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Finishes the scanner after five minutes without a scan, so the camera is not left on.
 */
public final class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final ScheduledExecutorService inactivityTimer =
            Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable);
                    // Daemon, so the scheduler thread alone does not keep the process running.
                    thread.setDaemon(true);
                    return thread;
                }
            });
    private final Activity activity;
    private ScheduledFuture<?> inactivityFuture = null;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        cancel();
        // After shutdown, schedule would throw RejectedExecutionException, so here onActivity does
        // nothing instead.
        if (!inactivityTimer.isShutdown()) {
            inactivityFuture = inactivityTimer.schedule(new FinishListener(activity),
                    INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    private void cancel() {
        if (inactivityFuture != null) {
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }

    public void shutdown() {
        // Cancelled first because, by default, a scheduled executor still runs delayed tasks that
        // were already queued when shutdown is called.
        cancel();
        inactivityTimer.shutdown();
    }
}
