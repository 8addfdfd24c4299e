/*
 * Fetches one public account's details and brings the local store in line with the server's follow
 * state before handing the server object to the callback. The stored row is read first, and its
 * message time limit is copied onto the server object. If the account is followed, the row is
 * updated when it differs, or inserted and announced as FOLLOW when absent. If it is not followed,
 * any stored row is deleted and announced as UN_FOLLOW. A failed request reports 204004, and an
 * account that does not exist reports 204026.
 */
package com.meltara.zh.sdk.im.logic.black.service.publicplatform;

import app.context.ImClient;

import app.publicaccount2.PublicInfoRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.publicplatform.constant.PublicChangeType;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;
import com.meltara.zh.sdk.im.logic.black.service.publicplatform.event.PublicChangeEvent;
import com.meltara.zh.sdk.im.logic.black.service.publicplatform.event.PublicChangeEventList;

import org.meltara.zhaohu.godseye.GodsEye;

class RefreshPublicInfoReq extends PublicInfoRequest {

    private ResultCallback<ZHPublic> mCallback;

    RefreshPublicInfoReq(long userId, long publicId, ResultCallback<ZHPublic> callback) {
        super(userId, publicId);
        mCallback = callback;
    }

    @Override
    public void onGetPublicInfoFailed(String message) {
        mCallback.onFailed(204004, message);
    }

    @Override
    public void onGetPublicInfoNotExist(String message) {
        mCallback.onFailed(204026, message);
    }

    @Override
    public void onGetPublicInfoSuccess(ZHPublic publicResult) {
        long publicId = publicResult.getId();
        PublicService publicService = ImClient.lookupService(PublicService.class);
        ZHResult<ZHPublic> existRes = publicService.queryPublicInfo(publicId);
        ZHPublic exist = null;
        if (existRes.isSuc()) {
            exist = existRes.result();
            // Copies the stored time limit so the object passed to the store and the callback
            // carries the local value rather than the server's.
            publicResult.setMsgTimeLimit(exist.getMsgTimeLimit().value());
        }
        // The avatar update is fired whatever the follow state.
        ImClient.lookupService(AvatarService.class).fireAvatarUpdate(publicResult.getId(), publicResult.getAvatarId(), publicResult.getAvatarUrl());

        if (publicResult.isFollowed()) { // 订阅号自己关注的
            if (exist != null) { // 本地存在，更新
                // The comparison uses ZHPublic.equals, unlike the field-by-field check in the
                // paged list sync. When they differ, the updated object is published itself rather
                // than as a change event.
                if (!publicResult.equals(exist)) {
                    ZHResult<Void> updateRes = ImClient.lookupService(PublicService.class).updateZHPublic(publicResult);
                    if (updateRes.isSuc()) {
                        GodsEye.global().publish(GodsEye.possessOn(publicResult));
                    }
                }
            } else { // 不存在，插入
                // The FOLLOW event is published only if the insert succeeds.
                ZHResult<Void> saveRes = publicService.insertZHPublic(publicResult);
                if (saveRes.isSuc()) {
                    PublicChangeEventList publicChangeEvents = new PublicChangeEventList();
                    publicChangeEvents.add(new PublicChangeEvent(publicResult, PublicChangeType.FOLLOW));
                    GodsEye.global().publish(GodsEye.possessOn(publicChangeEvents));
                }
            }
        } else { // 服务器返回未关注
            // With no stored row, nothing is deleted or published.
            if (exist != null) { // 本地存在则删除并回调
                ZHResult<Void> deleteRes = publicService.deletePublicById(publicId);
                if (deleteRes.isSuc()) {
                    PublicChangeEventList publicChangeEvents = new PublicChangeEventList();
                    // The stored row is gone, so the event carries a new ZHPublic with only the id
                    // set here.
                    ZHPublic unFollowPublic = new ZHPublic();
                    unFollowPublic.setId(publicId);
                    publicChangeEvents.add(new PublicChangeEvent(unFollowPublic, PublicChangeType.UN_FOLLOW));
                    GodsEye.global().publish(GodsEye.possessOn(publicChangeEvents));
                }
            }
        }
        ZLog.D(publicId + ":" + publicResult.isFollowed());
        // On this path the callback always receives the server object, whether or not the store
        // calls succeeded.
        mCallback.onSuccess(publicResult);
    }
}
