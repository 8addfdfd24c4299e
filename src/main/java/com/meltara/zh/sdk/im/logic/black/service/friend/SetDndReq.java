/*
 * After the server accepts a message-setting value for a friend, updates the local record and
 * publishes the changed user; a failed request goes to the callback with a fixed code.
 */
package com.meltara.zh.sdk.im.logic.black.service.friend;

import app.context.ImClient;

import friend.request.SetFriendMsgSetRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import org.meltara.zhaohu.godseye.GodsEye;

public class SetDndReq extends SetFriendMsgSetRequest {
    private ResultCallback<Void> callback;

    protected SetDndReq(long ownerId, long targetId, int msgSet,
                        ResultCallback<Void> cb) {
        super(ownerId, targetId, msgSet);
        this.callback = cb;
    }

    @Override
    protected void onSetOk() {
        ZHResult<ZHUser> result = ImClient.lookupService(UserService.class).queryZHUserById(targetId);
        // The values are compared as plain ints: setting 2 over a stored 2 is skipped, while 2
        // over 0 writes to storage, updates the loaded user in memory and publishes it.
        if (result.isSuc() && result.result().getMsgSet() != msgSet) {
            ImClient.lookupService(UserService.class).updateMsgSet(targetId, msgSet);
            ZHUser user = result.result();
            user.setMsgSet(msgSet);
            GodsEye.global().publish(GodsEye.possessOn(user));
        }
        callback.onSuccess(null);
    }

    @Override
    protected void onSetFailed() {
        callback.onFailed(213131, "更新好友消息设置请求失败");
    }
}
