/*
 * Handles user-profile extras: rejects empty portrait paths and nick names before calling
 * UserService, and reads or sets the auto-reply status for the logged-in user's id taken from
 * SystemService.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.user.UserManagerExt;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

public class UserManagerExtImpl implements UserManagerExt {

    @Override
    public void updateUserSelfPortrait(String path, ResultCallback<Void> callback) {
        // A null or empty path fails with 208012 when a callback is given and is never sent to the
        // service.
        if (TextUtils.isEmpty(path)) {
            if (callback != null)
                callback.onFailed(208012, "path\u4e3a\u7a7a");
        } else
            ImAppClient.findService(UserService.class).updateSelfPortrait(path, callback);
    }

    /**
     * A null or empty nick name is never sent to the service; with a non-null callback it fails
     * with 208012.
     */
    @Override
    public void updateUserSelfNickName(String nickName, ResultCallback<Void> callback) {
        if (TextUtils.isEmpty(nickName)) {
            if (callback != null)
                callback.onFailed(208012, "path\u4e3a\u7a7a");
        } else
            ImAppClient.findService(UserService.class).updateSelfName(nickName, callback);
    }

    @Override
    public void getAutoReplyStatus(ResultCallback<Boolean> callback) {
        ZHResult<ZHUser> zhResult = ImAppClient.findService(SystemService.class).getLoginZHUser();
        // When no user is logged in, the callback is called without a null check, so a non-null
        // callback is required on this path; get fails with 205034.
        if (zhResult.isSuc())
        {
            long id = zhResult.result().getId();
            ImAppClient.findService(UserService.class).getAutoReplyStatus(id,callback);
        }
        else
        {
            callback.onFailed(205034 , "\u7528\u6237\u672a\u767b\u5f55");
        }
    }

    @Override
    public void setAutoReplyStatus(boolean status, ResultCallback<Void> callback) {
        ZHResult<ZHUser> zhResult = ImAppClient.findService(SystemService.class).getLoginZHUser();
        if (zhResult.isSuc())
        {
            long id = zhResult.result().getId();
            ImAppClient.findService(UserService.class).setAutoReplyStatus(id,status,callback);
        }
        else
        {
            // Same check as getAutoReplyStatus, but the failure code is 205035.
            callback.onFailed(205035 , "\u7528\u6237\u672a\u767b\u5f55");
        }
    }
}
