/*
 * Asks the server for a user's notification mute state over the CIN request/response base class
 * and turns the reply into a yes/no answer. createRequest builds the query from the user id given
 * at construction. The base class then calls onResponseOk or onRespNotOk, which pass the result to
 * the two abstract hooks that subclasses implement.
 */
package com.meltara.zh.sdk.im.logic.black.service.notify;

import request.BaseRequest;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;

public abstract class GetNotifyMuteBroker extends BaseRequest {
    private static final int NOTIFY_MUTE_GET = 0xA1;
    private static final int NOTIFY_REMIND = 1;
    private static final int NOTIFY_MUTE = 2 ;
    private static final int NOTIFY_MUTE_SET_TYPE = 8;

    private long mUserId;

    public GetNotifyMuteBroker(long userId){
        mUserId = userId;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest cinRequest = new CinRequest((byte) 1);
        cinRequest.addHeader(new CinHeader((byte) 13, NOTIFY_MUTE_GET));
        cinRequest.addHeader(new CinHeader((byte) 1, mUserId));
        cinRequest.addHeader(new CinHeader((byte) 10, NOTIFY_MUTE_SET_TYPE));
        return cinRequest;
    }

    @Override
    public void onResponseOk(CinResponse cinResponse){
        // The mute state comes back in header 8
        long userState = cinResponse.getLong((byte) 8);
        // State 1 maps to not muted and 2 to muted; any other value, for example 0, is logged and
        // reported through the failure hook instead.
        if (userState == NOTIFY_REMIND){
            onGetNotifyMuteOK(false);
        } else if(userState == NOTIFY_MUTE) {
            onGetNotifyMuteOK(true);
        } else {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_ENV_SUBTYPE_EXT_INTERFACE)
                    .content("获取远程推送状态成功，但返回了一个没有定义的接口值state_mute="+userState));
            onGetNotifyMuteNotOK();
        }
    }

    @Override
    public void onRespNotOk(byte reqCode, CinResponse cinResponse) {
        // Failure reaches the subclass without reqCode or any response details.
        onGetNotifyMuteNotOK();
    }
    protected abstract void onGetNotifyMuteOK(boolean MuteState);
    protected abstract void onGetNotifyMuteNotOK();
}
