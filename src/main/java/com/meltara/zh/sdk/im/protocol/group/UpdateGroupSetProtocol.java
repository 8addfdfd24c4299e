/*
 * Sends a group id with an int setting value and reports only success or failure to the subclass,
 * without times or messages.
 */
package com.meltara.zh.sdk.im.protocol.group;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import request.BaseRequest;

public abstract  class UpdateGroupSetProtocol extends BaseRequest {
    protected long groupId;
    protected int type;
    protected UpdateGroupSetProtocol(long groupId,int type ){
        this.groupId = groupId;
        this.type= type;
    }
    @Override
    public CinRequest createRequest() {
        CinRequest cinRequest = new CinRequest((byte) 16);

        cinRequest.addHeader(new CinHeader((byte) 13, 6L));
        cinRequest.addHeader(new CinHeader((byte) 2, groupId));
        // type is sent unchecked under header 7.
        cinRequest.addHeader(new CinHeader((byte) 7, type));

        return cinRequest;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        onUpdateGroupSetOk();
    }

    @Override
    public void onRespNotOk(byte errCode, CinResponse response) {
        // Every failure maps to the same argument-free callback, so errCode and the response are
        // dropped.
        onUpdateGroupSetFailed();
    }
    protected abstract void onUpdateGroupSetOk();
    protected abstract void onUpdateGroupSetFailed();
}
