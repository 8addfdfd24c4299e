/*
 * After the server accepts a new friend remark, copies it into the local record and publishes the
 * updated user when the remark actually changed, then reports success; a failed request reports a
 * fixed code.
 */
package com.meltara.zh.sdk.im.logic.black.service.friend;

import app.context.ImClient;

import friend.request.UpdateFriendRemarkRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.util.Objects;

import org.meltara.zhaohu.godseye.GodsEye;

public class UpdateRemarkReq extends UpdateFriendRemarkRequest {
    private ResultCallback<Void> callback;

    protected UpdateRemarkReq(long ownerId, long friendId, String remark,
                              ResultCallback<Void> cb) {
        super(ownerId, friendId, remark);
        this.callback = cb;
    }

    @Override
    protected void onUpdateOk() {
        ZHResult<ZHUser> result = ImClient.lookupService(UserService.class).queryZHUserById(targetId);
        // Objects.equals keeps null remarks from throwing: null over a stored null is skipped,
        // while null over a stored remark counts as a change and is written.
        if (result.isSuc() && !Objects.equals(remark, result.result().getRemark())) {
            ImClient.lookupService(UserService.class).updateRemark(targetId, remark);
            ZHUser user = result.result();
            user.setRemark(remark);
            GodsEye.global().publish(GodsEye.possessOn(user));
        }
        callback.onSuccess(null);
    }

    @Override
    protected void onUpdateFailed() {
        callback.onFailed(213121, "更新好友备注请求失败");
    }
}
