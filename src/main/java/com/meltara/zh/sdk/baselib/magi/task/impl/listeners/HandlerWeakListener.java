/*
 * Supplies AbsHandlerListener with a listener held only weakly, so callbacks are silently dropped
 * once the listener has been garbage collected.
 */
package com.meltara.zh.sdk.baselib.magi.task.impl.listeners;

import android.os.Looper;

import com.meltara.zh.sdk.baselib.magi.task.ITaskListener;

import java.lang.ref.WeakReference;

public class HandlerWeakListener<T> extends AbsHandlerListener<T> {

    private WeakReference<ITaskListener<T>> mRef;

    public HandlerWeakListener(Looper looper, ITaskListener<T> listener) {
        super(looper);
        this.mRef = new WeakReference<ITaskListener<T>>(listener);
    }

    @Override
    protected ITaskListener<T> realListener() {
        ITaskListener<T> listener = null;
        WeakReference<ITaskListener<T>> ref = this.mRef;
        // The first time the referent is found cleared, the reference itself is dropped; later
        // calls see mRef null and return null directly.
        if (ref != null && (listener = ref.get()) == null) {
            this.mRef = null;
        }
        return listener;
    }
}
