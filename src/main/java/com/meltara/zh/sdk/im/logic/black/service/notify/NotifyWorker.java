/*
 * Static entry points that build the set or get mute request for a user, bind the caller's
 * callback and send it; results arrive later through the callback, not as return values.
 */
package com.meltara.zh.sdk.im.logic.black.service.notify;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

public class NotifyWorker {

    public static void setNotifyMute(long userId, boolean isMute,
                                     ResultCallback<Boolean> callback) {
        SetNotifyMuteReq muteReq = new SetNotifyMuteReq(userId, isMute, callback);
        muteReq.send();
    }

    public static void getNotifyMuteState(long userId, ResultCallback<Boolean> callback) {
        GetNotifyMuteStateReq stateReq = new GetNotifyMuteStateReq(userId, callback);
        stateReq.send();
    }
}
