/*
 * Relays the outcome of a batch send to the caller's callback, if one was given.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

class SyncSendCallback implements ResultCallback<Void> {
    final MsgManagerExtImpl manager;
    final ResultCallback callback;

    SyncSendCallback(MsgManagerExtImpl manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void res) {
        notifySuccess(res);
    }

    @Override
    public void onFailed(int code, String message) {
        if (callback != null) {
            // Any failure code and text are replaced by 201037 and one fixed message.
            callback.onFailed(201037, "同步批量发送消息失败");
        }
    }

    public void notifySuccess(Void res) {
        if (callback != null) {
            // Success always reports null as the result.
            callback.onSuccess(null);
        }
    }
}
