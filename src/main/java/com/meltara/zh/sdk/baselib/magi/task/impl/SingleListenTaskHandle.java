/*
 * Task handle holding at most one listener in an AtomicReference slot. Every path that delivers to
 * it (cancel hook, the finish methods, stopListen) takes it with getAndSet(null), so only the
 * first of them reaches the listener. A second listen while the slot is occupied makes addListener
 * fail.
 */
package com.meltara.zh.sdk.baselib.magi.task.impl;

import com.meltara.zh.sdk.baselib.magi.task.ITask;
import com.meltara.zh.sdk.baselib.magi.task.ITaskListener;
import com.meltara.zh.sdk.baselib.magi.task.ITaskListening;
import com.meltara.zh.sdk.baselib.magi.task.ITaskReport;
import com.meltara.zh.sdk.baselib.magi.task.TaskStatus;

import java.util.concurrent.atomic.AtomicReference;

class SingleListenTaskHandle<R> extends BaseTaskHandle<R> {

    private final AtomicReference<ITaskListener<? super R>> mRef = new AtomicReference<>(null);

    @Override
    protected boolean addListener(ITaskListener<? super R> listener) {
        // Fails while another listener holds the slot.
        return this.mRef.compareAndSet(null, listener);
    }

    @Override
    protected ITaskListening<R> createListening(final ITaskListener<? super R> listener) {
        return new ITaskListening<R>() {
            @Override
            public ITask<R> task() {
                return SingleListenTaskHandle.this.task();
            }

            @Override
            public void stopListen(int optByStop) {
                if(optByStop>0){
                    task().cancel(optByStop>OPTION_ALSO_CANCEL_TASK);
                }
                // Takes whatever listener occupies the slot; if the cancel hook took it first,
                // this finds null and sends nothing.
                ITaskListener<? super R> just = mRef.getAndSet(null);
                if(just!=null){
                    ITaskReport<R> report = task().report();
                    just.onStopListen(report.status(),report.comeOut());
                }
            }

            @Override
            public boolean isListening() {
                return mRef.get()!=null;
            }
        };
    }

    @Override
    protected boolean removeListener(ITaskListener<? super R> listener) {
        // Succeeds only while this exact listener still occupies the slot.
        return this.mRef.compareAndSet(listener,null);
    }

    @Override
    protected void onTaskCancel(final int before) {
        // e.g. before is 5 for a running task; the later finish call then finds the slot empty.
        ITaskListener<? super R> just = mRef.getAndSet(null);
        if(just!=null){
            just.onStopListen(before,null);
        }
    }

    @Override
    public void finishWithResult(R result) {
        ITaskListener<? super R> just = mRef.getAndSet(null);
        // Notify unless setFinish returns -1, which means closing had already started. A result
        // of 1 means a cancel came too, but its hook finds the slot empty once this took it.
        if(0<=this.setFinish(TaskStatus.STATE_FINISH_SUCCESS, result) ){
            if(just!=null){
                just.onResult(result);
                // Reports the constant 8, not the live status, even when a cancel bit was set.
                just.onStopListen(TaskStatus.STATE_FINISH_SUCCESS, result);
            }
        }
    }

    @Override
    protected void finishWithRealError(Throwable throwable) {
        ITaskListener<? super R> just = mRef.getAndSet(null);
        // Skips notifying when setFinish returns -1, as for a task already ended by a cancel
        // before it ran.
        if(0 <= this.setFinish(TaskStatus.STATE_FINISH_ERROR, throwable)){
            if(just!=null){
                just.onError(throwable);
                just.onStopListen(TaskStatus.STATE_FINISH_ERROR, throwable);
            }
        }
    }

    @Override
    public void finishWithCancel() {
        ITaskListener<? super R> just = mRef.getAndSet(null);
        if(0<=this.setFinish(TaskStatus.STATE_FINISH_CANCEL, null)){
            if(just!=null){
                just.onStopListen(TaskStatus.STATE_FINISH_CANCEL,null);
            }
        }
    }

    @Override
    public void update(int what, Object obj) {
        ITaskListener<? super R> listener = this.mRef.get();
        // Updates stop once the cancel bit is set or the slot is empty; onUpdate exceptions reach
        // the caller.
        if(listener!=null && !TaskStatus.beenCancelled(this.task().status())){
            listener.onUpdate(what,obj);
        }

    }

}
