/*
 * Posts text content to a group as the request's single body, with the group and user ids as
 * headers. On success it hands header 18 of the reply to onPublishOk as a long, and on failure it
 * builds a message for onPublishFailed.
 */
package com.meltara.zh.sdk.im.protocol.group;

import request.BaseRequest;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

public abstract class GroupPublishRequest extends BaseRequest { ;

    protected long groupId;
    protected long userId;
    protected String content;

    public GroupPublishRequest(long groupId, long userId, String content) {
        this.groupId = groupId;
        this.userId = userId;
        this.content = content;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest request=new CinRequest((byte) 16);
        request.addHeader(new CinHeader((byte) 13,86L));
        request.addHeader(new CinHeader((byte) 2,groupId));
        request.addHeader(new CinHeader((byte) 1,userId));
        request.addBody(new CinBody(content));
        return request;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        onPublishOk(response.getHeader((byte) 18).getInt64());
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        String errMsg = null;
        if (response != null) {
            // The message starts as header 10's text, or an empty string if absent, and is
            // replaced by getErrMsg when that is non-empty. For example, header 10 "x" with an
            // empty error message yields "x". With no response at all, the callback gets null.
            errMsg = response.getStringHeader((byte) 10,"");
            if(!TextUtils.isEmpty(response.getErrMsg())){
                errMsg=response.getErrMsg();
            }
        }
        onPublishFailed(errMsg);
    }

    protected abstract void onPublishOk(long time);
    protected abstract void onPublishFailed(String response);
}
