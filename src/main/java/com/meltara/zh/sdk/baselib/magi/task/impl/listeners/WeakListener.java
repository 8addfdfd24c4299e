/*
 * Passes each ITaskListener call straight through, on the calling thread, to a listener held only
 * by a weak reference, so holding this wrapper does not keep the listener alive.
 */
package com.meltara.zh.sdk.baselib.magi.task.impl.listeners;

import com.meltara.zh.sdk.baselib.magi.task.ITaskListener;

import java.lang.ref.WeakReference;

public class WeakListener<T> implements ITaskListener<T> {

    /**
     * Set to null once the referent is found collected, after which every callback returns
     * immediately without delegating.
     */
    private WeakReference<ITaskListener<T>> mReference;

    public WeakListener(ITaskListener<T> listener) {
        mReference = new WeakReference<ITaskListener<T>>(listener);
    }

    @Override
    public void onUpdate(int code, Object formatArgs) {
        // The same check, delegate or clear pattern repeats in all four callbacks; a call made
        // after collection is lost, not queued.
        if (null != mReference) {
            ITaskListener<T> listener = mReference.get();
            if (listener != null) {
                listener.onUpdate(code, formatArgs);
            } else {
                mReference = null;
            }
        }
    }

    @Override
    public void onResult(T result) {
        if (null != mReference) {
            ITaskListener<T> listener = mReference.get();
            if (listener != null) {
                listener.onResult(result);
            } else {
                mReference = null;
            }
        }
    }

    @Override
    public void onError(Throwable why) {
        if (null != mReference) {
            ITaskListener<T> listener = mReference.get();
            if (listener != null) {
                listener.onError(why);
            } else {
                mReference = null;
            }
        }
    }

    @Override
    public void onStopListen(int code, Object data) {
        if (null != mReference) {
            ITaskListener<T> listener = mReference.get();
            if (listener != null) {
                listener.onStopListen(code, data);
            } else {
                mReference = null;
            }
        }
    }
}
