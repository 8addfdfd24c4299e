/*
 * Friend operations. Calls that change a friendship or a setting report back through a
 * ResultCallback, while list, count and single-record queries return a Result directly. Friend
 * applications can be listed and counted with the same FriendQueryParam filter, marked read one by
 * one or all at once, deleted, and watched per target user through an Observation.
 */
package com.meltara.zh.sdk.im.api.friend;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.friend.model.ApplyDirection;
import com.meltara.zh.sdk.im.api.friend.model.ApplyFrom;
import com.meltara.zh.sdk.im.api.friend.model.FriendQueryParam;
import com.meltara.zh.sdk.im.api.friend.model.IFriendApply;
import com.meltara.zh.sdk.im.api.friend.model.IFriendApplyEvent;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.im.api.user.model.UserRelation;

import java.util.List;

/**
 * <p>
 * 联系人
 */
public interface FriendManager {

    /**
     * <p>
     * 添加好友
     */
    void addFriend(long uid, String applyMsg, ApplyFrom from, ResultCallback<Void> callback);

    /**
     * <p>
     * 同意添加
     */
    void agreeFriendApply(long uid, ResultCallback<Void> callback);

    /**
     * <p>
     * 移除好友
     */
    void removeFriend(long uid, ResultCallback<Void> callback);

    /**
     * <p>
     * 设置备注名
     */
    void updateRemark(long uid, String remark, ResultCallback<Void> callback);

    /**
     * <p>
     * 设置消息免打扰
     */
    void setDnd(long uid, boolean dnd, ResultCallback<Void> callback);

    /**
     * <p>
     * 查询联系人列表
     */
    Result<List<IUser>> queryFriendList(UserRelation[] relations, int offset, int limit);

    /**
     * Returns one page of filtered applications by offset and limit. Calling queryFriendApplyCount
     * with the same param gives the total for paging.
     */
    Result<List<IFriendApply>> queryFriendApplyList(FriendQueryParam param, int offset, int limit);

    Result<Integer> queryFriendApplyCount(FriendQueryParam param);

    /**
     * Takes both the other user's id and an ApplyDirection, SEND or RECEIVE, to name the
     * application.
     */
    Result<Void> readFriendApply(long targetId, ApplyDirection direction);

    Result<Void> readAllFriendApply();

    Result<Void> deleteFriendApply(long targetId);

    /**
     * Emits IFriendApplyEvent values for applications with one user. The event type says whether
     * an application is new, was read, all were read, or one was agreed.
     */
    Observation<IFriendApplyEvent> observeFriendApply(long targetId);

    /**
     * <p>
     * 获取联系人信息
     */
    Result<IUser> fetchFriendInfo(long uid);

    /**
     * <p>
     * 更新联系人
     */
    void refreshFriendInfo(long uid, ResultCallback<IUser> callback);

    /**
     * <p>
     * 从服务端同步联系人列表
     */
    void syncFriendListFromServer(ResultCallback<Void> callback);
}
