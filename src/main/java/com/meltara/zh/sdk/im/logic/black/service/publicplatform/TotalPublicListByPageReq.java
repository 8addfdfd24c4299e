/*
 * Fetches one page of the user's subscription-account list: start sends a request for the stored
 * user id and page index. On success, avatar updates fire for each returned account before the
 * page and its has-more flag reach the caller. On failure the caller gets code 204001.
 */
package com.meltara.zh.sdk.im.logic.black.service.publicplatform;

import app.publicaccount2.PublicListFetcher;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.publicplatform.RefreshResult;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

import java.util.List;

/**
 * 按页查询订阅号列表
 */
public class TotalPublicListByPageReq extends PublicListFetcher {
    private long userId ;
    /**
     * Page number chosen by the caller and sent unchanged.
     */
    private int index;//页码
    private ResultCallback<RefreshResult> callback;

    public TotalPublicListByPageReq(long userId,int index,ResultCallback<RefreshResult> callback){
        this.userId = userId;
        this.index = index;
        this.callback = callback;
    }

    public void start() {
        PublicListRequest request = new PublicListRequest(userId, index);
        request.send();
    }

    /**
     * 返回服务器数据
     * @param publicInfos 服务器返回的订阅号列表
     * @param hasMore 是否还有更多
     */
    @Override
    public void onPublicListOk(List<ZHPublic> publicInfos, boolean hasMore) {
        // Avatar updates are skipped for a null or empty page, yet the caller still gets a result
        // carrying that list and the has-more flag.
        if(publicInfos != null && publicInfos.size()>0){
            AvatarService avatarService = ImClient.lookupService(AvatarService.class);
            for (ZHPublic publicInfo : publicInfos) {
                // Each account's id, avatar id and avatar URL are pushed to the avatar service so
                // cached avatars can refresh.
                avatarService.fireAvatarUpdate(publicInfo.getId(), publicInfo.getAvatarId(), publicInfo.getAvatarUrl());
            }
        }

        callback.onSuccess(new RefreshResult(hasMore, publicInfos));
    }

    @Override
    public void onPublicListFailed() {
        callback.onFailed(204001, "查询订阅号列表失败");
    }
}
