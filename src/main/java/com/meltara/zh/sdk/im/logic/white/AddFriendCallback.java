/*
 * Relays the add-friend result from FriendService to the caller's callback. Success passes through
 * unchanged, and every failure is re-reported under one of two codes chosen by the incoming code,
 * keeping the service's info text.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

class AddFriendCallback implements ResultCallback<Void> {
    final FriendManagerImpl manager;
    final ResultCallback<Void> callback;

    AddFriendCallback(FriendManagerImpl manager, ResultCallback<Void> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void arg) {
        deliverSuccess(arg);
    }

    @Override
    public void onFailed(int code, String info) {
        // Only incoming code 213031 becomes 213052; any other incoming code becomes 213053.
        if (code == 213031) {
            if (callback != null) {
                callback.onFailed(213052, info);
            }
        } else {
            if (callback != null) {
                callback.onFailed(213053, info);
            }
        }
    }

    /**
     * With a null caller callback, the result is dropped.
     */
    public void deliverSuccess(Void arg) {
        if (callback != null) {
            callback.onSuccess(arg);
        }
    }
}
