/*
 * Two relays for do-not-disturb requests. SetDndCallback serves setDND$original, logging subtype
 * "06" and mapping failures to 204009. FriendSetDndCallback serves FriendManagerImpl without
 * logging and maps failures to 213112. Both do nothing when no caller callback was given.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;

class SetDndCallback implements ResultCallback {
    PublicManagerImpl manager;
    ResultCallback callback;
    /**
     * Chooses the yes or no log parameter, and whether the failure message says setting or
     * clearing do-not-disturb failed.
     */
    boolean isDND;
    BusinessLog log;
    long publicId;

    SetDndCallback(PublicManagerImpl manager,ResultCallback callback,boolean isDND,BusinessLog log,long publicId){
        this.manager = manager;
        this.callback = callback;
        this.isDND = isDND;
        this.log = log;
        this.publicId = publicId;
    }

    @Override
    public void onSuccess(Object o) {
        onDndSet((Void) o);
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) {
            String errorMessage = isDND ? "设置用户免打扰失败" : "取消用户免打扰失败";
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("06")
                    .target(publicId + "")
                    .params(isDND ? "是" : "否")
                    .result("0")
                    .err(errorMessage)
                    .write();
            // The code is fixed at 204009; only the message depends on isDND.
            callback.onFailed(204009, errorMessage);
        }
    }

    public void onDndSet(Void aVoid) {
        if (callback != null) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("06")
                    .target(publicId + "")
                    .params(isDND ? "是" : "否")
                    .result("1")
                    .write();
            callback.onSuccess(aVoid);
        }
    }
}

/**
 * Typed as ResultCallback<Void>, so no cast is needed. The failure code is replaced, while the
 * service's info text is passed through.
 */
class FriendSetDndCallback implements ResultCallback<Void> {
    final FriendManagerImpl manager;
    final ResultCallback<Void> callback;

    FriendSetDndCallback(FriendManagerImpl manager, ResultCallback<Void> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void arg) {
        deliverSuccess(arg);
    }

    @Override
    public void onFailed(int code, String info) {
        if (callback != null) {
            callback.onFailed(213112, info);
        }
    }

    /**
     * Passes the value through only when a callback was given.
     */
    public void deliverSuccess(Void arg) {
        if (callback != null) {
            callback.onSuccess(arg);
        }
    }
}
