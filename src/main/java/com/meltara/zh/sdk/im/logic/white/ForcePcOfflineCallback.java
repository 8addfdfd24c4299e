/*
 * Relays the outcome of SystemService.forcePcOffline to the caller's callback, keeping the
 * service's failure reason but replacing its code.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

class ForcePcOfflineCallback implements ResultCallback {

    final SystemManagerExtImpl host;
    
    final ResultCallback callback;
    
    ForcePcOfflineCallback(SystemManagerExtImpl host, ResultCallback callback) {
        this.host = host;
        this.callback = callback;
    }
    
    @Override
    public void onSuccess(Object data) {
        // A cast to Void succeeds only for null, so the service is expected to pass null on
        // success.
        notifySuccess((java.lang.Void)data);
    }
    
    @Override
    public void onFailed(int errCode, String reason) {
        // The callback is called without a null check, so forcePcOffline needs a non-null
        // callback. Every failure code becomes 206002.
        callback.onFailed(206002, reason);
    }
    
    public void notifySuccess(java.lang.Void data) {
        callback.onSuccess(data);
    }
    
}
