/*
 * Routes refresh requests for each id through that id's own LimitHandler, built from the shared
 * Handler and interval, so each id keeps separate limiter state. post finds or creates the id's
 * Task and then calls postLimit with a Runnable that invokes the subclass's run for that id.
 */
package com.meltara.zh.sdk.baselib.utils.android.refresh;

import android.os.Handler;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.util.HashMap;

public abstract class LimitRefresher<T> {

    private static final String TAG = "LimitRefresher";

    /**
     * Entries are only ever added, so each id keeps its Task for the refresher's lifetime.
     */
    private HashMap<T, Task> taskMap;
    private Handler wkHandler;
    private int interval;

    public LimitRefresher(Handler wkHandler, int interval) {
        this.taskMap = new HashMap<T, Task>();
        this.wkHandler = wkHandler;
        this.interval = interval;
    }

    public void post(T taskId) {
        // A null id is rejected with a log message instead of being used as a map key.
        if (taskId == null) {
            ZLog.E(TAG, "can not post null TaskId");
            return;
        }

        // Each id gets one Task. It is looked up and created under the lock, so concurrent first
        // posts share the same Task and its LimitHandler.
        Task task;
        synchronized (this) {
            task = taskMap.get(taskId);
            if (task == null) {
                task = new Task(taskId);
                taskMap.put(taskId, task);
            }
        }
        task.post();
    }

    protected abstract void run(T taskId);

    class Task {

        private LimitHandler limitHandler;
        private Runnable runnable;

        Task(final T taskId) {
            this.limitHandler = new LimitHandler(wkHandler, interval);
            this.runnable = new Runnable() {
                @Override
                public void run() {
                    LimitRefresher.this.run(taskId);
                }
            };
        }

        void post() {
            limitHandler.postLimit(runnable);
        }
    }
}
