package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import java.util.List;

/**
 * Hands the result of the public accounts' read-state upload to the caller's callback, like
 * BatchSessionStatusCallback does for ordinary sessions.
 */
class PublicReadStateCallback implements ResultCallback {

    final MsgManagerImpl manager;
    final ResultCallback callback;

    PublicReadStateCallback(MsgManagerImpl manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        if (callback != null) {
            callback.onSuccess((List<Long>) o);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) {
            callback.onFailed(201051, "批量设置公众号已读状态失败");
        }
    }
}
