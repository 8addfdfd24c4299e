/*
 * Adapts GroupService's refresh reply for a caller's callback: a loaded group is passed through
 * unchanged, and any failure is replaced with a fixed code.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.white.impl_yst.QRGroup;

class GroupInfoRefreshCallback implements ResultCallback {
    final GroupManagerExtImpl this_this;
    final ResultCallback callback;

    GroupInfoRefreshCallback(GroupManagerExtImpl this_this, ResultCallback callback){
        this.this_this = this_this;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result){
        // The result must be a QRGroup, or the cast throws.
        onQRGroupLoaded((QRGroup)result);

    }
    @Override
    public void onFailed(int code, String info){
        // The service's code and message are dropped, so every failure reaches the caller as
        // 203003; a null callback drops the outcome.
        if (callback != null) {
            callback.onFailed(203003, "刷新群信息错误");
        }

    }
    public void onQRGroupLoaded(QRGroup group) {
        if (callback != null) {
            callback.onSuccess(group);
        }
    }
}
