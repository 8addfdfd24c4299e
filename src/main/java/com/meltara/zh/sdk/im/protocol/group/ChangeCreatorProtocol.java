/*
 * Builds the request that hands a group to a new owner and turns the server's reply into one of
 * two subclass callbacks. createRequest packs the acting owner, the new owner and the group into
 * headers, and the two response hooks route to onChangeCreatorOK or onChangeCreatorFailed.
 */
package com.meltara.zh.sdk.im.protocol.group;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import request.BaseRequest;

/**
 * 更改群主
 */
public abstract class ChangeCreatorProtocol extends BaseRequest {
    long userId;
    protected long groupId;
    protected long newOwnerId;
    protected ChangeCreatorProtocol(long groupId,long ownerId, long newOwnerId) {
        this.groupId = groupId;
        this.userId = ownerId;
        this.newOwnerId = newOwnerId;
    }


    @Override
    public CinRequest createRequest() {
        CinRequest cinRequest = new CinRequest((byte) 16);
        cinRequest.addHeader(new CinHeader((byte) 13, 49L));
        cinRequest.addHeader(new CinHeader((byte) 1,userId));
        // newOwnerId goes out under two header types, 18 and 2, while the group id travels under
        // 19.
        cinRequest.addHeader(new CinHeader((byte) 18,newOwnerId));
        cinRequest.addHeader(new CinHeader((byte) 2,newOwnerId));
        cinRequest.addHeader(new CinHeader((byte) 19, groupId));
        return cinRequest;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        // The time handed to the subclass is the long under header 21 of the reply.
        long time = response.getLong((byte) 21);
        onChangeCreatorOK(time);
    }

    protected abstract void onChangeCreatorOK(long time);
    protected abstract void onChangeCreatorFailed();

    @Override
    public void onRespNotOk(byte errCode, CinResponse response) {
        // Every failure reaches the subclass with no detail, whatever errCode or response is
        // given.
        onChangeCreatorFailed();
    }
}
