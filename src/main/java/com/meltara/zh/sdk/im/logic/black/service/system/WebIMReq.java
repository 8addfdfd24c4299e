/*
 * Web-auth request that reports its result to a ResultCallback: the CacheMarker on success, or
 * code -1 with the message on failure.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import app.login.WebAuthRequest;

import app.profile.CacheMarker;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

/**
 * 网页auth
 */

public class WebIMReq extends WebAuthRequest {

    ResultCallback<CacheMarker> callback;

    public WebIMReq(long userId, String token, ResultCallback<CacheMarker> callback) {
        super(userId, token);
        this.callback = callback;
    }

    @Override
    public void onWebAuthOk(CacheMarker marker) {
        // The marker is passed through unchanged to the caller of SystemWorker.webIMAuth.
        callback.onSuccess(marker);
    }

    @Override
    public void onWebAuthFailed(String message) {
        callback.onFailed(-1, message);
    }
}
