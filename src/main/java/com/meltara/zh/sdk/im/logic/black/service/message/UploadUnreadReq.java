package com.meltara.zh.sdk.im.logic.black.service.message;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.im.protocol.message.UnReadNumberUploadRequest;

/**
 * Passes the session id and count through unchanged, and reports the parent request's outcome to
 * the callback (a failure with the request's reason and the server's message).
 */
public class UploadUnreadReq extends UnReadNumberUploadRequest {
    private ResultCallback<Void> callback;

    protected UploadUnreadReq(long sessionId, int n, ResultCallback<Void> callback) {
        super(sessionId, n);
        this.callback = callback;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        super.onResponseOk(response);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onRespNotOk(byte statusCode, CinResponse response) {
        super.onRespNotOk(statusCode, response);
        if (callback != null) {
            callback.onFailed(statusCode, response == null ? null : response.getErrMsg());
        }
    }
}
