/*
 * Relays the outcome of a history fetch to the caller's callback, if one was given; on success the
 * Long result passes through unchanged.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

class FetchHistoryCallback implements ResultCallback<Long> {
    final MsgManagerExtImpl manager;
    final ResultCallback callback;

    FetchHistoryCallback(MsgManagerExtImpl manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Long res) {
        notifySuccess(res);
    }

    @Override
    public void onFailed(int code, String message) {
        if (callback != null) {
            // Both the incoming code and the incoming text are dropped, so every failure reaches
            // the caller as 201053 with one fixed message.
            callback.onFailed(201053, "同步历史消息失败");
        }
    }

    public void notifySuccess(Long res) {
        if (callback != null) {
            callback.onSuccess(res);
        }
    }
}
