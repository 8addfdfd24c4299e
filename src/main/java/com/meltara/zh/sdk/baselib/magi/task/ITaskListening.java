package com.meltara.zh.sdk.baselib.magi.task;

/**
 * 代表 一次 监听任务的句柄 可以通过其反注册并取消该异步任务 {@link ITaskListener}
 */

public interface ITaskListening<R> {

    /**
     * These options are ordered. Implementations cancel the task for any value above 0, and also
     * interrupt its thread for values above OPTION_ALSO_CANCEL_TASK, because they compare with >
     * rather than ==.
     */
    byte OPTION_JUST_STOP_LISTEN = 0;
    byte OPTION_ALSO_CANCEL_TASK = 1;
    byte OPTION_CANCEL_AS_INTERRUPT = 2;

    /**
     * 取消监听，并可决定是否同时取消对应的任务(包括正执行或等待执行)。
     * 若监听器仍在监听，则会调用该监听器的{@link ITaskListener#onStopListen ITaskListener.onStopListen(...)}，之后不会再收到任务的监听回调.
     * 若以{@link #OPTION_ALSO_CANCEL_TASK OPTION_ALSO_CANCEL_TASK}调用则效果相当的是{@link ITask#cancel ITask.cancel(false)}.
     * 若以{@link #OPTION_CANCEL_AS_INTERRUPT OPTION_CANCEL_AS_INTERRUPT}调用则效果相当的是{@link ITask#cancel ITask.cancel(true)}.
     * 若以{@link #OPTION_JUST_STOP_LISTEN OPTION_JUST_STOP_LISTEN}调用则仅解除监听
     */
    void stopListen(int option);

    /**
     * 是否还有监听器
     */
    boolean isListening();

    /**
     * 获取对应的任务
     */
    ITask<R> task();
}
