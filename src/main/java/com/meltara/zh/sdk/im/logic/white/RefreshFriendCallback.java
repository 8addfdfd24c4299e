/*
 * Relays the refreshed ZHUser from FriendService to the caller's IUser callback. Every failure
 * becomes code 213042 with a fixed message, dropping the service's code and text.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

class RefreshFriendCallback implements ResultCallback<ZHUser> {
    final FriendManagerImpl manager;
    final ResultCallback<IUser> callback;

    RefreshFriendCallback(FriendManagerImpl manager, ResultCallback<IUser> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ZHUser zInfo) {
        deliverUser(zInfo);
    }

    @Override
    public void onFailed(int code, String info) {
        if (callback != null) {
            callback.onFailed(213042, "刷新好友信息失败");
        }
    }

    public void deliverUser(ZHUser zInfo) {
        if (callback != null) {
            // ZHUser is passed where IUser is expected, so ZHUser must be an IUser. The object is
            // handed on as is, and a null caller callback drops it.
            callback.onSuccess(zInfo);
        }
    }
}
