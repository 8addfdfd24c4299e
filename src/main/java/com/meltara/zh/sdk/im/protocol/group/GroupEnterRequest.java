/*
 * Asks the server to add the current user to a group, sending the group id, the caller's own name
 * and the inviter's id and name. Success and failure go to the two abstract callbacks, and a
 * failure carries only the server's error message, or null when there is no response.
 */
package com.meltara.zh.sdk.im.protocol.group;

import request.BaseRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

public abstract class GroupEnterRequest extends BaseRequest {
    protected long groupId;
    private String selfName;
    private long inviteId;
    protected String inviteName;

    protected GroupEnterRequest(long groupId, String selfName, long inviteId, String inviteName) {
        this.groupId = groupId;
        this.selfName = selfName;
        this.inviteId = inviteId;
        // A null inviter name is replaced by an empty string, so header 22 is always built from a
        // non-null string and subclasses can read inviteName without a null check.
        if (inviteName == null) {
            inviteName = "";
        }
        this.inviteName = inviteName;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest request = new CinRequest((byte) 16);

        request.addHeader(new CinHeader((byte) 13, 8L));
        request.addHeader(new CinHeader((byte) 2, groupId));
        request.addHeader(new CinHeader((byte) 23, selfName));
        request.addHeader(new CinHeader((byte) 10, inviteId));
        request.addHeader(new CinHeader((byte) 22, inviteName));
        return request;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        onEnterGroupSuc();
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        onEnterGroupFail(response != null ? response.getErrMsg() : null);
    }

    protected abstract void onEnterGroupSuc();

    protected abstract void onEnterGroupFail(String involve);
}
