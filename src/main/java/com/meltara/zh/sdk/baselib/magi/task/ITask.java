package com.meltara.zh.sdk.baselib.magi.task;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * 代表某一个任务，作为异步绑定的返回句柄可以通过其取消该异步任务、获取任务执行结果
 */

public interface ITask<R> {
    /**
     * 监听选项：任务已被取消或以错误结束时，监听返回 null
     */
    byte LISTEN_OPT_NULL_HAS_CANCEL_OR_ERROR = 1;

    /**
     * 取消任务，如果任务已经结束（或正在收尾），则此方法会返回 false .
     * 若任务正在运行，则可根据参数尝试中断执行该任务的线程.
     *
     * @param mayInterruptIfRunning 如果为true，表示该任务若正在工作则尝试中断之；
     *                              否则表示如果该任务正在工作则不中断之。
     * @return 如果任务已经结束则返回false；
     * 否则（包括任务之前就已经被取消）返回true
     */
    boolean cancel(boolean mayInterruptIfRunning);

    /**
     * 用于检测任务状态。
     * 返回值为 {@link TaskStatus} 中的某一状态值，
     * 可能附加上取消位 {@link TaskStatus#BIT_CANCEL BIT_CANCEL}。
     */
    int status();

    /**
     * 获取任务的最终结果
     *
     * @return 执行的结果
     */
    @Deprecated
    R getResult(boolean alsoCancel) throws ExecutionException, CancellationException, InterruptedException;

    /**
     * 获取任务的最终结果
     *
     * @param timeoutMills 毫秒数
     * @return 执行的结果
     */
    @Deprecated
    R getResult(long timeoutMills, boolean alsoCancel) throws ExecutionException, CancellationException, InterruptedException, TimeoutException;

    /**
     * 获取本次报告
     */
    ITaskReport<R> report();

}
