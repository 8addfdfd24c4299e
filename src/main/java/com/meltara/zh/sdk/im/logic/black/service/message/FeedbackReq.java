/*
 * Binds a message receipt request to a ResultCallback: the FeedbackRequest base is built from the
 * chat, peer, message and receipt fields, and its success and failure hooks become
 * callback.onSuccess(null) or callback.onFailed with code 202221.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.protocol.message.FeedbackRequest;

/**
 * 消息回执请求
 */
public class FeedbackReq extends FeedbackRequest {
    private ResultCallback<Void> callback;

    protected FeedbackReq(long chatId, long to, long msgId, int type, boolean offline, String tag, String extraData,
                          ResultCallback<Void> callback) {
        super(chatId, to, msgId, type, offline, tag, extraData);
        this.callback = callback;
    }

    @Override
    protected void onFeedbackOk() {
        callback.onSuccess(null);
    }

    @Override
    protected void onFeedbackFailed() {
        callback.onFailed(202221, "反馈请求失败");
    }
}
