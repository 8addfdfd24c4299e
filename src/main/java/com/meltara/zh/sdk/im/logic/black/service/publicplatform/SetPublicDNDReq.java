/*
 * Sets do-not-disturb for one subscription account and, once the server confirms, brings the local
 * copy in line. The stored record is read, and only if its flag differs is it changed through
 * GodsEye, published to observers and written back. The callback hears of success whether or not a
 * local change was needed.
 */
package com.meltara.zh.sdk.im.logic.black.service.publicplatform;

import app.context.ImClient;

import app.publicaccount2.SetDNDRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

import org.meltara.zhaohu.godseye.GodsEye;

/**
 * 设置订阅号免打扰请求
 *
 */
class SetPublicDNDReq extends SetDNDRequest {

    private ResultCallback<Void> mCallback;
    private long mPublicId;
    private boolean mDND;

    SetPublicDNDReq(long from, long to, boolean dnd, ResultCallback<Void> callback) {
        super(from, to, dnd);
        this.mCallback = callback;
        this.mPublicId = to;
        this.mDND = dnd;
    }

    @Override
    public void onSetDNDSuccess() {
        ZHPublic dbPublic = null;
        PublicService publicService = ImClient.lookupService(PublicService.class);
        ZHResult<ZHPublic> retPublic = publicService.queryPublicInfo(mPublicId);
        if (retPublic.isSuc()) {
            dbPublic = retPublic.result();
        }
        // Skipping an equal flag avoids a needless publish and database write; a missing record is
        // skipped too.
        if(dbPublic != null && mDND != dbPublic.isDND()){
            ZHPublic spDbPublic = GodsEye.possessOn(dbPublic);
            spDbPublic.setDND(mDND);
            GodsEye.global().publish(spDbPublic);
            ImClient.lookupService(PublicService.class).updateZHPublic(GodsEye.soul(spDbPublic));
        }
        mCallback.onSuccess(null);
    }

    @Override
    public void onSetDNDFailed(String reason) {
        // Server failures leave local state untouched and report code 204006 with the reason.
        mCallback.onFailed(204006, reason);
    }
}
