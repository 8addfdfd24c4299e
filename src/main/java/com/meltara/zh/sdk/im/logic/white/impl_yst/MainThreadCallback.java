package com.meltara.zh.sdk.im.logic.white.impl_yst;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.router.Router;

/**
 * Hands a result to the screen's callback on the main thread: the IM service answers on its own
 * thread, and the group QR screens draw what they are told.
 */
class MainThreadCallback implements ResultCallback {
    private final ResultCallback callback;

    MainThreadCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override public void onSuccess(final Object o) {
        Router.inst().getMainHandler().post(() -> callback.onSuccess(o));
    }

    @Override public void onFailed(final int i, final String s) {
        Router.inst().getMainHandler().post(() -> callback.onFailed(i, s));
    }
}
