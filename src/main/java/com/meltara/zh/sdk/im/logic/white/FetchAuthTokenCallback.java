/*
 * Relays the outcome of SystemService.fetchAuthToken to the caller's callback, casting a success
 * value to String. Because callback is used without a null check, the caller must supply a
 * non-null one.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

class FetchAuthTokenCallback implements ResultCallback {

    final SystemManagerExtImpl host;

    final ResultCallback callback;
    
    FetchAuthTokenCallback(SystemManagerExtImpl host, ResultCallback callback) {
        this.host = host;
        this.callback = callback;
    }
    
    @Override
    public void onSuccess(Object data) {
        notifySuccess((String)data);
    }

    @Override
    public void onFailed(int errCode, String reason) {
        // The service's own code and reason are dropped, so every failure reaches the caller as
        // 206006 with the same fixed message.
        callback.onFailed(206006, "获取token失败");
    }
    
    public void notifySuccess(String data) {
        callback.onSuccess(data);
    }
}
