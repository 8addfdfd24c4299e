/*
 * Adapts a ThreadPoolExecutor to IProcessor: arrange submits the runnable at once and returns a
 * handle that can pull it back out.
 */
package com.meltara.zh.sdk.baselib.magi.task.processor;

import com.meltara.zh.sdk.baselib.magi.task.ICancelable;
import com.meltara.zh.sdk.baselib.magi.task.IProcessor;

import java.util.concurrent.ThreadPoolExecutor;

class ExecutorProcessor implements IProcessor {

    private final ThreadPoolExecutor mExecutor;

    ExecutorProcessor(ThreadPoolExecutor executor) {
        mExecutor = executor;
    }

    @Override
    public ICancelable arrange(final Runnable runnable) {
        mExecutor.execute(runnable);
        return new ICancelable() {
            @Override
            public boolean cancel() {
                // True only while the runnable is still waiting in the queue; a task already
                // running or finished is not stopped and gives false.
                return mExecutor.remove(runnable);
            }
        };
    }

}
