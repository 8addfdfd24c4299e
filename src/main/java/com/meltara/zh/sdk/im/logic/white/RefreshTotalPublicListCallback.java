/*
 * Passes the RefreshResult of a full account-list refresh to refreshTotalPublicList's caller
 * unchanged, or failure code 204028, and writes no business log.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.publicplatform.RefreshResult;

class RefreshTotalPublicListCallback implements ResultCallback {
    PublicManagerImpl manager;
    ResultCallback callback;

    public RefreshTotalPublicListCallback(PublicManagerImpl manager,ResultCallback callback){
        this.manager = manager;
        this.callback = callback;
    }
    @Override
    public void onSuccess(Object o) {
        onRefreshed((RefreshResult) o);
    }

    @Override
    public void onFailed(int code, String msg) {
        // The service's code and message are both replaced. A null callback makes both handlers do
        // nothing.
        if(callback != null) {
            callback.onFailed(204028, "从服务端获取订阅号列表失败");
        }
    }

    public void onRefreshed(RefreshResult result) {
        if(callback != null) {
            callback.onSuccess(result);
        }
    }
}
