/*
 * Runs a lock-free state machine behind each task: the handle owns a BaseTask whose AtomicInteger
 * status moves NEW, SCHEDULED, DOING, FINISHING and then a final state, with bit 1 marking a
 * cancel. The runner calls setScheduled, setDoing and one finishWith* method, and setFinish stores
 * the outcome in the task's multiRole field before writing the final status, so readers that spin
 * past FINISHING see it. listen races against finishing and cancel and uses the subclass hooks
 * addListener and removeListener to decide whether it notifies a listener itself or leaves that to
 * the finishing or cancel path. BaseTask is the ITask given to callers and reaches the handle
 * through multiRole until closing starts.
 */
package com.meltara.zh.sdk.baselib.magi.task.impl;

import com.meltara.zh.sdk.baselib.magi.task.ITask;
import com.meltara.zh.sdk.baselib.magi.task.ITaskListener;
import com.meltara.zh.sdk.baselib.magi.task.ITaskListening;
import com.meltara.zh.sdk.baselib.magi.task.ITaskRadio;
import com.meltara.zh.sdk.baselib.magi.task.ITaskReport;
import com.meltara.zh.sdk.baselib.magi.task.TaskStatus;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务实例基础实现类。
 *
 */
abstract class BaseTaskHandle<R> implements ITaskRadio{

    /**
     * Created with this handle stored in its multiRole, so cancel and listen on the task can call
     * back into the handle until closing begins.
     */
    private final BaseTask<R> mTask = new BaseTask<R>(this);

    /**
     * Registers the listener, or notifies it directly when the task is already cancelled or
     * closing; returns a SimpleListening when nothing stays registered, and null under
     * LISTEN_OPT_NULL_HAS_CANCEL_OR_ERROR when listen itself meets a cancel or error outcome.
     */
    public ITaskListening<R> listen(ITaskListener<? super R> listener, int optByListen) {
        // True once addListener has succeeded; on a later pass a successful removeListener means
        // the finishing or cancel path never took this listener, so listen must notify it, while a
        // failed removal means that path already did.
        boolean firstTryed = false;
        if (listener == null) {
            return new SimpleListening<R>(this.mTask);
        } else {
            AtomicInteger status = mTask.mStatus;
            int statusValue;
            do {
                statusValue = status.get();
                if ((statusValue & TaskStatus.BIT_CANCEL) != 0) {
                    if(!firstTryed || this.removeListener(listener)){
                        if(optByListen==ITask.LISTEN_OPT_NULL_HAS_CANCEL_OR_ERROR){
                            return null;
                        }else{
                            Object result = null;
                            // Status 7 means setFinish is still writing; spin until the final 9,
                            // 11 or 13 appears so multiRole holds the outcome.
                            if(statusValue>=TaskStatus.STATE_FINISHING){
                                while( statusValue<TaskStatus.STATE_FINISH_SUCCESS){//等待收尾线程写入最终状态
                                    Thread.yield();
                                    statusValue = status.get();
                                }
                                result = mTask.multiRole;
                            }
                            // For a task cancelled while running (status 5) the result passed here
                            // stays null.
                            listener.onStopListen(statusValue,result);
                        }
                    }
                    return new SimpleListening<R>(this.mTask);
                } else if(statusValue >= TaskStatus.STATE_FINISHING ){
                    while( statusValue<TaskStatus.STATE_FINISH_SUCCESS){//等待收尾线程写入最终状态
                        Thread.yield();
                        statusValue = status.get();
                    }
                    if(!firstTryed||this.removeListener(listener)){//第一次或确认移除
                        Object result = mTask.multiRole;
                        // Only an uncancelled success equals 8 exactly; 10 goes to onError and 12
                        // only to onStopListen.
                        if(statusValue==TaskStatus.STATE_FINISH_SUCCESS){
                            listener.onResult((R)result);
                        }else if(optByListen == ITask.LISTEN_OPT_NULL_HAS_CANCEL_OR_ERROR ){
                            return null;
                        }else if(statusValue == TaskStatus.STATE_FINISH_ERROR ){
                            listener.onError((Throwable)result);
                        }
                        listener.onStopListen(statusValue,result);
                    }
                    return new SimpleListening<R>(this.mTask);
                }
                // A second pass reaching here means the status moved but the task is still
                // running, so the registration stands.
                if (firstTryed) {
                    return this.createListening(listener);
                }
                // Fails when the subclass has no store left or its slot is taken; the loop then
                // reads the status again.
                firstTryed = this.addListener(listener);

            } while (!(firstTryed && status.compareAndSet(statusValue, statusValue)));
            return this.createListening(listener);
        }
    }
    /**
     * 添加监听器，要保证线程安全
     */
     protected abstract boolean addListener(ITaskListener<? super R> listener);
    /**
     * 创建监听句柄
     */
    protected abstract ITaskListening<R> createListening(ITaskListener<? super R> listener);
    /**
     * 移除监听器，若存在则移除
     */
    protected abstract boolean removeListener(ITaskListener<? super R> listener);
    /**
     * 任务被取消时的处理方法
     */
    protected abstract void onTaskCancel(int before);

    /**
     * Thread running the work, set by setDoing and cleared in setFinish under mThreadLock, so
     * cancel(true) interrupts only while the work is active.
     */
    private volatile Thread mThread;

    /**
     * Guards clearing mThread in setFinish against cancel(true) interrupting it.
     */
    private final Object mThreadLock = new Object();

    /**
     * Moves the status to FINISHING by CAS, stores the outcome, then writes the final state
     * keeping the cancel bit; returns the earlier cancel bit (0 or 1), or -1 when closing already
     * began, including a task cancelled before it ran (13). Example: status 5 with state 8 goes 5
     * to 7, returns 1, ends at 9.
     */
    protected int setFinish(int state,Object result){
        AtomicInteger status = mTask.mStatus;
        for(;;){
            int statusValue = status.get();
            if(statusValue >= TaskStatus.STATE_FINISHING){
                return -1;//该异步线程已经进入运行收尾阶段了
            }
            // Keeping the cancel bit lets readers tell a success after a cancel (9) from a plain
            // success (8).
            if(status.compareAndSet(statusValue,(statusValue & TaskStatus.BIT_CANCEL)|TaskStatus.STATE_FINISHING )){
                try{
                    mTask.multiRole = result;
                    return (statusValue & TaskStatus.BIT_CANCEL);
                }finally{
                    // Written after multiRole, so any thread that sees a final status also sees
                    // the outcome.
                    status.set((statusValue & TaskStatus.BIT_CANCEL)| state);
                    synchronized (mThreadLock) {
                        mThread = null;
                    }
                    // Drops any interrupt a cancel(true) delivered before the lock was taken, so
                    // it does not carry into later work on this thread.
                    Thread.interrupted();//清除当前线程的中断标识
                }
            }//else CAS失败，继续
        }
    }

    //<editor-fold desc="ITask接口实现">
    public ITask<R> task() {
        return this.mTask;
    }
    //</editor-fold>
    //<editor-fold desc="各状态转变方法">
    public boolean setScheduled() {
        // Only succeeds from NEW; a cancelled or already scheduled task keeps its status.
        return mTask.mStatus.compareAndSet(TaskStatus.STATE_NEW, TaskStatus.STATE_SCHEDULED);
    }

    public boolean setDoing() {
        // Only moves SCHEDULED to DOING; if the task was never scheduled or was cancelled first,
        // no thread is recorded and cancel(true) has nothing to interrupt.
        if (mTask.mStatus.compareAndSet(TaskStatus.STATE_SCHEDULED, TaskStatus.STATE_DOING)) {
            mThread = Thread.currentThread();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置正常结束，并记录结果
     */
    public abstract void finishWithResult(R result);

    /**
     * 设置为异常结束状态；若为内部取消异常则按取消结束
     *
     * @param throwable 错误/异常信息，建议一定要给出
     */
    public final void finishWithError(Throwable throwable) {
        // A null throwable counts as a real error; only the marker thrown by shouldCancel(true)
        // becomes a cancel finish.
        if (throwable == null || !(throwable instanceof PrivateCancellationException)) {
            this.finishWithRealError(throwable);
        } else {
            this.finishWithCancel();
        }
    }
    /**
     * 以真实的错误结束任务
     */
    protected abstract void finishWithRealError(Throwable throwable);

    /**
     * 任务取消
     */
    public abstract void finishWithCancel();
    //</editor-fold>

    /**
     * 检测任务是否要被取消，如果要被取消则返回true, 否则返回false.
     *
     * @param throwIfCancelled 如果为true则检测到已被取消时会抛出一个运行时异常
     * @return 任务是否要被取消的标识
     * @throws Throwable
     */
    public boolean shouldCancel(boolean throwIfCancelled) {
        // Reads only the cancel bit, so it stays true after the task ends with the bit set, e.g. 9
        // or 13.
        if ((mTask.mStatus.get() & TaskStatus.BIT_CANCEL) != 0) {
            if(throwIfCancelled){
                throw new PrivateCancellationException();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marker thrown by shouldCancel(true) and recognised by finishWithError to end the task as
     * cancelled rather than failed.
     */
    private static class PrivateCancellationException extends RuntimeException {
    }


    /**
     * ITask given to callers; all state lives in mStatus and multiRole, shared with the handle.
     */
    static class BaseTask<T> implements ITask<T> {

        /**
         * 多义者
         * 状态为 收尾中 前，为该任务绑定的句柄对象
         * 状态为 结束 且正常，为执行结果
         * 状态为 结束 且异常，为异常对象
         * 状态为 结束 且取消，无意义
         */
        private Object multiRole;

        BaseTask(BaseTaskHandle<T> handle) {
            this.multiRole = handle;
        }

        /**
         * Holds a state value, possibly ORed with BIT_CANCEL; written by the handle's state
         * methods and by cancel.
         */
        private final AtomicInteger mStatus = new AtomicInteger(TaskStatus.STATE_NEW);
        @Override
        public int status() {
            return mStatus.get();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            for(;;){
                // Read before the status: if the status then is below FINISHING, setFinish has not
                // yet overwritten multiRole, so temp is still the handle.
                Object temp = this.multiRole;
                int statusValue = this.mStatus.get();
                if (statusValue >= TaskStatus.STATE_FINISHING) {
                    return false;
                } else if ((statusValue & TaskStatus.BIT_CANCEL) != 0) {
                    // A repeated cancel(true) can still interrupt a worker that an earlier
                    // cancel(false) left running.
                    if(mayInterruptIfRunning){
                        synchronized (((BaseTaskHandle) temp).mThreadLock) {
                            Thread interruptTarget = ((BaseTaskHandle)temp).mThread;
                            if(interruptTarget!=null && mStatus.get()<TaskStatus.STATE_FINISHING){
                                interruptTarget.interrupt();
                            }
                        }
                    }
                    return true;//已被取消过，不再重复置位
                }
                if (mStatus.compareAndSet(statusValue, statusValue | TaskStatus.BIT_CANCEL)) {
                    BaseTaskHandle<T> handle = (BaseTaskHandle<T>) temp;
                    int cancelStatus;
                    // NEW or SCHEDULED, e.g. 2 becomes 3 and then 13; the runner's later setDoing
                    // and setFinish fail against 13.
                    if (statusValue < TaskStatus.STATE_DOING) {
                        //任务还未开始执行，直接以取消结束
                        cancelStatus = TaskStatus.STATE_FINISH_CANCEL | TaskStatus.BIT_CANCEL;
                        mStatus.set(cancelStatus);
                        // Drops the handle; listen and report treat 13 as final and read null.
                        this.multiRole = null;
                    }else{
                        if(mayInterruptIfRunning){
                            synchronized (((BaseTaskHandle) temp).mThreadLock) {
                                Thread interruptTarget = ((BaseTaskHandle) temp).mThread;
                                // Rechecks under the lock so a thread already past setFinish is
                                // not interrupted.
                                if(interruptTarget!=null&& this.mStatus.get()<TaskStatus.STATE_FINISHING){
                                    interruptTarget.interrupt();
                                }
                            }
                        }
                        // e.g. DOING 4 becomes 5; the worker still closes later through setFinish.
                        cancelStatus = statusValue | TaskStatus.BIT_CANCEL;
                    }
                    // Receives 13 or 5 so the subclass can detach its listeners with that status.
                    handle.onTaskCancel(cancelStatus);
                    return true;
                }
            }
        }

        /**
         * Reports synchronously when closing has begun, otherwise hands the listener to the
         * handle's listen; returns null under LISTEN_OPT_NULL_HAS_CANCEL_OR_ERROR for cancelled or
         * failed tasks.
         */
        public ITaskListening<T> listen(ITaskListener<? super T> listener, byte optByListen) {
            ITaskListening<T> listening = null;
            if(listener==null){
                listening = new SimpleListening<>(this);
            }else{
                // Read before the status for the same reason as in cancel.
                Object temp = this.multiRole;
                int statusValue = this.mStatus.get();
                if(statusValue>=TaskStatus.STATE_FINISHING){
                    while( statusValue<TaskStatus.STATE_FINISH_SUCCESS){//等待收尾线程写入最终状态
                        Thread.yield();
                        statusValue = this.mStatus.get();
                    }
                    // Uncancelled outcomes go to onResult or onError; cancelled ones (9, 11, 13)
                    // only reach onStopListen.
                    if((statusValue & TaskStatus.BIT_CANCEL)==0){//未被主动取消
                        if(statusValue == TaskStatus.STATE_FINISH_SUCCESS){
                            listener.onResult((T)this.multiRole);
                        }else if(optByListen==ITask.LISTEN_OPT_NULL_HAS_CANCEL_OR_ERROR ){
                            return null;
                        }else if(statusValue == TaskStatus.STATE_FINISH_ERROR ){
                            listener.onError((Throwable)this.multiRole);
                        }
                    }else if(optByListen==ITask.LISTEN_OPT_NULL_HAS_CANCEL_OR_ERROR ){
                        return null;
                    }
                    // multiRole here is the result, the error, or null for a cancel finish.
                    listener.onStopListen(statusValue,this.multiRole);
                    listening = new SimpleListening<>(this);
                }else{//任务尚未收尾，交由句柄处理监听
                    // Rechecks the live status, so a cancel since the first read still yields null
                    // under the null option.
                    if(optByListen==ITask.LISTEN_OPT_NULL_HAS_CANCEL_OR_ERROR
                            && TaskStatus.beenCancelled(this.mStatus.get())){
                        listening = null;
                    }else{
                        // Status was below FINISHING when read, so temp is still the handle.
                        listening = ((BaseTaskHandle)temp).listen(listener,optByListen);
                    }
                }
            }
            return listening;
        }

        @Override
        @Deprecated
        public T getResult(boolean alsoCancel) throws ExecutionException, CancellationException, InterruptedException {
            return null;
        }

        @Override
        @Deprecated
        public T getResult(long timeoutMills, boolean alsoCancel) throws ExecutionException, CancellationException, InterruptedException, TimeoutException {
            return null;
        }

        @Override
        public ITaskReport<T> report() {
            TaskReport<T> report = new TaskReport<T>();
            // Spins while the masked state is FINISHING (6 or 7), so the snapshot never catches a
            // half-written outcome.
            for(;;){
                report.status = (mStatus.get());
                if( ( report.status & TaskStatus.MASK_STATE )==TaskStatus.STATE_FINISHING ){
                    Thread.yield();
                }else{
                    break;
                }
            }
            // Below 8 multiRole still holds the handle, so comeOut stays null.
            if(report.status >= TaskStatus.STATE_FINISH_SUCCESS) {
                report.comeOut = this.multiRole;
            }
            return report;
        }

    }

    /**
     * Snapshot filled once by report; error and result check the masked state, e.g. 9 masks to 8
     * so result returns comeOut, and 11 masks to 10 for error.
     */
    private static class TaskReport<T> implements ITaskReport<T> {


        int status;
        Object comeOut;

        @Override
        public int status() {
            return status;
        }

        @Override
        public Object comeOut() {
            return comeOut;
        }

        @Override
        public Throwable error() {
            if ((status & TaskStatus.MASK_STATE) == TaskStatus.STATE_FINISH_ERROR) {
                return (Throwable) comeOut;
            }
            return null;
        }

        @Override
        public T result() {
            if ((status & TaskStatus.MASK_STATE) == TaskStatus.STATE_FINISH_SUCCESS) {
                return (T) comeOut;
            }
            return null;
        }
    }
}
