/*
 * Downloads the whole friend list in pages of 100 and reconciles each friend with local storage.
 * Each page loads the matching local users in one batch, then rewrites and publishes only the
 * entries that are new or changed. For every friend, it also turns pending DEFAULT applications
 * with that user into AGREE. The index field carries the running offset between pages, and each
 * page reply triggers the next request until isLast, when the callback receives success.
 */
package com.meltara.zh.sdk.im.logic.black.service.friend;

import app.context.ImClient;

import friend.request.FriendListLoader;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.friend.model.ApplyStatus;
import com.meltara.zh.sdk.im.api.friend.model.FriendQueryParam;
import com.meltara.zh.sdk.im.api.friend.model.IFriendApplyEvent;
import com.meltara.zh.sdk.im.api.user.model.UserRelation;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.FriendService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.FriendApply;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.friend.event.FriendApplyEvent;

import java.util.List;
import java.util.Map;

import org.meltara.zhaohu.godseye.GodsEye;

public class GetFriendListReq extends FriendListLoader {
    /**
     * 每页的大小
     */
    private static final int PAGE_SIZE = 100;
    /**
     * 已拉取的好友数量，作为下一页的起始序号
     */
    private int index = 0;
    /**
     * 当前登陆的id
     */
    private long selfId;
    /**
     * 回调接口
     */
    private ResultCallback<Void> callback;

    public GetFriendListReq(long selfId, ResultCallback<Void> callback) {
        this.selfId = selfId;
        this.callback = callback;
    }

    public void start() {
        // The first page always starts at offset 0, independent of the current index value.
        FriendListRequest request = new FriendListRequest(selfId, 0, PAGE_SIZE);
        request.send();
    }

    @Override
    protected void onFriendListOk(boolean isLast, Map<Long, ZHUser> friends) {
        // A null or empty page ends the sync with success even when isLast is false, so paging
        // stops there.
        if (friends == null || friends.isEmpty() == true) {
            callback.onSuccess(null);
            return;
        }
        // All users on the page are looked up in one batch. If that lookup fails, every friend on
        // the page is treated as new and rewritten.
        ZHResult<Map<Long, ZHUser>> localUsers = ImClient.lookupService(UserService.class).getUserMapByIds(friends.keySet());
        for (ZHUser user : friends.values()) {
            //如果网络数据和本地数据不同，则进行通知修改
            ZHUser localUser = localUsers.isSuc() ? localUsers.result().get(user.getId()) : null;
            if (localUser == null || localUser.isNotEqualFriend(user)) {
                ImClient.lookupService(AvatarService.class).fireAvatarUpdate(user.getId(), user.getAvatarId(), user.getAvatarUrl());
                ImClient.lookupService(UserService.class).insertOrReplaceFriendInfo(user);
                if (localUser == null) {
                    GodsEye.global().publish(GodsEye.possessOn(user));
                } else {
                    ZHUser updateUser = localUser.updateByFriend(user);
                    GodsEye.global().publish(GodsEye.possessOn(updateUser));
                }
            }
            //如果是好友，则将未处理的申请同步到同意状态
            if (user.getRelation() == UserRelation.FRIEND) {
                FriendQueryParam param = new FriendQueryParam();
                param.targetId = user.getId();
                param.applyStatus = ApplyStatus.DEFAULT;
                ZHResult<List<FriendApply>> apply = ImClient.lookupService(FriendService.class).queryFriendApplyList(param, 0, 2);
                // Whether updateFriendApplyAgree runs for this target id depends only on whether
                // the query returned anything. AGREE events are published only for the entries the
                // query itself returned.
                if (apply.isSuc() && !apply.result().isEmpty()) {
                    ImClient.lookupService(FriendService.class).updateFriendApplyAgree(user.getId());
                    for (FriendApply one : apply.result()) {
                        // The status is changed on the returned copy so the event carries AGREE;
                        // storage was already updated by the call above.
                        one.setApplyStatus(ApplyStatus.AGREE);
                        FriendApplyEvent agreeEvent = new FriendApplyEvent(IFriendApplyEvent.EventType.AGREE, one);
                        GodsEye.global().publish(GodsEye.possessOn(agreeEvent));
                    }
                }
            }
        }
        if (isLast) {
            callback.onSuccess(null);
            return;
        }
        // The offset advances by the number of friends actually received. For example, pages of
        // 100, 100 and 37 are requested at offsets 0, 100 and 200.
        index += friends.size();
        FriendListRequest request = new FriendListRequest(selfId, index, PAGE_SIZE);
        request.send();
    }

    @Override
    protected void onFriendListFailed() {
        // Any failed page ends the sync with failure 213071. Pages already processed stay written
        // locally.
        callback.onFailed(213071, "同步好友列表失败");
    }

}
