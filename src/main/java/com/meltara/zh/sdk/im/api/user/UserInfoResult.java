package com.meltara.zh.sdk.im.api.user;

import com.meltara.zh.sdk.im.api.user.model.IUser;

import java.util.List;

/**
 * 批量获取用户结果
 *
 * @param <T> T
 */
public interface UserInfoResult<T> {

    /**
     * 获取成功的
     *
     * @return List
     */
    List<IUser> getUsers();

    /**
     * 失败的
     *
     * @return List
     */
    List<T> failedIds();
}
