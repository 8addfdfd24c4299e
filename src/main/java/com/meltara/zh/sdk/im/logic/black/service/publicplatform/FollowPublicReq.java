/*
 * Handles the server's reply to a follow or unfollow request for one public account, bringing the
 * local store and listeners in line before answering the caller. The constructor keeps the follow
 * flag and account id so onFollowSuccess can choose a branch. An unfollow reads the local record,
 * deletes it and publishes an UN_FOLLOW change event. A follow with a result other than 2
 * publishes a FOLLOW event only when the account is already stored. The callback then gets failure
 * 204012 or success, and a failed request reports 204008 with the server message.
 */
package com.meltara.zh.sdk.im.logic.black.service.publicplatform;

import app.context.ImClient;

import app.publicaccount2.PublicFollowRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.publicplatform.constant.PublicChangeType;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;
import com.meltara.zh.sdk.im.logic.black.service.publicplatform.event.PublicChangeEvent;
import com.meltara.zh.sdk.im.logic.black.service.publicplatform.event.PublicChangeEventList;

import org.meltara.zhaohu.godseye.GodsEye;

class FollowPublicReq extends PublicFollowRequest {

    private ResultCallback<Void> mCallback;
    /**
     * Kept alongside the values passed to the superclass because onFollowSuccess reads them here.
     */
    private boolean mFollow;
    private long mPublicId;

    FollowPublicReq(long userId, long publicId, boolean follow, ResultCallback<Void> callback) {
        super(userId, publicId, follow);
        mCallback = callback;
        mFollow = follow;
        mPublicId = publicId;
    }

    @Override
    public void onFollowSuccess(long followResult) {
        if (!mFollow) { // 取消关注后，删除本地
            // The record is read before the delete so the event can still carry its details; if
            // the query fails, a new ZHPublic with no fields set here is sent instead.
            ZHPublic existPublic = null;
            ZHResult<ZHPublic> existRes = ImClient.lookupService(PublicService.class).queryPublicInfo(mPublicId);
            if (existRes.isSuc()) {
                existPublic = existRes.result();
            }
            // The delete result is not checked, so the UN_FOLLOW event is published either way.
            ImClient.lookupService(PublicService.class).deletePublicById(mPublicId);
            PublicChangeEventList publicChangeEvents = new PublicChangeEventList();
            if (existPublic == null) {
                existPublic = new ZHPublic();
            }
            // Marks the snapshot as unfollowed so listeners see follow=false even though the
            // stored row is gone.
            existPublic.setFollow(false);
            publicChangeEvents.add(new PublicChangeEvent(existPublic, PublicChangeType.UN_FOLLOW));
            GodsEye.global().publish(GodsEye.possessOn(publicChangeEvents));
        } else { // 关注
            if (followResult != 2) { // 有权限关注
                PublicChangeEventList publicChangeEvents = new PublicChangeEventList();
                ZHPublic existPublic = null;
                // Nothing is inserted here, so an account with no local row produces no FOLLOW
                // event.
                ZHResult<ZHPublic> existRes = ImClient.lookupService(PublicService.class).queryPublicInfo(mPublicId);
                if (existRes.isSuc()) {
                    existPublic = existRes.result();
                    publicChangeEvents.add(new PublicChangeEvent(existPublic, PublicChangeType.FOLLOW));
                    GodsEye.global().publish(GodsEye.possessOn(publicChangeEvents));
                }
            }
        }
        // The outcome depends on followResult alone, whichever branch ran above, so a result of 2
        // reports failure even after the unfollow branch deleted the local row.
        if (followResult == 2) { // 没有权限
            mCallback.onFailed(204012, "您没有权限关注该订阅号");
        } else {
            mCallback.onSuccess(null);
        }
    }

    @Override
    public void onFollowFailed(String message) {
        mCallback.onFailed(204008, message);
    }
}
