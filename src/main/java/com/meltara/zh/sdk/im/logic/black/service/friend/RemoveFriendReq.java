/*
 * After a friend removal succeeds, marks the target's local record as deleted and publishes the
 * changed user, then reports success; a failed request reports a fixed error code.
 */
package com.meltara.zh.sdk.im.logic.black.service.friend;

import app.context.ImClient;

import friend.request.RemoveFriendRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.user.model.UserRelation;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import org.meltara.zhaohu.godseye.GodsEye;

public class RemoveFriendReq extends RemoveFriendRequest {
    private ResultCallback<Void> callback;

    RemoveFriendReq(long ownerId, long targetId, ResultCallback<Void> callback) {
        super(ownerId, targetId);
        this.callback = callback;
    }

    @Override
    protected void onRemoveOk() {
        ZHResult<ZHUser> result = ImClient.lookupService(UserService.class).queryZHUserById(targetId);
        // The record is written and published only when a local record exists and is not already
        // DELETE, so repeated removals emit no event; success is reported even when no record is
        // found.
        if (result.isSuc() && result.result().getRelation() != UserRelation.DELETE) {
            ImClient.lookupService(UserService.class).updateRelation(targetId, UserRelation.DELETE);
            ZHUser user = result.result();
            user.setRelation(UserRelation.DELETE);
            GodsEye.global().publish(GodsEye.possessOn(user));
        }
        callback.onSuccess(null);
    }

    @Override
    protected void onRemoveFailed() {
        callback.onFailed(213111, "删除好友请求失败");
    }
}
