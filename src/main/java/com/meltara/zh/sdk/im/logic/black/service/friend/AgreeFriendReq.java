/*
 * Handles the server's reply after the user accepts a friend application. It writes the returned
 * friend into local storage when the stored copy is missing or differs, then switches the stored
 * RECEIVE application from that user to agreed and read. It also does the same to our own SEND
 * application to that user if it is still DEFAULT, publishing an AGREE event for each record it
 * changes. The caller's callback gets success whenever the server call succeeded, even if no local
 * application was found.
 */
package com.meltara.zh.sdk.im.logic.black.service.friend;

import app.context.ImClient;

import friend.request.AgreeFriendRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.friend.model.ApplyDirection;
import com.meltara.zh.sdk.im.api.friend.model.ApplyStatus;
import com.meltara.zh.sdk.im.api.friend.model.IFriendApplyEvent;
import com.meltara.zh.sdk.im.api.friend.model.ReadStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.FriendService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.FriendApply;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.friend.event.FriendApplyEvent;

import org.meltara.zhaohu.godseye.GodsEye;

public class AgreeFriendReq extends AgreeFriendRequest {

    private ResultCallback<Void> callback;

    protected AgreeFriendReq(long selfId, long targetId, ResultCallback<Void> callback) {
        super(selfId, targetId);
        this.callback = callback;
    }

    @Override
    protected void onAgreeOk(ZHUser user, long updateTime) {
        //写入好友信息
        ZHResult<ZHUser> zhUserZHResult = ImClient.lookupService(UserService.class).queryZHUserById(user.getId());
        // The same missing-or-different check as the other friend replies, so an unchanged friend
        // produces no avatar or user events.
        if (!zhUserZHResult.isSuc() || zhUserZHResult.result().isNotEqualFriend(user)) {
            ImClient.lookupService(AvatarService.class).fireAvatarUpdate(user.getId(), user.getAvatarId(), user.getAvatarUrl());
            ImClient.lookupService(UserService.class).insertOrReplaceFriendInfo(user);
            if (zhUserZHResult.isSuc()) {
                ZHUser updateUser = zhUserZHResult.result().updateByFriend(user);
                GodsEye.global().publish(GodsEye.possessOn(updateUser));
            } else {
                GodsEye.global().publish(GodsEye.possessOn(user));
            }
        }

        //更新申请记录
        ZHResult<FriendApply> local = ImClient.lookupService(FriendService.class).queryFriendApply(user.getId(), ApplyDirection.RECEIVE);
        // Without a local RECEIVE record, this path only logs an error: no application is updated
        // and no event is published.
        if (local.isSuc()) {

            // A non-positive timestamp is logged but does not stop processing; the stored update
            // time is then kept below.
            if (updateTime <= 0) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("同意好友申请返回的时间戳错误"));
            }

            FriendApply like = local.result();
            like.setApplyStatus(ApplyStatus.AGREE);
            like.setReadStatus(ReadStatus.READ);
            if (updateTime > 0) {
                like.setUpdateTime(updateTime);
            }
            ImClient.lookupService(FriendService.class).updateFriendApply(like);

            // The event is published after the stored row has been updated and carries the
            // modified record.
            FriendApplyEvent agreeEvent = new FriendApplyEvent(IFriendApplyEvent.EventType.AGREE, like);
            GodsEye.global().publish(GodsEye.possessOn(agreeEvent));

            //查找对方的申请，并且更新
            ZHResult<FriendApply> zhUserApply = ImClient.lookupService(FriendService.class).queryFriendApply(like.targetId(), ApplyDirection.SEND);
            if (zhUserApply.isSuc() && zhUserApply.result().applyStatus() == ApplyStatus.DEFAULT) {
                FriendApply likeUser = zhUserApply.result();
                likeUser.setApplyStatus(ApplyStatus.AGREE);
                likeUser.setReadStatus(ReadStatus.READ);
                if (like.updateTime() > 0) {
                    likeUser.setUpdateTime(like.updateTime());
                }
                ImClient.lookupService(FriendService.class).updateFriendApply(likeUser);

                FriendApplyEvent agreeEventUser = new FriendApplyEvent(IFriendApplyEvent.EventType.AGREE, likeUser);
                GodsEye.global().publish(GodsEye.possessOn(agreeEventUser));
            }
        } else {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FRIEND).content("同意好友申请后本地没有找到申请记录"));
        }
        // Success is reported regardless of whether local records were found, since the
        // server-side agreement already succeeded.
        callback.onSuccess(null);
    }

    @Override
    protected void onAgreeFailed() {
        // Called when the agree request itself fails; no local state is changed.
        callback.onFailed(213101, "同意好友申请请求失败");
    }
}
