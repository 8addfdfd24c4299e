/*
 * Relays a batch session-status result to the caller's callback. A success value cast to
 * List<Long> passes through unchanged, and any failure becomes a fixed code.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import java.util.List;

class BatchSessionCallback implements ResultCallback {

    final MsgManagerImpl manager;
    final ResultCallback callback;

    BatchSessionCallback(MsgManagerImpl manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        notifySuccess((List<Long>) o);
    }

    @Override
    public void onFailed(int code, String msg) {
        // The incoming code and msg are dropped. With a null callback, both paths do nothing.
        if (callback != null) {
            callback.onFailed(201051, "批量设置会话状态失败");
        }
    }

    public void notifySuccess(List<Long> result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
