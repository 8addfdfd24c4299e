/*
 * Do-nothing ITaskListener for subclassing, so callers override only the callbacks they need; the
 * exception is onError, which prints the stack trace.
 */
package com.meltara.zh.sdk.baselib.magi.task.impl.listeners;

import com.meltara.zh.sdk.baselib.magi.task.ITaskListener;

public class SimpleTaskListener<R> implements ITaskListener<R> {
    @Override
    public void onUpdate(int code, Object formatArgs) {
    }

    @Override
    public void onResult(R data) {
    }

    @Override
    public void onError(Throwable why) {
        why.printStackTrace();
    }

    @Override
    public void onStopListen(int code, Object data) {
    }
}
