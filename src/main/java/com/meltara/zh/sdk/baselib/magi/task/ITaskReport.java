package com.meltara.zh.sdk.baselib.magi.task;

/**
 * 任务信息的(不严格要求即时性的)拷贝，该信息进行了不可变性处理，即不会随任务状态异步变化而变化
 */
public interface ITaskReport<R> {
    /**
     * 获取任务的状态信息
     */
    int status();

    /**
     * 获取任务的最终结果数据
     */
    Object comeOut();

    /**
     * 错误完成时返回任务错误
     */
    Throwable error();

    /**
     * 正常完成时返回任务结果
     */
    R result();

}
