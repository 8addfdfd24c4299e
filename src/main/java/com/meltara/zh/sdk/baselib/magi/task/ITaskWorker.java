package com.meltara.zh.sdk.baselib.magi.task;

/**
 * 代理类接口
 *
 */
public interface ITaskWorker<IN,OUT> {
    /**
     * 代理任务
     */
    OUT work(ITaskJob<IN> job)throws Throwable;

}
