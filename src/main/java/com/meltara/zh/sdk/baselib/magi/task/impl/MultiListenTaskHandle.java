/*
 * Task handle that keeps any number of listeners in a ConcurrentLinkedQueue. Finishing or
 * cancelling detaches the queue by reading the field and nulling it, then notifies each listener
 * polled from that local copy, while later addListener calls fail and send listen down its closing
 * path. Exceptions from those finish and cancel callbacks are printed and do not stop the
 * remaining listeners.
 */
package com.meltara.zh.sdk.baselib.magi.task.impl;

import com.meltara.zh.sdk.baselib.magi.task.ITask;
import com.meltara.zh.sdk.baselib.magi.task.ITaskListener;
import com.meltara.zh.sdk.baselib.magi.task.ITaskListening;
import com.meltara.zh.sdk.baselib.magi.task.ITaskReport;
import com.meltara.zh.sdk.baselib.magi.task.TaskStatus;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MultiListenTaskHandle<R> extends BaseTaskHandle<R> {

    /**
     * Becomes null once the task finishes or is cancelled; each method reads it once into a local.
     */
    private ConcurrentLinkedQueue<ITaskListener<? super R>> mListeners = new ConcurrentLinkedQueue<>();

    @Override
    protected boolean addListener(ITaskListener<? super R> listener) {
        ConcurrentLinkedQueue<ITaskListener<? super R>> local = this.mListeners;
        // False after detach, so listen rechecks the status instead of registering.
        return local != null && local.add(listener);
    }

    @Override
    protected ITaskListening<R> createListening(ITaskListener<? super R> listener) {
        return new Listening(listener);
    }

    @Override
    protected boolean removeListener(ITaskListener<? super R> listener) {
        ConcurrentLinkedQueue<ITaskListener<? super R>> local = this.mListeners;
        // False after detach: the listener sits in a drained copy and is notified by the finishing
        // or cancel path.
        return local != null && local.remove(listener);
    }

    @Override
    protected void onTaskCancel(int before) {
        // Called by cancel with 13 or 5; drained listeners get that status and null, and later
        // finish calls find no queue.
        ConcurrentLinkedQueue<ITaskListener<? super R>> local = this.mListeners;
        if (local != null) {
            this.mListeners = null;
            ITaskListener<? super R> listener;
            while (null!=(listener = local.poll())) {
                try {
                    listener.onStopListen(before, null);
                }catch(Throwable throwable){
                    throwable.printStackTrace();
                }
            }
        }
    }

    @Override
    public void finishWithResult(R result) {
        //步骤一 先取出监听器引用
        ConcurrentLinkedQueue<ITaskListener<? super R>> localListeners = this.mListeners;
        this.mListeners = null;
        //步骤二 然后才执行任务结束的置位操作
        this.setFinish(TaskStatus.STATE_FINISH_SUCCESS, result);
        //步骤三 若存在待回调的监听器，则同步直接回调
        if(localListeners!=null){
            ITaskListener<? super R> listener;
            // Read after setFinish, so listeners receive the final status including any cancel
            // bit.
            int status = this.task().status();
            while (null != (listener = localListeners.poll())) {
                try {
                    // Listeners are taken with poll, so a concurrent remove from stopListen or
                    // listen and this loop cannot both claim the same one.
                    listener.onResult(result);
                    listener.onStopListen(status,result);
                }catch(Throwable throwable){
                    throwable.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void finishWithRealError(Throwable throwable) {
        ConcurrentLinkedQueue<ITaskListener<? super R>> listeners =  this.mListeners;
        this.mListeners = null;
        this.setFinish(TaskStatus.STATE_FINISH_ERROR, throwable);
        if(listeners!=null){
            ITaskListener<? super R> listener;
            int status = this.task().status();
            while (null!=( listener= listeners.poll())) {
                try {
                    listener.onError(throwable);
                    listener.onStopListen(status,throwable);
                }catch(Throwable ignore){
                    ignore.printStackTrace();
                }
            }
        }
    }

    @Override
    public void finishWithCancel() {
        ConcurrentLinkedQueue<ITaskListener<? super R>> listeners =  this.mListeners;
        this.mListeners = null;
        // A cancel finish passes null as the outcome.
        this.setFinish(TaskStatus.STATE_FINISH_CANCEL, null);
        if(listeners!=null){
            ITaskListener<? super R> listener;
            int status = this.task().status();
            while (null!=( listener= listeners.poll())) {
                try {
                    listener.onStopListen(status,null);
                }catch(Throwable throwable){
                    throwable.printStackTrace();
                }
            }
        }
    }

    @Override
    public void update(int what, Object obj) {
        // Not drained: every listener still queued gets each update, nothing is sent after detach,
        // and an exception from onUpdate reaches the caller.
        ConcurrentLinkedQueue<ITaskListener<? super R>> listeners =  this.mListeners;
        if(listeners!=null){
            for(ITaskListener<? super R> listener : listeners){
                listener.onUpdate(what,obj);
            }
        }
    }

    /**
     * Per-listener handle; its field clears only in stopListen, so isListening stays true after
     * the task ends.
     */
    private class Listening implements ITaskListening<R> {
        Listening(ITaskListener<? super R> listener) {
            this.mListener = listener;
        }

        public ITask<R> task() {
            return MultiListenTaskHandle.this.task();
        }

        public void stopListen(int optByStop) {
            // 1 cancels without interrupt, 2 with it; the cancel hook may already have notified
            // this listener, in which case the remove below fails and no second onStopListen is
            // sent.
            if(optByStop>0){
                task().cancel(optByStop>OPTION_ALSO_CANCEL_TASK);
            }
            ITaskListener<? super R> listener = this.mListener;
            if (listener != null) {
                this.mListener = null;
                ConcurrentLinkedQueue<ITaskListener<? super R>> listeners = mListeners;
                // Only a successful remove notifies, so this listener is not reported to by both
                // the finishing path and this method.
                if (listeners != null && listeners.remove(listener)) {
                    // report waits out FINISHING, so status and comeOut agree.
                    ITaskReport<R> report = task().report();
                    listener.onStopListen(report.status(), report.comeOut());
                }
            }
        }

        public boolean isListening() {
            return this.mListener != null;
        }

        private ITaskListener<? super R> mListener;
    }

}
