/*
 * Wraps a Runnable, Callable or ITaskWorker into a Runnable that drives a BaseTaskHandle through
 * its run phase: setDoing, the work, then finishWithResult, or finishWithError for anything
 * thrown. setDoing records the running thread only when the handle is already SCHEDULED, so that
 * step comes first.
 */
package com.meltara.zh.sdk.baselib.magi.task.impl;

import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;

import java.util.concurrent.Callable;

/**
 * 异步执行的适配器类
 * 
 *
 */
public final class ExecutionAdapter {
    public static Runnable adapt(final Runnable runnable, final BaseTaskHandle<Void> handle) {
        Runnable adaptMethod = new Runnable() {
            @Override
            public void run() {
                handle.setDoing();
                try {
                    runnable.run();
                    // Void work finishes with a null result.
                    handle.finishWithResult(null);
                } catch (Throwable throwable) {
                    // Only this overload prints the throwable before reporting it.
                    throwable.printStackTrace();
                    handle.finishWithError(throwable);
                }
            }
        };
        return adaptMethod;
    }

    public static <OUT> Runnable adapt(final Callable<OUT> callable, final BaseTaskHandle<OUT> handle) {
        Runnable adaptMethod = new Runnable() {
            @Override
            public void run() {
                handle.setDoing();
                try {
                    OUT result = callable.call();
                    handle.finishWithResult(result);
                } catch (Throwable throwable) {
                    handle.finishWithError(throwable);
                }
            }
        };
        return adaptMethod;
    }

    public static <IN, OUT> Runnable adapt(final ITaskWorker<IN,OUT> worker, final IN param, final BaseTaskHandle<OUT> handle) {
        // The handle doubles as the job's radio, so the worker can poll shouldCancel or send
        // update; a shouldCancel(true) throw ends the task as cancelled through finishWithError.
        final SimpleTaskJob<IN> job = new SimpleTaskJob<IN>(param,handle);
        Runnable adaptMethod = new Runnable() {
            @Override
            public void run() {
                // The same handle passed to adapt, read back through the job.
                BaseTaskHandle<OUT> finalHandle = (BaseTaskHandle<OUT>) job.radio();
                finalHandle.setDoing();
                try {
                    OUT result = worker.work(job);
                    finalHandle.finishWithResult(result);
                } catch (Throwable throwable) {
                    finalHandle.finishWithError(throwable);
                }
            }
        };
        return adaptMethod;
    }

}
