/*
 * Lets many callers share one pending result. startCall returns true only to the caller that moves
 * the queue from idle to busy, and queues every non-null callback it is given. When the work
 * reports through this object's onSuccess or onFailed, completeCall clears the busy flag and takes
 * the queue under the lock. Each queued callback is then notified outside the lock, in the order
 * it was added.
 */
package com.meltara.zh.sdk.im.logic.white.avatar;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import java.util.LinkedList;

class PendingCallbackQueue<T> implements ResultCallback<T> {

    private boolean isRefreshing;
    private LinkedList<ResultCallback<? super T>> callbacks ;

    protected boolean startCall(ResultCallback<? super T> callback) {
        boolean result = false;
        // With a null callback and a refresh already running there is nothing to record, so the
        // lock is skipped; every other case takes the lock and rechecks the flag inside it.
        if (callback != null || !isRefreshing) {
            synchronized (this) {
                if (!isRefreshing) {
                    result = true;
                    isRefreshing = true;
                }

                if (callback != null) {
                    if (callbacks == null) {
                        callbacks = new LinkedList<>();
                    }
                    // 将回调函数添加到回调队列中,刷新结束时统一通知
                    callbacks.add(callback);
                }
            }
        }
        return result;
    }

    /**
     * Taking the whole list and nulling the field means callbacks added after this point start a
     * fresh queue for the next refresh instead of joining this notification.
     */
    private LinkedList<ResultCallback<? super T>> completeCall() {
        synchronized (this) {
            isRefreshing = false;

            LinkedList<ResultCallback<? super T>> list = callbacks;
            callbacks = null;
            return list;
        }
    }

    @Override
    public void onFailed(int code, String messages) {
        // Callbacks run after the lock is released, so a callback may call startCall again and
        // begin a new refresh.
        LinkedList<ResultCallback<? super T>> copy = completeCall();
        if (copy != null) {
            for (ResultCallback<? super T> callback : copy) {
                callback.onFailed(code, messages);
            }
        }
    }

    @Override
    public void onSuccess(T result) {
        LinkedList<ResultCallback<? super T>> copy = completeCall();
        if (copy != null) {
            for (ResultCallback<? super T> callback : copy) {
                callback.onSuccess(result);
            }
        }
    }
}
