/*
 * Sends a text message to a subscription account and relays the outcome to an optional callback:
 * success gives null, and failure gives code 204022 with the server's reason.
 */
package com.meltara.zh.sdk.im.logic.black.service.publicplatform;

import app.publicaccount2.SendMessageRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

/**
 * 发送消息
 */
public class SendMenuMsgReq extends SendMessageRequest {
    private ResultCallback<Void> mCallback;

    public SendMenuMsgReq(long from, long to,String msg,ResultCallback<Void> callback) {
        super(from, to,msg);

        mCallback = callback;

    }

    @Override
    public void onSendSuccess() {
        // A null callback makes the request fire-and-forget.
        if (mCallback != null) {
            mCallback.onSuccess(null);
        }
    }

    @Override
    public void onSendFailed(String reason) {
        if(mCallback != null){
            mCallback.onFailed(204022, reason);
        }
    }
}
