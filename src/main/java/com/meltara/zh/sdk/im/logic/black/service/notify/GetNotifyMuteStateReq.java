/*
 * Adapts the mute-state query to a ResultCallback<Boolean>: a decoded state goes to onSuccess,
 * with true meaning muted, and any failure goes to onFailed with the fixed code 209001 and a
 * message.
 */
package com.meltara.zh.sdk.im.logic.black.service.notify;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

public class GetNotifyMuteStateReq extends GetNotifyMuteBroker {

    private final ResultCallback<Boolean> mCallback;

    public GetNotifyMuteStateReq(long userId, ResultCallback<Boolean> callback){
        super(userId);
        mCallback = callback;
    }

    @Override
    protected void onGetNotifyMuteOK(boolean isMute) {
        mCallback.onSuccess(isMute);
    }

    @Override
    protected void onGetNotifyMuteNotOK() {
        mCallback.onFailed(209001, "从平台获取推送通知状态失败");
    }
}
