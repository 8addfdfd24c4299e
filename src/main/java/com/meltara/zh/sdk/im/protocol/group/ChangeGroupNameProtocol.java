/*
 * Sends a group rename with the acting user, that user's name and an intro text, and reports the
 * server's answer. The constructor stores every value and createRequest writes them as headers.
 * The two response hooks then hand either the server time or an error to the abstract callbacks.
 */
package com.meltara.zh.sdk.im.protocol.group;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import request.BaseRequest;

public abstract class ChangeGroupNameProtocol extends BaseRequest {
    private long selfUserId;
    protected long groupId;
    protected String newName;
    private String userName;
    protected String intro;
    protected ChangeGroupNameProtocol(long selfUserId,String userName,  long groupId, String newName, String intro) {
        this.selfUserId = selfUserId;
        this.userName = userName;
        this.groupId = groupId;
        this.newName = newName;
        this.intro=intro;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest cinRequest = new CinRequest((byte) 16);
        cinRequest.addHeader(new CinHeader((byte) 13, 1L));//新改变群名名称
        cinRequest.addHeader(new CinHeader((byte) 1, selfUserId));
        cinRequest.addHeader(new CinHeader((byte) 2, groupId));
        cinRequest.addHeader(new CinHeader((byte) 23, newName));
        cinRequest.addHeader(new CinHeader((byte) 22, userName));
        cinRequest.addHeader(new CinHeader((byte) 7, intro));

        return cinRequest;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        // The reply's header 21 carries the time given to onChangeGroupNameOk; it is written to
        // the debug log first.
        long time = response.getLong((byte) 21);

        ZLog.D("grouptest:"+time);

        onChangeGroupNameOk(time);
    }

    @Override
    public void onRespNotOk(byte errCode, CinResponse response) {
        // A null response counts as a network error with a null message. A present response passes
        // its own error text, which may itself be null, and isNetError stays false.
        boolean isNetError = false;
        String errMsg = null;

        if (response == null) {
            isNetError = true;
        } else {
            errMsg = response.getErrMsg();
        }

        onChangeGroupNameFailed(errMsg, isNetError);
    }

    protected abstract void onChangeGroupNameOk(long time);
    protected abstract void onChangeGroupNameFailed(String errMsg, boolean isNetError);
}
