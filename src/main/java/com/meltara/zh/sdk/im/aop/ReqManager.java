/*
 * Registry that groups pending ResultCallbacks by request key. put adds a callback under a key and
 * returns how many are now waiting, so 1 means the key had nothing pending. onSuccess and onFailed
 * then run on the main thread and deliver the outcome to every non-empty callback under that key,
 * first the live entry and then any entry the sweep has moved aside. A timer every 30 s moves
 * entries older than TIME_OUT from map into leftMap, where they stay until their key completes.
 * submit runs work on a shared pool created lazily.
 */
package com.meltara.zh.sdk.im.aop;

import android.os.Looper;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ReqManager {

    private static final Object THREAD_POOL_LOCK = new Object();
    /**
     * volatile so that the double-checked locking in submit sees a fully built pool.
     */
    private static volatile ThreadPoolExecutor threadPool;

    /**
     * Guarded by the ReqManager.class monitor, which the synchronized static methods and the sweep
     * both hold; leftMap is guarded by LEFT_LOCK instead.
     */
    private static Map<String, TimeCallBack> map = new HashMap<>();
    private static Map<String, TimeCallBack> leftMap = new HashMap<>();
    private static final Object LEFT_LOCK = new Object();
    /**
     * Milliseconds, compared against differences of currentTimeMillis.
     */
    private static final int TIME_OUT = 30000;

    static {//定时清理所有超过30秒的超时队列
        // The first sweep runs 30 s after class load and then every 30 s, so an entry can wait
        // close to 60 s before it moves. For example, an entry made 1 s after load is 29 s old at
        // the first sweep and stays, then is 59 s old at the next and moves.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                synchronized (ReqManager.class) {
                    Iterator<Map.Entry<String, TimeCallBack>> iterator = map.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, TimeCallBack> next = iterator.next();
                        if (System.currentTimeMillis() - next.getValue().beginTime > TIME_OUT) {
                            // The lock order is class monitor then LEFT_LOCK. onSuc and onFail
                            // take LEFT_LOCK only after pop has released the class monitor, so the
                            // reverse order never occurs.
                            synchronized (LEFT_LOCK) {
                                leftMap.put(next.getKey(), next.getValue());
                            }
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while the map is being walked.
                            iterator.remove();
                        }
                    }
                }
            }
        }, 30, 30, TimeUnit.SECONDS);
    }

    /**
     * beginTime is set on the first put for a key; later puts append callbacks without resetting
     * it, so the timeout counts from the first caller.
     */
    static class TimeCallBack {
        List<ResultCallback> callbacks = new ArrayList<>();
        long beginTime;

        TimeCallBack() {
            beginTime = System.currentTimeMillis();
        }
    }

    /**
     * Two puts for the same key return 1 and then 2, and both callbacks share the first one's
     * start time.
     */
    public synchronized static int put(String key, ResultCallback callback) {
        TimeCallBack timeCallBack = map.get(key);
        if (timeCallBack == null) {
            timeCallBack = new TimeCallBack();
        }
        timeCallBack.callbacks.add(callback);
        map.put(key, timeCallBack);
        return timeCallBack.callbacks.size();
    }

    public synchronized static TimeCallBack pop(String key) {
        return map.remove(key);
    }

    /**
     * Runs inline when already on the main looper, otherwise posts to the Router's main handler,
     * so callbacks run on the main thread.
     */
    public static void onSuccess(final String argKey, final Object result) {
        if (isUIThread()) {
            onSuc(argKey, result);
        } else {
            Router.inst().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onSuc(argKey, result);
                }
            });
        }
    }

    public static void onFailed(final String argKey, final int code, final String description) {
        if (isUIThread()) {
            onFail(argKey, code, description);
        } else {
            Router.inst().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onFail(argKey, code, description);
                }
            });
        }
    }

    /**
     * A key with neither a live nor a swept entry does nothing. null and
     * ResultCallback.EMPTY_CALLBACK entries are skipped rather than invoked.
     */
    private static void onSuc(String argKey, Object result) {
        TimeCallBack timeCallBack = pop(argKey);
        if (timeCallBack != null) {
            List<ResultCallback> callbacks = timeCallBack.callbacks;
            for (ResultCallback callback : callbacks) {
                if (callback != null && callback != ResultCallback.EMPTY_CALLBACK) {
                    callback.onSuccess(result);
                }
            }
        }
        TimeCallBack leftCallBack;
        synchronized (LEFT_LOCK) {
            leftCallBack = leftMap.remove(argKey);
        }
        if (leftCallBack != null) {
            for (ResultCallback callback : leftCallBack.callbacks) {
                if (callback != null && callback != ResultCallback.EMPTY_CALLBACK) {
                    callback.onSuccess(result);
                }
            }
        }
    }

    /**
     * Same two-stage delivery as onSuc, but each callback receives onFailed with the given code
     * and description.
     */
    private static void onFail(String argKey, int code, String description) {
        TimeCallBack timeCallBack = pop(argKey);
        if (timeCallBack != null) {
            List<ResultCallback> callbacks = timeCallBack.callbacks;
            for (ResultCallback callback : callbacks) {
                if (callback != null && callback != ResultCallback.EMPTY_CALLBACK) {
                    callback.onFailed(code, description);
                }
            }
        }
        TimeCallBack leftCallBack;
        synchronized (LEFT_LOCK) {
            leftCallBack = leftMap.remove(argKey);
        }
        if (leftCallBack != null) {
            for (ResultCallback callback : leftCallBack.callbacks) {
                if (callback != null && callback != ResultCallback.EMPTY_CALLBACK) {
                    callback.onFailed(code, description);
                }
            }
        }
    }

    private static boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Double-checked creation of the pool: 5 core and 10 maximum threads with an unbounded queue.
     * With an unbounded queue, tasks wait once five threads are busy and the pool does not grow
     * past five.
     */
    public static void submit(Runnable runnable) {
        if (threadPool == null) {
            synchronized (THREAD_POOL_LOCK) {
                if (threadPool == null) {
                    //初始化线程池
                    threadPool = new ThreadPoolExecutor(5, 10, 5, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        threadPool.submit(runnable);
    }
}
