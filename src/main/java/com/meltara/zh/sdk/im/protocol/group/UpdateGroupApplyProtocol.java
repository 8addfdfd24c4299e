/*
 * Changes how a group verifies join requests, sending the operator, the group and an int mode. It
 * reports success or an error text to the subclass.
 */
package com.meltara.zh.sdk.im.protocol.group;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import request.BaseRequest;

/**
 * 更改群加入验证方式
 */
public abstract class UpdateGroupApplyProtocol  extends BaseRequest {
    protected long userId;
    protected long groupId;
    protected int type;

    protected UpdateGroupApplyProtocol(long userId, long groupId, int type){
        this.userId = userId;
        this.groupId = groupId;
        this.type = type;
    }
    @Override
    public CinRequest createRequest() {
        CinRequest cinRequest = new CinRequest((byte) 16);

        cinRequest.addHeader(new CinHeader((byte) 13, 80L));//加群所需验证
        cinRequest.addHeader(new CinHeader((byte) 1, userId));// 操作人
        cinRequest.addHeader(new CinHeader((byte) 2, groupId));
        // The mode is sent as given under header 10, with no range check here.
        cinRequest.addHeader(new CinHeader((byte) 10, type));

        return cinRequest;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        onUpdateGroupApplyOk();
    }

    @Override
    public void onRespNotOk(byte errCode, CinResponse response) {
        String errMsg = null;
        // The message stays null when there is no response or its error text is empty, so callers
        // never receive an empty string.
        if(response != null && !TextUtils.isEmpty(response.getErrMsg())) {
            errMsg = response.getErrMsg();
        }
        onUpdateGroupApplyFailed(errMsg);
    }

    protected abstract void onUpdateGroupApplyOk();
    protected abstract void onUpdateGroupApplyFailed(String errMsg);
}
