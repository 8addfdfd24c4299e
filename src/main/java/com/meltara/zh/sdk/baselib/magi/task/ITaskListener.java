package com.meltara.zh.sdk.baselib.magi.task;

/**
 * 任务监听--任务的结果总是以回调方式交给任务监听器的.
 */
public interface ITaskListener<R> {

    /**
     * 在得到任务结果时回调(组合callback指示)
     */
    void onResult(R result);

    /**
     * 在得到任务错误时回调(组合callback指示)
     */
    void onError(Throwable throwable);

    /**
     * 在停止监听时回调
     * 入参 status 为停止监听时的任务状态（见 {@link TaskStatus}），comeOut 为当时的任务结果数据
     */
    void onStopListen(int status, Object comeOut);

    /**
     * 该方法用于给观察者报告中途执行状态。
     */
    void onUpdate(int what, Object obj);

}
