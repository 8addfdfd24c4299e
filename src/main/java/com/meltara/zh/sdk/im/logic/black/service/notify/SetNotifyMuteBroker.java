/*
 * Sends a user's chosen mute flag to the server and reports the outcome through two abstract
 * hooks. createRequest encodes the flag from the constructor, and onResponseOk echoes that same
 * flag back without reading anything from the response.
 */
package com.meltara.zh.sdk.im.logic.black.service.notify;

import request.BaseRequest;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

public abstract class SetNotifyMuteBroker extends BaseRequest {
    private static final int NOTIFY_MUTE_SET = 0xA0;
    private static final long NOTIFY_REMIND = 1;
    private static final long NOTIFY_MUTE = 2 ;
    private static final Byte NOTIFY_MUTE_SET_TYPE = 8;


    private long mUserId;
    private boolean mMuteState;

    SetNotifyMuteBroker(long userId, boolean muteState){
        mUserId = userId;
        mMuteState = muteState;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest cinRequest = new CinRequest((byte) 1);
        cinRequest.addHeader(new CinHeader((byte) 13, NOTIFY_MUTE_SET));
        cinRequest.addHeader(new CinHeader((byte) 1, mUserId));
        // The flag is written as a long: true sends NOTIFY_MUTE (2) and false sends NOTIFY_REMIND
        // (1), the same values the get broker decodes.
        cinRequest.addHeader(new CinHeader((byte) (int)NOTIFY_MUTE_SET_TYPE, mMuteState ? NOTIFY_MUTE : NOTIFY_REMIND ));
        return cinRequest;
    }

    @Override
    public void onResponseOk(CinResponse cinResponse) {
        onNotifySetOK(mMuteState);
    }

    @Override
    public void onRespNotOk(byte reqCode, CinResponse cinResponse) {
        onNotifySetNotOK();
    }

    protected abstract void onNotifySetOK(boolean isMuted);
    protected abstract void onNotifySetNotOK();
}
