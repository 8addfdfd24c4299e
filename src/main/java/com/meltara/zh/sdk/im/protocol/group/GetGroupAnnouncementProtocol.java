/*
 * Fetches a group's announcement for a user and returns its text from the reply body, or an error
 * text. The request carries the group and user ids, and the response hooks forward to the two
 * abstract callbacks.
 */
package com.meltara.zh.sdk.im.protocol.group;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import request.BaseRequest;

public abstract class GetGroupAnnouncementProtocol extends BaseRequest {
    protected long senderId;//操作人
    protected long groupId;
    public GetGroupAnnouncementProtocol( long groupId,long userId ){
        this.senderId = userId;
        this.groupId = groupId;
    }


    @Override
    public CinRequest createRequest() {
        CinRequest cinRequest = new CinRequest((byte) 16);
        cinRequest.addHeader(new CinHeader((byte) 13, 87L));//获取群公告
        cinRequest.addHeader(new CinHeader((byte) 2, groupId));
        cinRequest.addHeader(new CinHeader((byte) 1, senderId));

        return cinRequest;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        String msg = null;
        // With no body the callback gets null rather than a failure.
        CinBody body = response.getBody();
        if (body != null) {
            msg = body.getString();
        }

        onGetGroupAnnouncementOk(msg);
    }
    protected abstract void onGetGroupAnnouncementOk(String msg);
    protected abstract void onGetGroupAnnouncementFailed(String errMsg);

    @Override
    public void onRespNotOk(byte errCode, CinResponse response) {
        String errMsg = null;
        // The message is null when there is no response. Otherwise it is header 10, or an empty
        // string if that is missing, overridden by a non-empty getErrMsg().
        if(response != null) {
            // 优先使用自定义的错误信息
            errMsg = response.getStringHeader((byte) 10, "");
            if (!TextUtils.isEmpty(response.getErrMsg())) {
                errMsg = response.getErrMsg();
            }
        }
        onGetGroupAnnouncementFailed(errMsg);
    }
}
