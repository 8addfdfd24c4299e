/*
 * Handles the answer to a user-info request for one target. When the local record is missing or
 * differs from the server copy, it updates the avatar, stores the user and publishes a user object
 * through GodsEye. When the server reports the target as a friend, pending applications in DEFAULT
 * status are marked agreed, with one AGREE event each. onInfo always finishes by passing the
 * server user to the callback, and onError reports a fixed code and message.
 */
package com.meltara.zh.sdk.im.logic.black.service.friend;

import app.context.ImClient;

import friend.request.GetUserInfoRequest;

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

import org.meltara.zhaohu.godseye.GodsEye;

public class RefreshFriendReq extends GetUserInfoRequest {
    private ResultCallback<ZHUser> callback;

    protected RefreshFriendReq(long ownerId, long targetId,
                               ResultCallback<ZHUser> cb) {
        super(ownerId, targetId);
        this.callback = cb;
    }

    @Override
    protected void onInfo(ZHUser user) {
        ZHResult<ZHUser> result = ImClient.lookupService(UserService.class).queryZHUserById(user.getId());
        // A failed local lookup is treated like a changed friend, so a user missing from storage
        // is still written and published.
        if (!result.isSuc() || result.result().isNotEqualFriend(user)) {
            //更新头像
            ImClient.lookupService(AvatarService.class).fireAvatarUpdate(user.getId(), user.getAvatarId(), user.getAvatarUrl());
            //更新数据库
            ImClient.lookupService(UserService.class).insertOrReplaceFriendInfo(user);
            // With a stored record, the published object is whatever updateByFriend returns from
            // the stored user merged with the server one; otherwise the server user itself is
            // published.
            if (result.isSuc()) {
                GodsEye.global().publish(GodsEye.possessOn(result.result().updateByFriend(user)));
            } else {
                GodsEye.global().publish(GodsEye.possessOn(user));
            }
        }
        if (user.getRelation() == UserRelation.FRIEND) {
            FriendQueryParam query = new FriendQueryParam();
            query.targetId = user.getId();
            query.applyStatus = ApplyStatus.DEFAULT;
            ZHResult<List<FriendApply>> searchResult = ImClient.lookupService(FriendService.class).queryFriendApplyList(query, 0, 2);
            if (searchResult.isSuc() && !searchResult.result().isEmpty()) {
                ImClient.lookupService(FriendService.class).updateFriendApplyAgree(user.getId());
                for (FriendApply apply : searchResult.result()) {
                    // The status is set on each loaded application before it is wrapped, so the
                    // published AGREE events carry the agreed state and match the bulk update
                    // above.
                    apply.setApplyStatus(ApplyStatus.AGREE);
                    FriendApplyEvent applyEvent = new FriendApplyEvent(IFriendApplyEvent.EventType.AGREE, apply);
                    GodsEye.global().publish(GodsEye.possessOn(applyEvent));
                }
            }
        }
        callback.onSuccess(user);
    }

    @Override
    protected void onError() {
        callback.onFailed(213021, "刷新好友详情请求失败");
    }
}
