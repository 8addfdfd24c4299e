/*
 * Relays the result of agreeing to a friend apply to the caller's callback. Success passes through
 * unchanged, while any failure code is replaced by 213082 and the service's info text is kept.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

class AgreeFriendApplyCallback implements ResultCallback<Void> {
    final FriendManagerImpl manager;
    final ResultCallback<Void> callback;

    AgreeFriendApplyCallback(FriendManagerImpl manager, ResultCallback<Void> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void arg) {
        deliverSuccess(arg);
    }

    @Override
    public void onFailed(int code, String info) {
        if (callback != null) {
            callback.onFailed(213082, info);
        }
    }

    /**
     * With a null caller callback, a success is dropped.
     */
    public void deliverSuccess(Void arg) {
        if (callback != null) {
            callback.onSuccess(arg);
        }
    }
}
