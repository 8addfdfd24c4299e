/*
 * Tracks whether the client app's process is in the foreground. A background thread polls every
 * second and publishes an AppStateEvent when the state flips. It also publishes a HibernateEvent
 * when one loop takes far longer than its one-second sleep. The result is kept in a static flag
 * that isAppFront exposes to other classes, such as HeartBeatKeeper.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.event.AppStateEvent;
import com.meltara.zh.sdk.baselib.log.OperationEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.processes.ProcessUtil;
import com.meltara.zh.sdk.im.logic.black.service.system.event.HibernateEvent;

import org.meltara.zhaohu.godseye.GodsEye;

public class AppStateWatcher {
    private static final String TAG = AppStateWatcher.class.getSimpleName();

    /**
     * This is static, so every instance and its thread reads and writes the same flag.
     */
    private static boolean isFront = false;

    /**
     * Wall-clock time of the previous loop pass. A value of 0 means no pass has run yet, so the
     * first pass never reports a stall.
     */
    private long lastCheckTime = 0;

    private AppStateWatcher() {
        // Detecting the state once before the thread starts means isAppFront is correct before the
        // first one-second tick.
        detectClientAppState();
        Thread checkThread = new Thread() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The old value is captured before detection, so a change can be noticed by
                    // comparing the two.
                    boolean oldIsFront = isFront;
                    // detect client status
                    detectClientAppState();

                    if (oldIsFront != isFront) {
                        notifyClientAppStateChange(isFront);
                    }

                    long currTime = System.currentTimeMillis();
                    // With a 1 s sleep, a gap over 5 s means the thread was held up. For example,
                    // passes at 10 000 and 17 500 ms give 7 500 > 5 000, so a HibernateEvent is
                    // published.
                    if (lastCheckTime > 0 && (currTime - lastCheckTime) > 5 * 1000) {
                        ZLog.E(TAG, "sleep over 5s");
                        GodsEye.global().publish(GodsEye.possessOn(new HibernateEvent()));
                    }
                    lastCheckTime = currTime;

                }

            }

        };
        checkThread.start();

    }

    /**
     * Each call builds another watcher, and each watcher starts its own endless polling thread.
     */
    public static void start() {
        new AppStateWatcher();
    }

    public static boolean isAppFront() {
        return isFront;
    }

    private void notifyClientAppStateChange(boolean isFront) {
        ZhLog.operate(ZhLog.OprBuilder.create(isFront?OperationEvent.FRONT_SWITCHOVER:OperationEvent.BACK_SWITCHOVER));
        GodsEye.global().publish(GodsEye.possessOn(new AppStateEvent(isFront)));
    }

    private void detectClientAppState() {
        isFront = ProcessUtil.isProcessInFront(ImClient.getContext(), ImClient.getContext().getPackageName());
        ZLog.I(TAG, "isFront:" + isFront);
    }
}
