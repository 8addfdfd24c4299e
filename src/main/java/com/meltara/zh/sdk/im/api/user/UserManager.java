package com.meltara.zh.sdk.im.api.user;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.user.model.IUser;

import java.util.List;

/**
 * Users are looked up either by numeric userId or by openId string. Batch calls return the users
 * found together with the ids that failed in one UserInfoResult, whose type parameter matches the
 * kind of id passed in.
 */
public interface UserManager {
    /**
     * 获取用户信息
     *
     * @param userId   userId
     * @param callback callback
     */
    void fetchUserInfo(long userId, ResultCallback<IUser> callback);

    /**
     * 观察用户信息存在变化
     *
     * @param userId userId
     * @return Observation
     */
    Observation<IUser> observeUserInfoUpdate(long userId);

    /**
     * 刷新用户信息
     *
     * @param openId   openId
     * @param callback callback
     */
    void refreshUserInfo(String openId, ResultCallback<IUser> callback);


    /**
     * 获取用户信息
     *
     * @param openId   openId
     * @param callback callback
     */
    void fetchOpenUserInfo(String openId, ResultCallback<IUser> callback);


    /**
     * 批量刷新用户信息
     *
     * @param openId   openId
     * @param callback callback
     */
    void refreshUserInfos(List<String> openId, ResultCallback<UserInfoResult<String>> callback);

    /**
     * 批量获取用户信息
     *
     * @param openId   openId
     * @param callback callback
     */
    void fetchOpenUserInfos(List<String> openId, ResultCallback<UserInfoResult<String>> callback);


    /**
     * 批量获取用户信息
     *
     * @param userId   userId
     * @param callback callback
     */
    void fetchUserInfos(List<Long> userId, ResultCallback<UserInfoResult<Long>> callback);
}
