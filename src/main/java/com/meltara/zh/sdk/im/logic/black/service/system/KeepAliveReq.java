/*
 * Adapts a KeepAliveRequest to a ResultCallback: success passes on the server's seconds value, and
 * failure reports code -1.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import app.login.KeepAliveRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

public class KeepAliveReq extends KeepAliveRequest {
    ResultCallback<Integer> callback ;
    public KeepAliveReq(int aWay, int aNetTimeout, ResultCallback<Integer> callback) {
        super(aWay, aNetTimeout);
        this.callback = callback;
    }

    @Override
    public void onKeepAliveOk(int second) {
        // The value stays in seconds; HeartBeatKeeper converts it to milliseconds.
        callback.onSuccess(second);
    }

    @Override
    public void onKeepAliveFailed() {
        callback.onFailed(-1, "心跳失败");
    }
}
