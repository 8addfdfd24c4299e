/*
 * Wraps a portrait update request and turns its outcome into ResultCallback calls. On success it
 * first notifies the AvatarService found through ImClient, then reports success. On failure it
 * reports code 205032 with the given message.
 */
package com.meltara.zh.sdk.im.logic.black.service.user;

import app.context.ImClient;

import app.request.UpdatePortraitRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;

public class UpdatePortraitReq extends UpdatePortraitRequest {
    /**
     * May be null; then no result is reported, though a success still fires the avatar update.
     */
    private ResultCallback<Void> callback;

    UpdatePortraitReq(long selfId, String portraitId, long fileId, String fileKey, String gatewayUrl, ResultCallback<Void> callback) {
        super(selfId, portraitId, fileId, fileKey, gatewayUrl);
        this.callback = callback;

    }

    @Override
    public void onUserUpdateOK() {
        AvatarService avatarService = ImClient.lookupService(AvatarService.class);
        avatarService.fireAvatarUpdate(selfId, portraitID, gatewayUrl);

        if (null != callback) {
            callback.onSuccess(null);
        }

    }

    @Override
    public void onUserUpdateFailed(String msg) {
        if (null != callback) {
            callback.onFailed(205032, msg);
        }
    }
}
