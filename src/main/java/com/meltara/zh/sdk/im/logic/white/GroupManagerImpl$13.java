/*
 * Reports the result of a join-group request to an optional caller callback. Success passes null,
 * and any failure becomes code 203029 with a fixed message, whatever code the service gave.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

/**
 * 加群-回调
 */
class GroupManagerImpl$13 implements ResultCallback {
    final GroupManagerImpl manager;
    final ResultCallback callback;

    GroupManagerImpl$13(GroupManagerImpl manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        this.onJoinSuccess((Void) data);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        if (this.callback != null) {
            this.callback.onFailed(203029, "加群失败");
        }

    }

    /**
     * With no callback the outcome is simply discarded.
     */
    public void onJoinSuccess(Void result) {
        if (this.callback != null) {
            this.callback.onSuccess((Void)null);
        }

    }
}
