/*
 * Lazily creates and caches five shared thread pools, each wrapped as an ExecutorProcessor, one
 * per kind of work. Every accessor reads its AtomicReference, builds a pool if it is empty, then
 * publishes it with compareAndSet. A thread that loses that race shuts down its own pool and
 * returns the winner's, so each kind has at most one live pool.
 */
package com.meltara.zh.sdk.baselib.magi.task.processor;

import com.meltara.zh.sdk.baselib.magi.task.IProcessor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class Processors {
    private static final int DISPOSABLE_CORE_SIZE = 20, DISPOSABLE_MAX_SIZE = 20;
    private static final int COMMON_CORE_SIZE = 25, COMMON_MAX_SIZE = 35;
    private static final int SCHEDULE_CORE_SIZE = 16, SCHEDULE_MAX_SIZE = 24;

    private static final AtomicReference<ExecutorProcessor> IO_PROCESSOR
            = new AtomicReference<ExecutorProcessor>(null);
    private static final AtomicReference<ExecutorProcessor> CPU_PROCESSOR
            = new AtomicReference<ExecutorProcessor>(null);
    private static final AtomicReference<ExecutorProcessor> DISPOSABLE_PROCESSOR
            = new AtomicReference<ExecutorProcessor>(null);
    private static final AtomicReference<ExecutorProcessor> COMMON_PROCESSOR
            = new AtomicReference<ExecutorProcessor>(null);
    private static final AtomicReference<ExecutorProcessor> SCHEDULE_PROCESSOR
            = new AtomicReference<ExecutorProcessor>(null);

    /**
     * execute tasks which will access io/disk
     */
    public static IProcessor io() {
        ExecutorProcessor processor = IO_PROCESSOR.get();
        if (processor == null) {
            // No core threads, no thread limit, and a SynchronousQueue that holds nothing: each
            // task goes to an idle thread or a new one, and threads idle for 60 seconds exit, so
            // the pool shrinks to zero when quiet.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
            processor = new ExecutorProcessor(executor);
            if (!IO_PROCESSOR.compareAndSet(null, processor)) {
                executor.shutdown();
                processor = IO_PROCESSOR.get();
            }
        }
        return processor;
    }

    /**
     * execute tasks which will take much cpu time
     */
    public static IProcessor computation() {
        ExecutorProcessor processor = CPU_PROCESSOR.get();
        if (processor == null) {
            int cpuCount = Runtime.getRuntime().availableProcessors();
            // Fixed at the processor count with an unbounded queue; on an 8-core device at most 8
            // tasks run and the rest wait in order.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(cpuCount, cpuCount,
                    0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            processor = new ExecutorProcessor(executor);
            if (!CPU_PROCESSOR.compareAndSet(null, processor)) {
                executor.shutdown();
                processor = CPU_PROCESSOR.get();
            }
        }
        return processor;
    }

    public static IProcessor disposable(RejectedExecutionHandler handler) {
        ExecutorProcessor processor = DISPOSABLE_PROCESSOR.get();
        if (processor == null) {
            // Exactly 20 threads and no queue, so while 20 tasks are running the next submission
            // goes straight to handler. Only the call that creates the pool uses its handler;
            // handlers passed later are ignored.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    DISPOSABLE_CORE_SIZE, DISPOSABLE_MAX_SIZE,
                    0L, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(),
                    handler);
            processor = new ExecutorProcessor(executor);
            if (!DISPOSABLE_PROCESSOR.compareAndSet(null, processor)) {
                executor.shutdown();
                processor = DISPOSABLE_PROCESSOR.get();
            }
        }
        return processor;
    }

    public static IProcessor common(RejectedExecutionHandler handler) {
        ExecutorProcessor processor = COMMON_PROCESSOR.get();
        if (processor == null) {
            // The first 25 tasks get core threads and the next 200 wait in the bounded queue. Only
            // then do extra threads start, up to 35, and idle extras expire after a minute. With
            // all 35 busy and 200 queued, the next task goes to handler.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    COMMON_CORE_SIZE, COMMON_MAX_SIZE,
                    1L, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(200),
                    handler);
            processor = new ExecutorProcessor(executor);
            if (!COMMON_PROCESSOR.compareAndSet(null, processor)) {
                executor.shutdown();
                processor = COMMON_PROCESSOR.get();
            }
        }
        return processor;
    }

    public static IProcessor SCHEDULE(RejectedExecutionHandler handler) {
        ExecutorProcessor processor = SCHEDULE_PROCESSOR.get();
        if (processor == null) {
            // A scheduled pool with 16 core threads; arrange calls execute, which runs the task
            // with zero delay.
            ThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(SCHEDULE_CORE_SIZE, handler);
            processor = new ExecutorProcessor(executor);
            if (!SCHEDULE_PROCESSOR.compareAndSet(null, processor)) {
                executor.shutdown();
                processor = SCHEDULE_PROCESSOR.get();
            }
        }
        return processor;
    }

}
