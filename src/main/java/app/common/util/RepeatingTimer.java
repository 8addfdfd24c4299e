package app.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread: onTick every interval while it runs, onFinish once the time is
 * up. start() (re)starts it from the full time; stop() cancels it without onFinish.
 */
public abstract class RepeatingTimer {

    private final long millisInFuture;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                onFinish();
                return;
            }
            onTick(left);
            handler.postDelayed(this, Math.min(interval, left));
        }
    };

    /**
     * No ticks: only onFinish, after millisInFuture.
     */
    public RepeatingTimer(long millisInFuture) {
        this(millisInFuture, millisInFuture);
    }

    public RepeatingTimer(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval > 0 ? interval : millisInFuture;
    }

    public synchronized void start() {
        handler.removeCallbacks(tick);
        running = true;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        if (interval < millisInFuture) {
            handler.post(tick);
        } else {
            handler.postDelayed(tick, millisInFuture);
        }
    }

    public synchronized void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * millisUntilFinished is the time left.
     */
    public void onTick(long millisUntilFinished) {
    }

    public abstract void onFinish();
}
