/*
 * Supplies AbsHandlerListener with a strongly held listener fixed at construction, so callbacks
 * are posted to the looper thread whenever that listener is not null.
 */
package com.meltara.zh.sdk.baselib.magi.task.impl.listeners;

import android.os.Looper;

import com.meltara.zh.sdk.baselib.magi.task.ITaskListener;

public class HandlerListener<T> extends AbsHandlerListener<T> {

    private ITaskListener<T> mListener;

    public HandlerListener(Looper looper, ITaskListener<T> listener) {
        super(looper);
        mListener = listener;
    }

    @Override
    protected ITaskListener<T> realListener() {
        return mListener;
    }
}
