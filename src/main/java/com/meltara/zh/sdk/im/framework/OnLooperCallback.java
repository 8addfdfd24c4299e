/*
 * Wraps a ResultCallback so its results are delivered on a given looper. A call already on that
 * looper runs directly. Otherwise it becomes a message, with what 0 and the value meaning success
 * and what as the error code with the message as obj meaning failure; dispatchMessage decodes it.
 */
package com.meltara.zh.sdk.im.framework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

class OnLooperCallback<T> extends Handler implements ResultCallback<T> {

    @NonNull
    private final ResultCallback<T> callback;

    public OnLooperCallback(@NonNull Looper looper, @NonNull ResultCallback<T> callback) {
        super(looper);

        this.callback = callback;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The what field doubles as the outcome: 0 is success, any other value is the error code.
        if (msg.what == 0) {
            callback.onSuccess((T) msg.obj);
        } else {
            callback.onFailed(msg.what, (String) msg.obj);
        }
    }


    @Override
    public void onFailed(int errorCode, String errorMsg) {

        // A direct call on the target looper avoids a round trip through the message queue.
        if (Looper.myLooper() == getLooper()) {
            callback.onFailed(errorCode, errorMsg);
        } else {
            if (sendMessageDelayed(obtainMessage(errorCode, errorMsg), 0)) {
            }
        }
    }

    @Override
    public void onSuccess(T value) {
        if (Looper.myLooper() == getLooper()) {
            callback.onSuccess(value);
        } else {
            if (sendMessageDelayed(obtainMessage(0, value), 0)) {
            }
        }
    }
}
