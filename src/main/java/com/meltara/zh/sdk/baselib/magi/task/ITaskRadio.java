package com.meltara.zh.sdk.baselib.magi.task;

/**
 * 用于获取任务是否被取消及中间状态汇报的雷达
 *
 */
public interface ITaskRadio {

    /**
     * 检测任务是否要被取消，如果要被取消则返回true, 否则返回false.
     *
     * @param throwIfCancelled 返回true时，是否抛出一个运行时Throwable
     * @return 任务是否要被取消的标识
     * @throws Throwable 本方法在某些情况下可能会主动抛出一个异常
     */
     boolean shouldCancel(boolean throwIfCancelled);

    /**
     * 报告和更新执行的状态
     */
     void update(int what,Object obj);

}
