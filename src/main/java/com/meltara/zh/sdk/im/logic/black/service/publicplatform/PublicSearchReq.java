/*
 * Runs a paged public-account search for a keyword and passes the results to the callback after
 * firing an avatar update for each hit.
 */
package com.meltara.zh.sdk.im.logic.black.service.publicplatform;

import app.context.ImClient;

import app.publicaccount2.PublicSearchRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

import java.util.List;

public class PublicSearchReq extends PublicSearchRequest {

    private ResultCallback<List<ZHPublic>> callback;

    public PublicSearchReq(long userId, long searchId, String matchKey, int pageNo, int pageSize, ResultCallback<List<ZHPublic>> callback) {
        super(userId, searchId, matchKey, pageNo, pageSize);
        this.callback = callback;
    }

    @Override
    public void onPublicSearchFailed(String message) {
        // Failure uses code 204021 and puts a fixed prefix before the server message.
        callback.onFailed(204021, "搜索订阅号失败：" + message);
    }

    @Override
    public void onPublicSearchOk(long searchId, List<ZHPublic> publics) {
        // 设置头像
        if (publics != null && publics.size() > 0) {
            // The avatar service is looked up only when there are results. A null or empty list
            // still reaches onSuccess as is.
            AvatarService avatarService = ImClient.lookupService(AvatarService.class);
            for (ZHPublic publicResult : publics) {
                // Each hit's id, avatar id and URL go to the avatar service before the caller sees
                // the list.
                avatarService.fireAvatarUpdate(publicResult.getId(), publicResult.getAvatarId(), publicResult.getAvatarUrl());
            }
        }
        callback.onSuccess(publics);
    }
}
