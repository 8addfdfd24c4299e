/*
 * Friend operations in two groups. Actions on a friend, such as adding, removing, do-not-disturb,
 * remarks and list sync, are void and report through a ResultCallback. Friend applications are
 * read and changed through ZHResult calls keyed by apply id.
 */
package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.friend.model.ApplyDirection;
import com.meltara.zh.sdk.im.api.friend.model.ApplyFrom;
import com.meltara.zh.sdk.im.api.friend.model.FriendQueryParam;
import com.meltara.zh.sdk.im.logic.black.service.api.model.FriendApply;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.util.List;

/**
 * 好友相关
 */
public interface FriendService {

    void refreshFriendInfo(long userId, ResultCallback<ZHUser> result);

    void setDnd(long userId, boolean dnd, ResultCallback<Void> result);

    void updateRemark(long userId, String remark, ResultCallback<Void> result);

    void addFriend(long userId, String forwardInfo, ApplyFrom source, ResultCallback<Void> result);

    void removeFriend(long userId, ResultCallback<Void> result);

    void agreeFriendApply(long applyId, ResultCallback<Void> result);

    /**
     * Lookups and read marks need an ApplyDirection with the apply id, while delete, agree and
     * update use the id or the FriendApply alone.
     */
    ZHResult<FriendApply> queryFriendApply(long applyId, ApplyDirection direction);
    
    /**
     * Takes the same FriendQueryParam as queryFriendApplyCount, with offset and limit added for
     * paging.
     */
    ZHResult<List<FriendApply>> queryFriendApplyList(FriendQueryParam friendQueryParam, int offset, int limit);

    ZHResult<Void> readFriendApply(long applyId, ApplyDirection direction);

    ZHResult<Void> readAllFriendApply();
    
    ZHResult<Void> deleteFriendApply(long applyId);

    ZHResult<Void> updateFriendApply(FriendApply apply);
    
    ZHResult<Void> insertFriendApply(FriendApply apply);

    ZHResult<Integer> queryFriendApplyCount(FriendQueryParam friendQueryParam);

    ZHResult<Void> updateFriendApplyAgree(long applyId);

    void syncFriendListFromServer(ResultCallback<Void> result);
}
