/*
 * Completes a group avatar update. On success it fires an avatar-update event for the group, using
 * the portrait id this request was built with. On failure it passes the server's reason through
 * under code 203098. The callback may be null; then only the event is fired.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.protocol.group.GroupPortraitUpdateRequest;

class GroupPortraitUpdateReq
        extends GroupPortraitUpdateRequest {

    private ResultCallback<Void> callback;

    GroupPortraitUpdateReq(long portraitID, String content, long groupID, long userID, ResultCallback<Void> callback) {
        super(portraitID, content, groupID, userID);
        this.callback = callback;
    }

    @Override
    public void onGroupUpdateOK(long groupId) {
        //fire头像更新事件
        AvatarService avatarService = ImClient.lookupService(AvatarService.class);
        // portraitID comes from the base class, which the constructor fills through its super
        // call.
        avatarService.fireAvatarUpdate(groupId, portraitID, null);

        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onGroupUpdateFailed(String reason) {
        if (callback != null) {
            callback.onFailed(203098, reason);
        }
    }
}
