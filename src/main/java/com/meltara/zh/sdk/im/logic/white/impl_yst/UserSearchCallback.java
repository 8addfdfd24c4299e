/*
 * Adapts the user service's search reply for searchYSTUser: failures keep the message under code
 * 205014, and a successful list of ZHUser is copied into a new List<IUser> before it is passed on.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.util.ArrayList;
import java.util.List;

class UserSearchCallback implements ResultCallback {
    final YstManagerImpl manager;
    final ResultCallback callback;

    UserSearchCallback(YstManagerImpl manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override public void onSuccess(Object o) {
        handleUsers((List<ZHUser>)o);
    }

    @Override public void onFailed(int code, String msg) {
        if (null != callback) {
            callback.onFailed(205014, msg);
        }
    }

    public void handleUsers(List<ZHUser> users) {
        if (null != callback) {
            List<IUser> tmpList = new ArrayList<>();
            // The copy widens the element type; users must not be null, because addAll throws
            // NullPointerException on a null collection.
            tmpList.addAll(users);
            callback.onSuccess(tmpList);
        }
    }
}
