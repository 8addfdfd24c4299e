package com.meltara.zh.sdk.im.api.user;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

/**
 * Operations on the logged-in user's own settings and profile; each reports its outcome only
 * through the callback.
 */
public interface UserManagerExt {

    /**
     * 获取自动回复状态
     *
     * @param callback callback
     */
    void getAutoReplyStatus(ResultCallback<Boolean> callback);

    /**
     * 设置自动回复状态
     *
     * @param enable   是否开启自动回复
     * @param callback callback
     */
    void setAutoReplyStatus(boolean enable, ResultCallback<Void> callback);

    /**
     * 修改用户的昵称
     */
    void updateUserSelfNickName(String name, ResultCallback<Void> callback);


    /**
     * 修改用户的头像
     */
    void updateUserSelfPortrait(String avatar, ResultCallback<Void> callback);
}
