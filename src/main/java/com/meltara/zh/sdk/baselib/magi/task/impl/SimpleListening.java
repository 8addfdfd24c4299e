/*
 * Listening handle without a listener: stopListen can only cancel the task, 1 without and 2 with
 * interrupt, and isListening is always false.
 */
package com.meltara.zh.sdk.baselib.magi.task.impl;

import com.meltara.zh.sdk.baselib.magi.task.ITask;
import com.meltara.zh.sdk.baselib.magi.task.ITaskListening;

/**
 * 不持有监听器的 ITaskListening 实现，仅可用于取消对应的任务。
 */
public class SimpleListening<R> implements ITaskListening<R>{

    SimpleListening(ITask<R> task){
        this.mTask = task;
    }

    @Override
    public ITask<R> task() {
        return this.mTask;
    }

    @Override
    public void stopListen(int optByStop) {
        if(optByStop>0){
            this.mTask.cancel(optByStop>OPTION_ALSO_CANCEL_TASK);
        }
    }

    @Override
    public boolean isListening() {
        return false;
    }

    private ITask<R> mTask;
}
