/*
 * Request for a scan-code login whose result hooks report to a ResultCallback: onSuccess(null)
 * when accepted, onFailed(-1, message) when rejected.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import app.login.ScanAuthRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

/**
 * 网页入场请求
 */

public class ScanAuthReq extends ScanAuthRequest {

    private ResultCallback<Void> callback;

    public ScanAuthReq(long userId, String scanCode, String scanToken, ResultCallback<Void> callback) {
        super(userId, scanCode, scanToken);
        this.callback = callback;
    }

    @Override
    public void onScanAuthOk() {
        callback.onSuccess(null);
    }

    @Override
    public void onScanAuthFailed(String message) {
        // Every failure uses code -1, so callers tell failures apart only by the message.
        callback.onFailed(-1, message);
    }
}
