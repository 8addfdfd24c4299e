/*
 * Asks the server to dissolve a group as the given user. It reports the group id back on success,
 * or a fixed failure message otherwise.
 */
package com.meltara.zh.sdk.im.protocol.group;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import request.BaseRequest;

public abstract class DisbandGroupProtocol extends BaseRequest {

    protected long groupId;
    protected long selfId;

    protected DisbandGroupProtocol(long groupId, long selfId) {
        this.groupId = groupId;
        this.selfId  = selfId;
    }
    @Override
    public CinRequest createRequest() {
        CinRequest cinRequest = new CinRequest((byte) 16);
        cinRequest.addHeader(new CinHeader((byte) 13, 89L));
        cinRequest.addHeader(new CinHeader((byte) 2,groupId));
        cinRequest.addHeader(new CinHeader((byte) 1,selfId));
        return cinRequest;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        // The id passed on is read from the reply's header 2, not taken from the groupId field.
        long groupId = response.getLong((byte) 2);
        unGroupOk(groupId);
    }

    protected abstract void unGroupOk(long groupId);
    protected abstract void unGroupFailed(String msg);

    @Override
    public void onRespNotOk(byte errCode, CinResponse response) {
        // The message is the same constant text for every errCode and response, including a null
        // response.
        unGroupFailed("解散群组失败");
    }



}
