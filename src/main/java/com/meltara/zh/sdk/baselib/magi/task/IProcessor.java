package com.meltara.zh.sdk.baselib.magi.task;

/**
 * 可以安排执行（一般用于执行代理或异步任务）
 */
public interface IProcessor {
    /**
     * 安排执行并返回 ICancelable
     */
    ICancelable arrange(Runnable task);
}
