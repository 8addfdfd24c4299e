/*
 * Asks the server to remove the current user from a group, sending the group id and the caller's
 * own name, and reports the result through onQuitOk or onQuitFailed.
 */
package com.meltara.zh.sdk.im.protocol.group;

import request.BaseRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

public abstract class GroupQuitRequest extends BaseRequest {
    protected long groupId;
    private String selfName;

    protected GroupQuitRequest(long groupId, String selfName) {
        this.groupId = groupId;
        this.selfName = selfName;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest request = new CinRequest((byte) 16);

        request.addHeader(new CinHeader((byte) 13, 3L));
        request.addHeader(new CinHeader((byte) 2, groupId));
        request.addHeader(new CinHeader((byte) 23, selfName));

        return request;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        onQuitOk();
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        // timeout is true only when no response arrived, and then the prompt is null; a reply from
        // the server gives false along with its error message.
        onQuitFailed(response != null ? response.getErrMsg() : null,
                response == null);
    }

    protected abstract void onQuitOk();
    protected abstract void onQuitFailed(String errorPrompt, boolean timeout);
}
