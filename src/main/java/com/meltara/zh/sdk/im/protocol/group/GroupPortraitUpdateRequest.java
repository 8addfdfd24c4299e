/*
 * Sends a new portrait for a group, with the group id, the sender's id and the portrait's id and
 * size as headers. A success reports the group id given to the constructor, since the reply itself
 * is not read. A failure reports the server's error message, or null when there is no response.
 */
package com.meltara.zh.sdk.im.protocol.group;

import request.BaseRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

public abstract class GroupPortraitUpdateRequest extends BaseRequest {
    protected long selfId;
   protected String portraitID;
   protected long portraitSize;
   protected  long groupId;
    protected GroupPortraitUpdateRequest(long selfId, String portraitID, long portraitSize,long groupId) {
        this.selfId = selfId;
        this.portraitID = portraitID;
        this.portraitSize = portraitSize;
        this.groupId= groupId;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest request = new CinRequest((byte) 16);
        request.addHeader(new CinHeader((byte) 13, 97L));
        request.addHeader(new CinHeader((byte) 2, groupId));
        request.addHeader(new CinHeader((byte) 1, selfId));
        request.addHeader(new CinHeader((byte) 70, portraitID));
        // portraitSize goes out as a numeric header, while portraitID is sent as a string.
        request.addHeader(new CinHeader((byte) 71, portraitSize));
        return  request;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        onGroupUpdateOK(groupId);
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        onGroupUpdateFailed(response != null ? response.getErrMsg() : null);
    }

    public abstract void onGroupUpdateOK(long groupId);
    public abstract void onGroupUpdateFailed(String errorPrompts);
}
