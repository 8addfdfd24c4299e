/*
 * Relays the outcome of a feedback request to the caller's callback, if one was given; success
 * passes through unchanged.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

class FeedbackCallback implements ResultCallback<Void> {
    final MsgManagerExtImpl manager;
    final ResultCallback callback;

    FeedbackCallback(MsgManagerExtImpl manager, ResultCallback callback) {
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
            // The incoming code is dropped: the caller always sees 201141, but the original
            // message text is kept.
            callback.onFailed(201141, message);
        }
    }

    public void notifySuccess(Void res) {
        if (callback != null) {
            callback.onSuccess(res);
        }
    }
}
