/*
 * Forwards the user service's refresh result to the caller of refreshYSTUserInfo: the ZHUser
 * passes through as is, any failure is reported as 205002 with the service's message, and a null
 * callback makes both paths do nothing.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

class UserRefreshCallback implements ResultCallback {
    final YstManagerImpl manager;
    final ResultCallback callback;

    UserRefreshCallback(YstManagerImpl manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override public void onSuccess(Object o) {
        handleUser((ZHUser) o);
    }

    @Override public void onFailed(int code, String msg) {
        if (null != callback) {
            callback.onFailed(205002, msg);
        }
    }

    public void handleUser(ZHUser zhUser) {
        if (null != callback) {
            callback.onSuccess(zhUser);
        }
    }
}
