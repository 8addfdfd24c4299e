/*
 * Sets whether one subscription account's messages are received and, after the server confirms,
 * updates the local record only when its stored flag differs. The change is made on the object
 * returned by GodsEye.possessOn and published globally. The underlying object from GodsEye.soul is
 * then saved.
 */
package com.meltara.zh.sdk.im.logic.black.service.publicplatform;

import app.context.ImClient;

import app.publicaccount2.SetReceiveMsgRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

import org.meltara.zhaohu.godseye.GodsEye;

/**
 * 设置订阅号接收消息请求
 *
 */
class SetPublicReceiveMsgReq extends SetReceiveMsgRequest {

    private ResultCallback<Void> mCallback;
    private long mPublicId;
    private boolean mReceive;

    SetPublicReceiveMsgReq(long from, long to, boolean receiveMsg, ResultCallback<Void> callback) {
        super(from, to, receiveMsg);
        this.mCallback = callback;
        this.mPublicId = to;
        this.mReceive = receiveMsg;
    }

    @Override
    public void onSetReceiveMsgSuccess() {
        ZHPublic dbPublic = null;
        PublicService publicService = ImClient.lookupService(PublicService.class);
        ZHResult<ZHPublic> retPublic = publicService.queryPublicInfo(mPublicId);
        if (retPublic.isSuc()) {
            dbPublic = retPublic.result();
        }
        // A missing local record or an unchanged flag skips both the publish and the write, yet
        // success is still reported.
        if(dbPublic != null && mReceive != dbPublic.isReceiveMsg()){
            ZHPublic spDbPublic = GodsEye.possessOn(dbPublic);
            spDbPublic.setReceiveMsg(mReceive);
            // Publishing comes before the write, so observers can see the new value before it is
            // stored.
            GodsEye.global().publish(spDbPublic);
            ImClient.lookupService(PublicService.class).updateZHPublic(GodsEye.soul(spDbPublic));
        }
        mCallback.onSuccess(null);
    }

    @Override
    public void onSetReceiveMsgFailed(String reason) {
        // Local state is left as is; the caller gets code 204007 with the server's reason.
        mCallback.onFailed(204007, reason);
    }

}
