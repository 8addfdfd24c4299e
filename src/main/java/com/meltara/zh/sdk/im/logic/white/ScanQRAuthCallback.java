/*
 * Relays the outcome of SystemService.scanQRAuth to the caller's callback. Unlike the other
 * adapters here, a null callback is allowed: both paths then do nothing.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

class ScanQRAuthCallback implements ResultCallback {

    final SystemManagerExtImpl host;
    
    final ResultCallback callback;
    
    ScanQRAuthCallback(SystemManagerExtImpl host, ResultCallback callback) {
        this.host = host;
        this.callback = callback;
    }
    
    @Override
    public void onSuccess(Object data) {
        notifySuccess((java.lang.Void)data);
    }
    
    @Override
    public void onFailed(int errCode, String reason) {
        if (callback != null) {
            // The service's reason is kept, but the code is always replaced by -1.
            callback.onFailed(-1, reason);
        }
    }
    
    public void notifySuccess(java.lang.Void data) {
        if (callback != null) {
            // Success is reported with null whatever data arrived, matching the Void result type.
            callback.onSuccess(null);
        }
    }
    
}
