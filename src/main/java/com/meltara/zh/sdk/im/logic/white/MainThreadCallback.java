package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.router.Router;

/**
 * Hands a result to the screen's callback on the main thread: the IM service answers on its own
 * thread, and the group screens (QR code, 群管理, 入群申请) draw what they are told.
 */
public class MainThreadCallback<T> implements ResultCallback<T> {
    private final ResultCallback<T> callback;

    public MainThreadCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override public void onSuccess(final T o) {
        Router.inst().getMainHandler().post(() -> callback.onSuccess(o));
    }

    @Override public void onFailed(final int i, final String s) {
        Router.inst().getMainHandler().post(() -> callback.onFailed(i, s));
    }
}
