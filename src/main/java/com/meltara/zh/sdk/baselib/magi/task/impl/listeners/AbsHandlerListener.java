/*
 * Forwards task callbacks onto the thread of a given Looper. Each of the four ITaskListener calls
 * is packed into a Message whose callback object records which call it was. dispatchMessage later
 * runs on the looper thread and replays the call on the listener that subclasses supply through
 * realListener. That listener is checked both before posting and again at delivery.
 */
package com.meltara.zh.sdk.baselib.magi.task.impl.listeners;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.meltara.zh.sdk.baselib.magi.task.ITaskListener;

public abstract class AbsHandlerListener<T> extends Handler implements ITaskListener<T> {

    public AbsHandlerListener(Looper looper) {
        super(looper);
    }

    @Override
    public void onUpdate(int code, Object formatArgs) {
        ITaskListener<T> listener = realListener();
        if (listener != null) {
            // The callback's class, not message.what, selects which listener method runs, so what
            // stays free to carry the update code.
            Message message = Message.obtain(this, new OnUpdate());
            message.what = code;
            message.obj = formatArgs;
            // Posting at the current uptime queues the call at once, behind messages already
            // posted for now or earlier, so callbacks keep their order.
            sendMessageAtTime(message, SystemClock.uptimeMillis());
        }
    }

    @Override
    public void onResult(T data) {
        ITaskListener<T> listener = realListener();
        if (listener != null) {
            Message message = Message.obtain(this, new OnResult());
            message.obj = data;
            sendMessageAtTime(message, SystemClock.uptimeMillis());
        }
    }

    @Override
    public void onError(Throwable why) {
        ITaskListener<T> listener = realListener();
        if (listener != null) {
            Message message = Message.obtain(this, new OnError());
            message.obj = why;
            sendMessageAtTime(message, SystemClock.uptimeMillis());
        }
    }

    @Override
    public void onStopListen(int code, Object data) {
        ITaskListener<T> listener = realListener();
        if (listener != null) {
            Message message = Message.obtain(this, new OnFinished());
            message.what = code;
            message.obj = data;
            sendMessageAtTime(message, SystemClock.uptimeMillis());
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Looked up again on the looper thread because the listener can become unavailable between
        // posting and delivery; if it is null the message is dropped.
        ITaskListener<T> listener = realListener();
        if (listener != null) {
            ((OnUpdate) msg.getCallback()).onDo(listener, msg);
        }
    }

    /**
     * Marker kinds for queued callbacks; run() is not reached here because dispatchMessage is
     * overridden, and each subclass overrides onDo to call its own listener method.
     */
    private static class OnUpdate implements Runnable {
        @Override
        public void run() {
            // do nothing
        }

        void onDo(ITaskListener listener, Message msg) {
            listener.onUpdate(msg.what, msg.obj);
        }
    }

    private static class OnResult extends OnUpdate {
        @Override
        void onDo(ITaskListener listener, Message msg) {
            listener.onResult(msg.obj);
        }
    }

    private static class OnError extends OnUpdate {
        @Override
        void onDo(ITaskListener listener, Message msg) {
            listener.onError(((Throwable) msg.obj));
        }
    }

    private static class OnFinished extends OnUpdate {
        @Override
        void onDo(ITaskListener listener, Message msg) {
            listener.onStopListen(msg.what, msg.obj);
        }
    }

    protected abstract ITaskListener<T> realListener();
}
