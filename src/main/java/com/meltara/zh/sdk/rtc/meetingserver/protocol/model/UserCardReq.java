/*
 * Sends updateUser with an optional utype, share event, conference id and GPS info, each set by a
 * chained setter. The reply body is ignored, and success passes null to the callback.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@Keep
@GetCheck
public class UserCardReq extends BaseReq<Void> {
    /**
     * Boxed Integer fields stay null when their setter is not called, which differs from 0.
     */
    private Integer shareEvent;
    private Integer utype;
    private String conferId;
    private String gpsinfo;

    public UserCardReq() {
        super("updateUser");
    }

    public UserCardReq setUtype(Integer utype) {
        this.utype = utype;
        return this;
    }

    public UserCardReq setConferId(String conferId) {
        this.conferId = conferId;
        return this;
    }

    public UserCardReq setShareEvent(Integer shareEvent) {
        this.shareEvent = shareEvent;
        return this;
    }

    public UserCardReq setGpsinfo(String gpsinfo) {
        this.gpsinfo = gpsinfo;
        return this;
    }

    @Override
    public void onResponseOk(String body) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
