/*
 * Confirms a pending request to join a group on behalf of an operator and reports success or an
 * error text. Constructor values become request headers. A reply either fires onCheckGroupApplyOk
 * or goes through onRespNotOk, which picks the message for onCheckGroupApplyFailed.
 */
package com.meltara.zh.sdk.im.protocol.group;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import request.BaseRequest;

public abstract class CheckGroupApplyProtocol extends BaseRequest {

    protected long userId;//操作人
    protected long groupId;
    protected long inviteId;
    protected String inviteName;
    protected long sourceId;
    protected String sourceName;

    protected CheckGroupApplyProtocol(long userId, long groupId, long inviteId, long sourceId, String inviteName, String sourceName) {
        this.userId = userId;
        this.groupId = groupId;
        this.inviteId = inviteId;
        this.sourceId = sourceId;
        this.inviteName = inviteName;
        this.sourceName = sourceName;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest cinRequest = new CinRequest((byte) 16);
        cinRequest.addHeader(new CinHeader((byte) 13, 82L));//群加入申请确认
        cinRequest.addHeader(new CinHeader((byte) 1, userId));//操作人
        cinRequest.addHeader(new CinHeader((byte) 2, groupId));
        // inviteId goes under header 7 and sourceId under header 18, next to the operator under 1
        // and the group under 2.
        cinRequest.addHeader(new CinHeader((byte) 7, inviteId));
        cinRequest.addHeader(new CinHeader((byte) 18, sourceId));
        return cinRequest;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        onCheckGroupApplyOk();
    }

    @Override
    public void onRespNotOk(byte errCode, CinResponse response) {
        // The message is null when there is no response. Otherwise it starts as header 10, or an
        // empty string when that header is absent, and getErrMsg() replaces it whenever it is
        // non-empty. For example, header 10 "full" with getErrMsg() "" gives "full", while
        // getErrMsg() "denied" gives "denied" either way.
        String errMsg = null;
        if(response != null) {
            // 优先使用自定义的错误信息
            errMsg = response.getStringHeader((byte) 10, "");
            if (!TextUtils.isEmpty(response.getErrMsg())) {
                errMsg = response.getErrMsg();
            }
        }
        onCheckGroupApplyFailed(errMsg);
    }

    protected abstract void onCheckGroupApplyFailed(String errMsg);
    protected abstract void onCheckGroupApplyOk();


}
