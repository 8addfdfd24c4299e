/*
 * Adapts the set-mute request to a ResultCallback<Boolean>: success passes back the flag that was
 * sent, and any failed response becomes onFailed with the fixed code 209002 and a message.
 */
package com.meltara.zh.sdk.im.logic.black.service.notify;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

public class SetNotifyMuteReq extends SetNotifyMuteBroker {
    private final ResultCallback<Boolean> mCallback;
    public SetNotifyMuteReq(long userId, boolean muteState , ResultCallback<Boolean> callback){
        super(userId, muteState);
        mCallback = callback;
    }

    @Override
    protected void onNotifySetOK(boolean isMuted) {
        mCallback.onSuccess(isMuted);
    }

    @Override
    protected void onNotifySetNotOK() {
        mCallback.onFailed(209002, "设置通知静音状态到服务器失败！");
    }
}
