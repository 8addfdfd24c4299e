/*
 * Adapts an AuthTokenRequest to a ResultCallback: a fetched token is passed to onSuccess, and a
 * failure message is passed to onFailed with code -1.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import app.login.AuthTokenRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

public class FetchAuthTokenReq extends AuthTokenRequest {

    private ResultCallback<String> callback;

    public FetchAuthTokenReq(int retryTimes, long waitTimeOutMS, ResultCallback<String> callback) {
        // The retry count and wait timeout are handed straight to the base request.
        super(retryTimes, waitTimeOutMS);
        this.callback = callback;
    }

    @Override
    public void onFetchAuthTokenOk(String token) {
        callback.onSuccess(token);
    }

    @Override
    public void onFetchAuthTokenFailed(String msg) {
        callback.onFailed(-1, msg);
    }

}
