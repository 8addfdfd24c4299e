/*
 * Adapts the group service's join reply for the caller of joinGroup: success is reported as
 * onSuccess(null), and any failure becomes 203029 with a fixed message, dropping the service's
 * code and message. A null callback makes both paths do nothing.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

class JoinGroupCallback implements ResultCallback {
    final YstManagerImpl manager;
    final ResultCallback callback;

    JoinGroupCallback(YstManagerImpl manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override public void onSuccess(Object o) {
        handleJoined((Void) o);
    }

    @Override public void onFailed(int code, String msg) {
        if (null != callback) {
            callback.onFailed(203029, "加群失败");
        }
    }

    public void handleJoined(Void s) {
        if (null != callback) {
            callback.onSuccess(null);
        }
    }
}
