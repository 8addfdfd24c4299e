/*
 * Handles the server's reply to a friend request. On success it reconciles the returned user and
 * application with local storage, publishes change events through GodsEye, and reports the outcome
 * to the caller's callback. onAddOk reads the stored user before writing anything, because that
 * earlier relation decides whether this call is what made the two users friends. It then upserts
 * the SEND-direction application. If the server already reports AGREE, it also marks a pending
 * RECEIVE application from the same person as agreed. Every path ends in exactly one callback
 * call.
 */
package com.meltara.zh.sdk.im.logic.black.service.friend;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.friend.model.ApplyDirection;
import com.meltara.zh.sdk.im.api.friend.model.ApplyStatus;
import com.meltara.zh.sdk.im.api.friend.model.IFriendApplyEvent;
import com.meltara.zh.sdk.im.api.friend.model.ReadStatus;
import com.meltara.zh.sdk.im.api.user.model.UserRelation;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.FriendService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.FriendApply;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.friend.event.FriendApplyEvent;

import friend.request.AddFriendRequest;

import org.meltara.zhaohu.godseye.GodsEye;

public class AddFriendReq extends AddFriendRequest {

    /**
     * Receives the single outcome of this request. It is dereferenced without a null check, so
     * callers must pass a non-null callback.
     */
    private ResultCallback<Void> callback;

    protected AddFriendReq(long selfId, long targetId, int source, String summary, ResultCallback<Void> callback) {
        super(selfId, targetId, source, summary);
        this.callback = callback;
    }

    @Override
    protected void onAddOk(ZHUser user, FriendApply apply) {
        //从本地查一次好友状态，判断是否由非好友变为好友
        ZHResult<ZHUser> zhUserZHResult = ImClient.lookupService(UserService.class).queryZHUserById(user.getId());
        // This flag is true only when the server says FRIEND and the local copy is missing or not
        // FRIEND. For example, server FRIEND with a failed local lookup gives true; server FRIEND
        // with a local FRIEND gives false, so no AGREE events are published again. It must be
        // computed before insertOrReplaceFriendInfo below overwrites the local relation.
        boolean noFriendToFriend = (user.getRelation() == UserRelation.FRIEND)
                && ((zhUserZHResult.isSuc() && zhUserZHResult.result().getRelation() != UserRelation.FRIEND)
                || !zhUserZHResult.isSuc());
        //写入好友信息
        if (!zhUserZHResult.isSuc() || zhUserZHResult.result().isNotEqualFriend(user)) {
            // Storage and events are touched only when the user is missing locally or differs
            // according to isNotEqualFriend. This keeps an unchanged friend from triggering avatar
            // and user events.
            ImClient.lookupService(AvatarService.class).fireAvatarUpdate(user.getId(), user.getAvatarId(), user.getAvatarUrl());
            ImClient.lookupService(UserService.class).insertOrReplaceFriendInfo(user);
            if (zhUserZHResult.isSuc()) {
                // When a local record exists, the published object is the result of updateByFriend
                // on that record, not the raw server user.
                ZHUser updateUser = zhUserZHResult.result().updateByFriend(user);
                GodsEye.global().publish(GodsEye.possessOn(updateUser));
            } else {
                GodsEye.global().publish(GodsEye.possessOn(user));
            }
        }
        //更新申请记录，本地有申请记录则更新，没有就insert
        ZHResult<FriendApply> local = ImClient.lookupService(FriendService.class).queryFriendApply(apply.targetId(), ApplyDirection.SEND);
        // The stored application is keyed by target id plus the SEND direction, so this is an
        // upsert of our own outgoing request.
        if (local.isSuc()) {
            ImClient.lookupService(FriendService.class).updateFriendApply(apply);
        } else {
            ImClient.lookupService(FriendService.class).insertFriendApply(apply);
        }
        if (apply.applyStatus() == ApplyStatus.AGREE) {
            if (noFriendToFriend) {
                //发送申请事件
                FriendApplyEvent agreeEvent = new FriendApplyEvent(IFriendApplyEvent.EventType.AGREE, apply);
                GodsEye.global().publish(GodsEye.possessOn(agreeEvent));
                //查找对方的申请，并且更新
                ZHResult<FriendApply> zhUserApply = ImClient.lookupService(FriendService.class).queryFriendApply(apply.targetId(), ApplyDirection.RECEIVE);
                // Only an incoming application still in DEFAULT is switched to agreed.
                // Applications already in another state are left alone, so no duplicate AGREE
                // event is sent.
                if (zhUserApply.isSuc() && zhUserApply.result().applyStatus() == ApplyStatus.DEFAULT) {
                    FriendApply like = zhUserApply.result();
                    like.setApplyStatus(ApplyStatus.AGREE);
                    like.setReadStatus(ReadStatus.READ);
                    // A zero or negative server time keeps the stored update time.
                    if (apply.updateTime() > 0) {
                        like.setUpdateTime(apply.updateTime());
                    }
                    ImClient.lookupService(FriendService.class).updateFriendApply(like);

                    FriendApplyEvent agreeEventUser = new FriendApplyEvent(IFriendApplyEvent.EventType.AGREE, like);
                    GodsEye.global().publish(GodsEye.possessOn(agreeEventUser));
                }
            }
            // Even after local state has been updated, an AGREE result is reported as failure
            // 213031 ("already friends"). This lets callers tell it apart from a newly pending
            // request.
            callback.onFailed(213031, "已经是好友，无需添加");
        } else {
            //发送申请事件
            FriendApplyEvent applyEvent = new FriendApplyEvent(IFriendApplyEvent.EventType.NEW, apply);
            GodsEye.global().publish(GodsEye.possessOn(applyEvent));

            // Only a non-AGREE result, meaning the request is now pending, reaches onSuccess.
            callback.onSuccess(null);
        }
    }

    @Override
    protected void onAddFailed() {
        // This is called for a failed request; nothing local is written on this path.
        callback.onFailed(213032, "发送好友申请请求失败");
    }
}
