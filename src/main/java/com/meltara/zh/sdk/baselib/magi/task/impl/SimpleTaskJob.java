/*
 * Immutable pair of a job input and the radio a worker uses to check cancellation and report
 * progress; ExecutionAdapter passes the task handle as the radio.
 */
package com.meltara.zh.sdk.baselib.magi.task.impl;

import com.meltara.zh.sdk.baselib.magi.task.ITaskJob;
import com.meltara.zh.sdk.baselib.magi.task.ITaskRadio;

/**
 * 简单封装
 *
 */
public class SimpleTaskJob<T>
        implements ITaskJob<T>{
    public SimpleTaskJob(T t, ITaskRadio radio){
        this.mJob = t;
        this.mRadio = radio;
    }
    @Override
    public T job() {
        return this.mJob;
    }

    @Override
    public ITaskRadio radio() {
        return this.mRadio;
    }

    private final T mJob;
    private final ITaskRadio mRadio;
}
