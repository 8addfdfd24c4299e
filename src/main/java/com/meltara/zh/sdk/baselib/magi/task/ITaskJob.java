package com.meltara.zh.sdk.baselib.magi.task;

/**
 * 任务相关信息
 *
 */
public interface ITaskJob<T> {
    /**
     * 获取本次任务信息
     */
    T job();

    /**
     * 获取任务雷达
     */
    ITaskRadio radio();
}
